/*
 * Keeps text exactly as given: setValue stores it and stamps the collection time, and copy passes
 * the value and base fields to a new instance.
 */
package MDS.Nodes;

import java.util.Date;

/**
 * A text value, such as an OCTET STRING from a MIB or a text register.
 */
public class DataValueString extends DataValue
{
    static final long serialVersionUID = -2364915178830312575L;

    String value;

    public DataValueString()
    {
    }

    public DataValueString(String sValue)
    {
        // Goes through setValue, so a value built this way also carries its creation time.
        setValue(sValue);
    }

    protected DataValue copy(DataValue dv)
    {
        ((DataValueString)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueString());
    }

    public String getType()
    {
        return "String";
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String sValue)
    {
        value = sValue;
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
