package MDS.Nodes;

import java.util.Date;

/**
 * A boolean held as an Integer, the form SNMP and the radio registers carry it in.
 */
public class DataValueBoolean extends DataValue
{
    static final long serialVersionUID = -1428340562397781162L;

    Integer value;

    protected DataValue copy(DataValue dv)
    {
        ((DataValueBoolean)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueBoolean());
    }

    public String getType()
    {
        return "Boolean";
    }

    public Integer getValue()
    {
        return value;
    }

    /**
     * Text that is not a decimal integer throws NumberFormatException and leaves the value as it was.
     */
    public void setValue(String sValue)
    {
        value = Integer.valueOf(sValue);
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
