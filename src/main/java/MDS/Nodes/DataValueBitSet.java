/*
 * Stores a string of '1' and '0' characters as a BitSet, taking bit i from character i. It
 * remembers the string's length so toDataString can rebuild the same string, trailing zeros
 * included.
 */
package MDS.Nodes;

import java.util.BitSet;
import java.util.Date;

public class DataValueBitSet extends DataValue {
    final static long serialVersionUID = -7917958584720719721l;	
	BitSet value;
    int length = 0;

    /**
     * Leaves value null, so toDataString before any setValue throws NullPointerException.
     */
    public DataValueBitSet() {
    }

    public DataValueBitSet(String sValue) {
        setValue(sValue);
    }

	/**
	 * The copy gets the same BitSet object, not a clone.
	 */
	protected DataValue copy(DataValue dv) {
        ((DataValueBitSet)dv).value = value;
        ((DataValueBitSet)dv).length = length;
        super.copy(dv);
        return dv;
    }

	public DataValue copy() {
        return copy(new DataValueBitSet());
    }


    public String getType() {
        return "BitSet";
    }

	public BitSet getValue() {
        return value;
    }

	public String toDataString() {
        String retVal = "";
        // BitSet.length() stops after the highest set bit: for "0100" it is 2, giving "01", which
        // the padding below restores to "0100".
        for (int i=0;i<value.length();i++) {
            if (value.get(i))
                retVal += "1";
            else
                retVal += "0";
        }
        if (retVal.length() < length)
            retVal = extendString(retVal, '0', length);

        return retVal;

    }

    private static String extendString(String str, char extend, int length) {
        String retVal = str;
        for (int i=0;i<length - str.length();i++)
            retVal+=extend;
        return retVal;
    }

	public void setValue(String sValue) {
        length = sValue.length();
        value = new BitSet(sValue.length());
        for (int i=0;i<sValue.length();i++) {
            // Any character other than '1' is stored as a clear bit.
            if (sValue.charAt(i) == '1') {
                value.set(i, true);
            }
            else {
                value.set(i, false);
            }
        }
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
