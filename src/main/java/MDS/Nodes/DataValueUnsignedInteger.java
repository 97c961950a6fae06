/*
 * Parses decimal text into a Long and stamps the collection time; copy gives a new instance the
 * same value and base fields.
 */
package MDS.Nodes;

import java.util.Date;

/**
 * An unsigned integer, held as a Long so the whole 32-bit range fits.
 */
public class DataValueUnsignedInteger extends DataValue
{
    static final long serialVersionUID = 3860147392283550961L;

    Long value;

    protected DataValue copy(DataValue dv)
    {
        ((DataValueUnsignedInteger)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueUnsignedInteger());
    }

    public String getType()
    {
        return "Unsigned Integer";
    }

    public Long getValue()
    {
        return value;
    }

    public void setValue(String sValue)
    {
        // Unparsable text throws NumberFormatException before the stamp, so a failed set leaves
        // value and time unchanged.
        value = Long.valueOf(sValue);
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
