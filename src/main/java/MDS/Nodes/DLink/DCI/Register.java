package MDS.Nodes.DLink.DCI;

/**
 * Register field. Registers below 0x80 take two hex characters; larger ones take four with the top
 * bit set, so a first character of 8 to F tells the parser the register is long. For example 102
 * is "66" and 1262 is "84EE".
 */
public class Register extends DataType {

    protected Register(byte[] bRegister) {
        setValue(bRegister);
    }

    protected static Register createRegister(int register) throws Exception {
        if (register < 0 || register > 0x7FFF) {
            throw new Exception("Invalid Register " + register);
        }
        if (register < 0x80) {
            return new Register(String.format("%02X", register).getBytes());
        }
        return new Register(String.format("%04X", register | 0x8000).getBytes());
    }

    /**
     * @param bFirst the first character of the register field
     */
    protected static boolean isLong(byte[] bFirst) {
        return Character.digit((char) bFirst[0], 16) >= 8;
    }

    public int getValue() {
        return Integer.parseInt(sValue, 16) & 0x7FFF;
    }

    @Override
    protected int getNumOfBytes() {
        return sValue.length();
    }
}
