package MDS.Nodes;

import java.util.Date;

/**
 * A register whose bits are split into a whole part and a binary fraction: with 4 fraction bits,
 * "11010110" is 13 + 6/16 = 13.375.
 */
public class DataValueSplitDouble extends DataValue
{
    static final long serialVersionUID = 2571196440926583627L;

    int fractionBits;
    Double value;

    public DataValueSplitDouble()
    {
    }

    public DataValueSplitDouble(int nFractionBits)
    {
        fractionBits = nFractionBits;
    }

    protected DataValue copy(DataValue dv)
    {
        ((DataValueSplitDouble)dv).fractionBits = fractionBits;
        ((DataValueSplitDouble)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueSplitDouble());
    }

    public String getType()
    {
        return "Split Double";
    }

    public Double getValue()
    {
        return value;
    }

    /**
     * sValue is the register's bit string; the last fractionBits bits are the fraction.
     */
    public void setValue(String sValue)
    {
        int cut = sValue.length() - fractionBits;
        long whole = cut > 0 ? Long.parseLong(sValue.substring(0, cut), 2) : 0;
        long fraction = fractionBits > 0 ? Long.parseLong(sValue.substring(cut), 2) : 0;
        value = whole + fraction / (double)(1L << fractionBits);
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
