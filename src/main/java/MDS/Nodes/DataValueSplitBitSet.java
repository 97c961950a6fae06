package MDS.Nodes;

import java.util.Date;

/**
 * A register whose bits form several separate flag groups, e.g. widths {4, 4} split "01100001"
 * into "0110" and "0001", shown as "0110 0001".
 */
public class DataValueSplitBitSet extends DataValue
{
    static final long serialVersionUID = 6630912281475290741L;

    /**
     * Bit count of each group, first group first.
     */
    int[] widths;
    String[] value;

    public DataValueSplitBitSet()
    {
    }

    public DataValueSplitBitSet(int[] groupWidths)
    {
        widths = groupWidths;
    }

    protected DataValue copy(DataValue dv)
    {
        ((DataValueSplitBitSet)dv).widths = widths;
        ((DataValueSplitBitSet)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueSplitBitSet());
    }

    public String getType()
    {
        return "Split BitSet";
    }

    public String[] getValue()
    {
        return value;
    }

    /**
     * sValue is the register's bit string; it must hold at least as many bits as the widths add up to.
     */
    public void setValue(String sValue)
    {
        String[] groups = new String[widths.length];
        int start = 0;
        for (int i = 0; i < widths.length; i++)
        {
            groups[i] = sValue.substring(start, start + widths[i]);
            start += widths[i];
        }
        value = groups;
        setCollectionTime(new Date(System.currentTimeMillis()));
    }

    public String toDataString()
    {
        return String.join(" ", value);
    }
}
