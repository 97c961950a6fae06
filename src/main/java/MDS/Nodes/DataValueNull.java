package MDS.Nodes;

import java.util.Date;

/**
 * A NULL value; it holds nothing, so setting it only stamps the collection time.
 */
public class DataValueNull extends DataValue
{
    static final long serialVersionUID = 2954373624021890915L;

    public DataValue copy()
    {
        return copy(new DataValueNull());
    }

    public String getType()
    {
        return "Null";
    }

    public Object getValue()
    {
        return null;
    }

    public void setValue(String sValue)
    {
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
