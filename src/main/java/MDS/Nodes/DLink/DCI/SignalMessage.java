/*
 * A signal frame carrying an event code and optional data. Its value constructors tag it 'U',
 * while the active and passive subclasses set 'S' or 's'. getMessageByteArray recomputes the
 * length, then writes the tag, length, address, event code, data padded to four characters, and CR
 * LF. getValueDataLength mirrors that padding so the length field matches what is written.
 */
package MDS.Nodes.DLink.DCI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SignalMessage extends Message {
    
    EventCode eventCode;

    Data data;

    protected SignalMessage() {
    }

    protected SignalMessage(int unitAddress, int nEventCode, String sData) throws Exception {

        addr = new UnitAddress(unitAddress);
        eventCode = new EventCode(nEventCode);
        data = new Data(sData);
        tag = new Tag('U');
    }

    protected SignalMessage(int unitAddress, int nEventCode, int nData) throws Exception {

        addr = new UnitAddress(unitAddress);
        eventCode = new EventCode(nEventCode);
        // An int is stored as lowercase hex, so 26 becomes "1a" and is sent as "001a".
        data = new Data(nData);
        tag = new Tag('U');
    }

    @Override
    protected String getType() {
        return "PUT MESSAGE";
    }

    /**
     *      *****  GETTERS AND SETTERS  *****
     */
    protected void setEventCode(byte[] bCode) throws Exception {
        eventCode = new EventCode(bCode);
    }

    protected void setData(byte[] bData) {
        data = new Data(bData);

    }

    @Override
    public byte[] getMessageByteArray() {
        ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
        msgStream.write(tag.getTag());
        setValueLength();
        try {
            msgStream.write(len.getValueByteArray());
            msgStream.write(addr.getValueByteArray());
            msgStream.write(eventCode.getValueByteArray());
            msgStream.write(data.getDataByteArray());
        }
        catch (IOException ex) {
        }
        msgStream.write(13);
        msgStream.write(10);

        return msgStream.toByteArray();
    }

    @Override
    protected void setValueLength() {
        // Same as the base computation: the character total is halved into octets.
        len = new Length((getValueDataLength() + getValueHeaderLength()) / 2);
    }

    @Override
    protected int getValueHeaderLength() {
        return addr.getNumOfBytes() + eventCode.getNumOfBytes();
    }

    @Override
    protected int getValueDataLength() {
        int retVal = 0;
        // Data of one to three characters counts as 4 because getDataByteArray pads it to four;
        // empty or absent data counts as 0. For example, "A" counts 4 and "12345" counts 5.
        if (data != null) {
            int numBytes = data.getDataNumOfBytes();
            if (numBytes < 4 && numBytes != 0) {
                retVal = 4;
            } else {
                retVal = data.getDataNumOfBytes();
            }

        }
        else{
            retVal = 0;
        }
        return retVal;
    }

    @Override
    public String toString() {
        String retVal = "*************************";
        retVal += "\n" + getType();
        retVal += "\nUnit Address = " + addr.getValue();
        try {
            retVal += "\nEvent        = " + eventCode.getValue();
        }
        catch (Exception ex) {
        }
        // Non-hex data makes the numeric views throw NumberFormatException, which drops only those
        // lines.
        retVal += "\nData Length  = " + data.getDataNumOfBytes();
        try{
            retVal += "\nData(int)    = " + data.getDataUnsignedInteger();
        }
        catch(NumberFormatException e){}
        retVal += "\nData(String) = " + data.getDataString();
        try{
            retVal += "\nData(Bin Str)= " + data.getDataBitString();
        }
        catch(NumberFormatException e){}
        retVal += "\n*************************";
        return retVal;
    }
}
