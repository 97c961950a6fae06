package MDS.Nodes.DLink.DCI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A success response carries the register's data; a response to a put may carry none.
 */
public abstract class ResponseSuccessMessage extends ResponseMessage {

    Data data;

    @Override
    protected void setData(byte[] bData) {
        data = new Data(bData);
    }

    public Data getData() {
        return data;
    }

    @Override
    public byte[] getMessageByteArray() {
        ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
        msgStream.write(tag.getTag());
        byte[] bData = (data == null) ? new byte[0] : data.getDataByteArray();
        // The length is recomputed from the data as written, in octets.
        setValueLength((getValueHeaderLength() + bData.length) / 2);
        try {
            msgStream.write(len.getValueByteArray());
            msgStream.write(addr.getValueByteArray());
            msgStream.write(reg.getValueByteArray());
            msgStream.write(bData);
        }
        catch (IOException ex) {
        }
        msgStream.write(13);
        msgStream.write(10);

        return msgStream.toByteArray();
    }
}
