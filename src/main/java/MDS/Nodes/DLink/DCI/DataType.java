package MDS.Nodes.DLink.DCI;

/**
 * Base of the fields of a frame. The value is kept as the characters sent on the wire, upper-case
 * hex.
 */
public abstract class DataType {

    protected String sValue;

    /**
     * Stores the value as hex, left-padded with '0' to getNumOfBytes characters, e.g. 26 in a
     * four-character field gives "001A". A value that does not fit, or is negative, throws.
     */
    protected void setValue(int value) throws Exception {
        sValue = String.format("%0" + getNumOfBytes() + "X", value);
        if (sValue.length() > getNumOfBytes()) {
            throw new Exception("Value " + value + " does not fit in " + getNumOfBytes() + " characters");
        }
    }

    protected void setValue(byte[] bValue) {
        sValue = new String(bValue);
    }

    protected byte[] getValueByteArray() {
        return sValue.getBytes();
    }

    /**
     * Width of the field in characters.
     */
    protected abstract int getNumOfBytes();

    @Override
    public String toString() {
        return sValue;
    }
}
