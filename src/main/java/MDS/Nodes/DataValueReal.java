/*
 * Parses text into a Double and stamps the collection time; copy gives a new instance the same
 * value and base fields.
 */
package MDS.Nodes;

import java.util.Date;

/**
 * A REAL value held as a Double.
 */
public class DataValueReal extends DataValue
{
    static final long serialVersionUID = 7716452230160813245L;

    Double value;

    protected DataValue copy(DataValue dv)
    {
        ((DataValueReal)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueReal());
    }

    public String getType()
    {
        return "Real";
    }

    public Double getValue()
    {
        return value;
    }

    public void setValue(String sValue)
    {
        // Unparsable text throws NumberFormatException here, before the stamp, so nothing changes.
        value = Double.valueOf(sValue);
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
