/*
 * A put request that writes a data string to a register of a unit. The value constructors set the
 * 'U' tag, while parsing fills the fields through setRegister and setData. getMessageByteArray
 * recomputes the length field, then writes the tag, length, address, register, data padded to four
 * characters, and CR LF. getValueDataLength serves both paths: it returns the size taken from the
 * length field while data is unset, and the padded written size afterwards.
 */
package MDS.Nodes.DLink.DCI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PutMessage extends Message {

    Register reg;

    Data data;

    protected PutMessage() {
    }

    /**
     * The flag chooses between the broadcast address and this unit's own address.
     */
    protected PutMessage(boolean broadcast, int register, String sData) throws Exception {
        if(broadcast)
            addr = UnitAddress.getBroadcastAddress();
        else
            addr = UnitAddress.getThisUnitAddress();
            
        reg = Register.createRegister(register);
        // The string is kept as given; padding to four characters happens only when bytes are
        // written, so "A" goes out as "000A".
        data = new Data(sData);
        tag = new Tag('U');
    }
    protected PutMessage(int unitAddress, int register, String sData) throws Exception {
        
        addr = new UnitAddress(unitAddress);
            
        reg = Register.createRegister(register);
        data = new Data(sData);
        tag = new Tag('U');
    }

    @Override
    protected String getType() {
        return "PUT MESSAGE";
    }

    /**
     *      *****  GETTERS AND SETTERS  *****
     */

    protected void setData(byte[] bData) {
        data = new Data(bData);
    }

    protected void setRegister(byte[] bRegister) {
        reg = new Register(bRegister);
    }
    
    public Data getData(){
        return data;
    }
    
    public int getRegister(){
        return reg.getValue();
    }

    @Override
    public byte[] getMessageByteArray() {
        ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
        msgStream.write(tag.getTag());
        // Refreshed on each call so the length field matches the current register and padded data.
        setValueLength();
        try {
            msgStream.write(len.getValueByteArray());
            msgStream.write(addr.getValueByteArray());
            msgStream.write(reg.getValueByteArray());
            msgStream.write(data.getDataByteArray());
        }
        catch (IOException ex) {
        }
        // Each frame ends with CR (13) and LF (10).
        msgStream.write(13);
        msgStream.write(10);

        return msgStream.toByteArray();
    }

    /**
     * Counts characters, not octets, matching getValueDataLength so that setValueLength can halve
     * the sum.
     */
    @Override
    protected int getValueHeaderLength() {
        return addr.getNumOfBytes() + reg.getNumOfBytes();
    }

    @Override
    protected int getValueDataLength() {
        System.err.println("Put Message getValueDataLength");
        // While a frame is parsed the data is not read yet; the length field tells how much follows.
        if (data == null) return getValueLength() - getValueHeaderLength();
        // Counted as written, after the padding to four characters.
        return data.getDataByteArray().length;
    }

    @Override
    public String toString() {
        String retVal = "*************************";
        retVal += "\n" + getType();
        try {
            retVal += "\nValue Length = " + len.getValue();
        }
        catch (Exception e) {

        }
        retVal += "\nUnit Address = " + addr.getValue();
        retVal += "\nRegister     = " + reg.getValue();
        retVal += "\nData (int)   = " + data.getDataInteger();
        retVal += "\nData (String)= " + data.getDataString();
        retVal += "\nData (Bits)  = " + data.getDataBitString();
        retVal += "\n*************************";
        return retVal;

    }

}
