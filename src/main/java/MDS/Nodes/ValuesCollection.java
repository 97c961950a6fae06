package MDS.Nodes;

import MDS.Exceptions.MDSNotFoundException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The values a node has read, by data name. Each value is kept as the text it was read as, with
 * its collection time and, when the node type defines the name, its identifier.
 */
public class ValuesCollection
{
    private String nodeType;
    private HashMap<String, DataValue> values = new HashMap<String, DataValue>();

    public ValuesCollection(String type)
    {
        nodeType = type;
    }

    /**
     * Replaces any earlier value of that name and stamps the current time.
     */
    public synchronized void put(String name, String value)
    {
        DataValueElement dv = new DataValueElement(value);
        dv.setName(name);
        dv.setIdentifier(getIdentifier(name));
        values.put(name, dv);
    }

    public synchronized DataValue get(String name) throws MDSNotFoundException
    {
        DataValue retVal = values.get(name);
        if (retVal == null)
            throw new MDSNotFoundException("No value for " + name);
        return retVal;
    }

    /**
     * The identifier (OID or register) of the name in this node type's definitions, or null if
     * the type does not define it.
     */
    public String getIdentifier(String name)
    {
        try
        {
            return DefinitionFactory.getDefinition(nodeType, name).getIdentifier();
        }
        catch (MDSNotFoundException ex)
        {
            return null;
        }
    }

    /**
     * A copy of the values, to be saved with the node's properties.
     */
    public synchronized Collection<DataValue> getValues()
    {
        return new Vector<DataValue>(values.values());
    }

    /**
     * Takes the values saved with the node's properties; null (no values saved) leaves it empty.
     */
    public synchronized void setValues(Collection saved)
    {
        values.clear();
        if (saved == null)
            return;
        Iterator iter = saved.iterator();
        while (iter.hasNext())
        {
            DataValue dv = (DataValue)iter.next();
            values.put(dv.getName(), dv);
        }
    }
}
