/*
 * Parses a received frame into the matching message subclass and builds outgoing get, put, signal
 * and broadcast put messages. Parsing picks the class by testing the raw bytes through Tag in this
 * order: response success, response failure, signal, get, put. It returns null when none matches.
 * Each branch then reads fixed offsets: the tag at 0, the length at 1–2 and the unit address at
 * 3–6, then a two- or four-character register or an event code, then data. The length must be set
 * before the data is read, because the data size is derived from it.
 */
package MDS.Nodes.DLink.DCI;

import MDS.Exceptions.MDSException;

public class MessageFactory {

    public static Message createMessage(byte[] data) throws MDSException {

        Message retVal = null;
        
        // Any failure inside, including an index past the frame's end from parseByteArray, is
        // printed and rethrown as MDSException.
        try {
            if (Tag.isResponseMessage(data) && Tag.isSuccessMessage(data)) {
                if (Tag.isActiveMessage(data)) {
                    retVal = new ResponseSuccessActiveMessage();
                }
                else {
                    retVal = new ResponseSuccessPassiveMessage();
                }

                retVal.setValueLength(parseByteArray(data, 1, 2));

                retVal.setUnitAddress(parseByteArray(data, 3, 4));
                // register field follows tag (1), length (2) and unit address (4)
                int nIndex = 7;
                // The first register character decides its width: long registers take four
                // characters and others two, and nIndex moves past whichever was read.
                if (Register.isLong(parseByteArray(data, nIndex, 1))) {
                    ((ResponseSuccessMessage) retVal).setRegister(parseByteArray(data, nIndex, 4));
                    nIndex += 4;
                }
                else {
                    ((ResponseSuccessMessage) retVal).setRegister(parseByteArray(data, nIndex, 2));
                    nIndex += 2;

                }

                // A success response may carry no data; when bytes follow the register, the read
                // size comes from getValueDataLength, so the length field has to be set first.
                if (data.length > nIndex) {
                    ((ResponseSuccessMessage) retVal).setData(parseByteArray(data, nIndex, retVal.getValueDataLength()));
                }

            }
            else if (Tag.isResponseMessage(data) && Tag.isFailureMessage(data)) {

                if (Tag.isActiveMessage(data)) {
                    retVal = new ResponseFailureActiveMessage();
                }
                else {
                    retVal = new ResponseFailurePassiveMessage();
                }
                retVal.setValueLength(parseByteArray(data, 1, 2));
                retVal.setUnitAddress(parseByteArray(data, 3, 4));

                int nIndex = 7;

                if (Register.isLong(parseByteArray(data, nIndex, 1))) {
                    ((ResponseFailureMessage) retVal).setRegister(parseByteArray(data, nIndex, 4));
                    nIndex += 4;

                }
                else {
                    ((ResponseFailureMessage) retVal).setRegister(parseByteArray(data, nIndex, 2));
                    nIndex += 2;
                }

                ((ResponseFailureMessage) retVal).setData(parseByteArray(data, nIndex, retVal.getValueDataLength()));

            }
            else if (Tag.isSignalMessage(data)) {

                if (Tag.isActiveMessage(data)) {
                    retVal = new SignalActiveMessage();
                }
                else {
                    retVal = new SignalPassiveMessage();
                }

                retVal.setValueLength(parseByteArray(data, 1, 2));

                retVal.setUnitAddress(parseByteArray(data, 3, 4));

                ((SignalMessage) retVal).setEventCode(parseByteArray(data, 7, 2));
                // data ends before the trailing CR LF
                int dataLength = data.length - 9 - 2;
                // A signal's data size comes from the frame size, not the length field. A 15-byte
                // frame leaves 15 - 9 - 2 = 4 data characters at offsets 9 to 12, and nothing is
                // read when the result is zero or less.
                if (dataLength > 0) {
                    ((SignalMessage) retVal).setData(parseByteArray(data, 9, dataLength));
                }

            }
            else if (Tag.isGetMessage(data)) {

                if (Tag.isActiveMessage(data)) {
                    retVal = new GetActiveMessage();
                }
                else {
                    retVal = new GetPassiveMessage();
                }

                retVal.setValueLength(parseByteArray(data, 1, 2));
                retVal.setUnitAddress(parseByteArray(data, 3, 4));

                // Get frames carry no data field, so parsing ends after the register.
                int nIndex = 7;

                if (Register.isLong(parseByteArray(data, nIndex, 1))) {
                    ((GetMessage) retVal).setRegister(parseByteArray(data, nIndex, 4));
                    nIndex += 4;

                }
                else {
                    ((GetMessage) retVal).setRegister(parseByteArray(data, nIndex, 2));
                    nIndex += 2;

                }
            }

            else if (Tag.isPutMessage(data)) {

                if (Tag.isActiveMessage(data)) {
                    retVal = new PutActiveMessage();
                }
                else {
                    retVal = new PutPassiveMessage();
                }
                retVal.setValueLength(parseByteArray(data, 1, 2));
                retVal.setUnitAddress(parseByteArray(data, 3, 4));

                // No data is set yet, so PutMessage.getValueDataLength takes its null branch and
                // returns the length field's characters minus the header's. A length of 8 octets
                // gives 16 characters, less the address and register widths.
                int nIndex = 7;

                if (Register.isLong(parseByteArray(data, nIndex, 1))) {

                    ((PutMessage) retVal).setRegister(parseByteArray(data, nIndex, 4));
                    nIndex += 4;

                }
                else {
                    ((PutMessage) retVal).setRegister(parseByteArray(data, nIndex, 2));
                    nIndex += 2;
                }

                ((PutMessage) retVal).setData(parseByteArray(data, nIndex, retVal.getValueDataLength()));
            }

        } catch (Exception e) {

            e.printStackTrace();
            throw new MDSException("Cannot Create Message");
        }

        return retVal;
    }

    /**
     * An address of -1 selects the constructor that takes only the register.
     */
    public static GetMessage createGetMessage(int addr, int reg) throws Exception {
        GetMessage msg;
        if (addr == -1) {
            msg = new GetMessage(reg);
        }
        else {
            msg = new GetMessage(addr, reg);
        }

        return msg;
    }

    public static PutMessage createPutMessage(int addr, int reg, String sData) throws Exception {
        PutMessage msg = new PutMessage(addr, reg, sData);
        return msg;
    }

    public static SignalMessage createSignalMessage(
            boolean bActive,
            int addr,
            int eventCode,
            String sData) throws Exception {
        SignalMessage msg;

        if (bActive) {
            msg = new SignalActiveMessage(addr, eventCode, sData);
        }
        else {
            msg = new SignalPassiveMessage(addr, eventCode, sData);
        }
        return msg;
    }
    
    /**
     * Built with the broadcast address, then rewrapped as a passive put message by
     * toPassiveMessage.
     */
    public static PutMessage createBroadcastPutMessage(int reg, String sData) throws Exception{
        PutMessage msg = new PutMessage(true, reg, sData);
        msg = (PutMessage) Message.toPassiveMessage(msg);
        return msg;
    }

    /**
     * Copies length bytes starting at start. A range past the array's end throws
     * ArrayIndexOutOfBoundsException, and a negative length throws NegativeArraySizeException.
     */
    protected static byte[] parseByteArray(byte[] data, int start, int length) {
        byte[] retVal = new byte[length];
        for (int i = 0; i < length; i++) {
            retVal[i] = data[i + start];
        }

        return retVal;
    }

}
