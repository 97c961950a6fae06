/*
 * Holds a frame's length field as a hex string counting octets and converts it both ways. getValue
 * doubles it into a count of hex characters, and getValueByteArray halves that back and writes it
 * as two uppercase ASCII hex digits.
 */
package MDS.Nodes.DLink.DCI;

public class Length extends DataType {

    protected Length(int length) {
        setValue(length);
    }

    protected Length(byte[] length) throws Exception {
        setValue(length);
    }

    /**
     * <b>*****  GETTERS AND SETTERS  *****</b>
     */
    @Override
    protected void setValue(int length) {
        sValue = Integer.toHexString(length);
    }

    protected int getValue() throws Exception {
        try {
            // The stored value counts octets, so doubling gives characters: a stored "6" yields
            // 12.
            int retVal = Integer.parseInt(sValue, 16) * 2;
            return retVal;
        } catch (NumberFormatException e) {
            throw new Exception("Invalid Length " + sValue);
        }
    }

    @Override
    protected byte[] getValueByteArray() {
        String sLength = null;

        try {
            sLength = Integer.toHexString(getValue() / 2);
            sLength = sLength.toUpperCase();
        } catch (Exception ex) {
            System.err.println(
                    "Value of length is not an int: " + ex.getMessage());
        }
        // Two bytes on the wire: a one-digit length such as 6 becomes '0','6', and "1A" is written
        // as is.
        byte[] retVal = new byte[2];
        byte[] val = sLength.getBytes();
        if (sLength.length() == 1) {
            retVal[0] = (byte) 0x30; //Character '0'
            retVal[1] = val[0];
        } else if (sLength.length() == 2) {
            retVal = val;
        }
        return retVal;
    }

    @Override
    protected int getNumOfBytes() {
        return 2;
    }

}
