package MDS.Nodes.DLink.DCI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Frame: tag, length, unit address, register, CR LF.
 */
public class GetMessage extends Message {

    Register reg;

    protected GetMessage() {
    }

    /**
     * Addressed to this unit, the master the DCI is attached to. The tag stays 'U' until the
     * message is converted.
     */
    protected GetMessage(int register) throws Exception {
        addr = UnitAddress.getThisUnitAddress();
        reg = Register.createRegister(register);
        tag = new Tag('U');
    }

    protected GetMessage(int unitAddress, int register) throws Exception {
        addr = new UnitAddress(unitAddress);
        reg = Register.createRegister(register);
        tag = new Tag('U');
    }

    @Override
    protected String getType() {
        return "GET MESSAGE";
    }

    protected void setRegister(byte[] bRegister) {
        reg = new Register(bRegister);
    }

    public int getRegister() {
        return reg.getValue();
    }

    @Override
    public byte[] getMessageByteArray() {
        ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
        msgStream.write(tag.getTag());
        setValueLength();
        try {
            msgStream.write(len.getValueByteArray());
            msgStream.write(addr.getValueByteArray());
            msgStream.write(reg.getValueByteArray());
        }
        catch (IOException ex) {
        }
        msgStream.write(13);
        msgStream.write(10);

        return msgStream.toByteArray();
    }

    @Override
    protected int getValueHeaderLength() {
        return addr.getNumOfBytes() + reg.getNumOfBytes();
    }

    /**
     * A get carries no data.
     */
    @Override
    protected int getValueDataLength() {
        return 0;
    }
}
