package MDS.Nodes;

import MDS.Exceptions.MDSNotFoundException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The data definitions of one node type: the modules assigned to it, searched in the order they
 * were assigned.
 */
public class DeviceDefinition implements Serializable
{
    static final long serialVersionUID = 7302158815622841946L;

    String nodeType;
    /**
     * Assigned modules, each mapped to its name.
     */
    LinkedHashMap<Module, String> dataDefinitions = new LinkedHashMap<Module, String>();

    public DeviceDefinition(String type)
    {
        nodeType = type;
    }

    public void addModuleToDefinition(Module mod)
    {
        dataDefinitions.put(mod, mod.getName());
    }

    /**
     * The first assigned module that defines the name wins.
     */
    public DataValue search(String name) throws MDSNotFoundException
    {
        for (Module mod : dataDefinitions.keySet())
        {
            try
            {
                return mod.getDataValue(name);
            }
            catch (MDSNotFoundException ex)
            {
                //Not in this module, try the next one
            }
        }
        throw new MDSNotFoundException(name + " is not defined for " + nodeType);
    }

    public DataValue[] getAllDataValues()
    {
        Vector<DataValue> all = new Vector<DataValue>();
        for (Module mod : dataDefinitions.keySet())
        {
            DataValue[] values = mod.getAllDataValue();
            for (int i = 0; i < values.length; i++)
                all.add(values[i]);
        }
        return all.toArray(new DataValue[all.size()]);
    }
}
