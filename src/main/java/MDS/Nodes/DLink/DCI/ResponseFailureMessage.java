/*
 * A failure response whose data field holds an exception code instead of data. The factory sizes
 * that field from the length field minus the header, and getMessageByteArray writes the tag,
 * length, address, inherited register, exception code and CR LF.
 */
package MDS.Nodes.DLink.DCI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ResponseFailureMessage extends ResponseMessage{
    ExceptionCode exCode;
    @Override
    protected void setData(byte[] bData) throws Exception{
        // The whole data field becomes the exception code.
        exCode = new ExceptionCode(bData);
    }
    
    @Override
    protected int getValueDataLength(){
        return getValueLength() - getValueHeaderLength();
    }
    
    @Override
    public byte[] getMessageByteArray() {
        ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
        msgStream.write(tag.getTag());
        // Rebuilt from its own value rather than from the parts: getValueLength doubles the stored
        // octets and halving restores them, so a length of 6 is written as "06".
        len = new Length(getValueLength() / 2);
        try {
            msgStream.write(len.getValueByteArray());
            msgStream.write(addr.getValueByteArray());
            msgStream.write(reg.getValueByteArray());
            msgStream.write(exCode.getValueByteArray());
        }
        catch (IOException ex) {
        }
        msgStream.write(13);
        msgStream.write(10);

        return msgStream.toByteArray();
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
        try{
            retVal += "\nException    = " + exCode.getValue();
        }
        catch(Exception ex){
            
        }
        retVal += "\nException    = " + exCode.toString();
        
        retVal += "\n*************************";
        return retVal;
    }
    
    public void setExceptionCode(ExceptionCode code){
        exCode = code;
    }
    
}
