package MDS.Nodes;

import MDS.Exceptions.MDSNotFoundException;

import java.io.Serializable;
import java.util.Vector;

/**
 * The data definitions of one MIB module (or register table), in the order they were added.
 */
public class Module implements Serializable
{
    static final long serialVersionUID = -4402791605418537203L;

    private String name;
    private Vector<DataValue> values = new Vector<DataValue>();

    public Module(String sName)
    {
        name = sName;
    }

    public String getName()
    {
        return name;
    }

    public void addDataValue(DataValue dv)
    {
        values.add(dv);
    }

    public void removeDataValue(DataValue dv)
    {
        values.remove(dv);
    }

    public DataValue[] getAllDataValue()
    {
        return values.toArray(new DataValue[values.size()]);
    }

    /**
     * Case is ignored, so a SEQUENCE OF that names its entry type (FooEntry) finds the entry
     * object (fooEntry).
     */
    public DataValue getDataValue(String sName) throws MDSNotFoundException
    {
        for (int i = 0; i < values.size(); i++)
        {
            if (values.get(i).getName().equalsIgnoreCase(sName))
                return values.get(i);
        }
        throw new MDSNotFoundException(sName + " not in module " + name);
    }

    public String toString()
    {
        String retVal = name + ": " + values.size() + " definitions";
        for (int i = 0; i < values.size(); i++)
            retVal += "\n  " + values.get(i).getName() + " (" + values.get(i).getType() + ") " + values.get(i).getIdentifier();
        return retVal;
    }
}
