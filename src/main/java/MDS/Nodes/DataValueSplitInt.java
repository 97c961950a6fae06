package MDS.Nodes;

import java.util.Date;

/**
 * A register whose bits hold several unsigned numbers side by side, e.g. widths {8, 8} split
 * "0000001100001100" into 3 and 12, shown as "3.12".
 */
public class DataValueSplitInt extends DataValue
{
    static final long serialVersionUID = -8047153371627765950L;

    /**
     * Bit count of each field, most significant field first.
     */
    int[] widths;
    int[] value;

    public DataValueSplitInt()
    {
    }

    public DataValueSplitInt(int[] fieldWidths)
    {
        widths = fieldWidths;
    }

    protected DataValue copy(DataValue dv)
    {
        ((DataValueSplitInt)dv).widths = widths;
        ((DataValueSplitInt)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueSplitInt());
    }

    public String getType()
    {
        return "Split Integer";
    }

    public int[] getValue()
    {
        return value;
    }

    /**
     * sValue is the register's bit string; it must hold at least as many bits as the widths add up to.
     */
    public void setValue(String sValue)
    {
        int[] fields = new int[widths.length];
        int start = 0;
        for (int i = 0; i < widths.length; i++)
        {
            fields[i] = Integer.parseInt(sValue.substring(start, start + widths[i]), 2);
            start += widths[i];
        }
        value = fields;
        setCollectionTime(new Date(System.currentTimeMillis()));
    }

    public String toDataString()
    {
        String retVal = "";
        for (int i = 0; i < value.length; i++)
            retVal += (i > 0 ? "." : "") + value[i];
        return retVal;
    }
}
