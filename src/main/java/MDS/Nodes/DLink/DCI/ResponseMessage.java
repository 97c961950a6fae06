package MDS.Nodes.DLink.DCI;

/**
 * Frame: tag, length, unit address, register, then data (success) or an exception code
 * (failure), CR LF.
 */
public abstract class ResponseMessage extends Message {

    Register reg;

    protected abstract void setData(byte[] bData) throws Exception;

    protected void setRegister(byte[] bRegister) {
        reg = new Register(bRegister);
    }

    protected void setRegister(int register) throws Exception {
        reg = Register.createRegister(register);
    }

    public int getRegister() {
        return reg.getValue();
    }

    @Override
    protected int getValueHeaderLength() {
        return addr.getNumOfBytes() + reg.getNumOfBytes();
    }

    /**
     * Whatever the length field counts beyond address and register, in characters.
     */
    @Override
    protected int getValueDataLength() {
        return getValueLength() - getValueHeaderLength();
    }
}
