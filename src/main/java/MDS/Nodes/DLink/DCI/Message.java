/*
 * Base of the DCI frames: each message holds a tag, a length field and a unit address, and
 * subclasses add a register or event code plus data and write the bytes. Subclasses report header
 * and data sizes in hex characters. setValueLength turns their sum into octets for Length, and
 * getValueLength reads it back as characters, which parsing uses to size the data field. The
 * static converters re-wrap get, put and signal messages in their active or passive subclass, and
 * the is* checks all read the tag character.
 */
package MDS.Nodes.DLink.DCI;

public abstract class Message {

    public int dciIndex;

    public static final int ACTIVE = 0;
    public static final int PASSIVE = 1;
    public static final int PASS = 2;
    public static final int FAIL = 3;
    public static final int GET = 4;
    public static final int PUT = 5;
    public static final int RESPONSE = 6;
    public static final int SIGNAL = 7;

    /**
     * <b>*****  DATA STRUCTURE  *****</b>
     */
    Tag tag;

    Length len;

    UnitAddress addr;

    protected abstract String getType();

    public abstract byte[] getMessageByteArray();

    protected abstract int getValueHeaderLength();

    protected abstract int getValueDataLength();

    /**
     * Builds a new active subclass from the given message's fields, so an active signal message is
     * still rebuilt into a fresh object; any message that is not a get, put or signal is returned
     * unchanged.
     */
    public static Message toActiveMessage(Message msg){
        if (msg instanceof GetMessage) {
            return new GetActiveMessage((GetMessage) msg);
        } else if (msg instanceof PutMessage) {
            return new PutActiveMessage((PutMessage) msg);
        } else if (msg instanceof SignalMessage) {
            return new SignalActiveMessage((SignalMessage) msg);
        }
        return msg;
    }

    public static Message toPassiveMessage(Message msg) {
        if (msg instanceof GetMessage) {
            return new GetPassiveMessage((GetMessage) msg);
        } else if (msg instanceof PutMessage) {
            return new PutPassiveMessage((PutMessage) msg);
        } else if (msg instanceof SignalMessage) {
            return new SignalPassiveMessage((SignalMessage) msg);
        }
        return msg;
    }

    /**
     * Returns the length field in hex characters; an unreadable length is printed and counted as
     * 0.
     */
    protected int getValueLength() {
        try {
            return len.getValue();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public void setDCIIndex(int index) {
        dciIndex = index;
    }

    public int getDCIIndex() {
        return this.dciIndex;
    }

    protected void setValueLength() {
        // The sum is in hex characters, so halving gives octets: if header and data total 10
        // characters, 5 is stored.
        len = new Length((getValueDataLength() + getValueHeaderLength()) / 2);
    }

    protected void setValueLength(int nLength) {
        len = new Length(nLength);
    }

    protected void setValueLength(byte[] bLength) throws Exception {
        len = new Length(bLength);
    }

    /**
     * *****  GETTERS AND SETTERS  *****
     */
    protected void setUnitAddress(int nAddress) throws Exception {
        addr = new UnitAddress(nAddress);
    }

    protected void setUnitAddress(byte[] bAddress) {
        addr = new UnitAddress(bAddress);
    }

    public int getUnitAddress() {
        return addr.getValue();
    }

    /**
     * *****  TYPE ANALYSIS  *****
     */
    public boolean isGetMessage() {
        return Tag.isGetMessage(tag.getTag());
    }

    public boolean isPutMessage() {
        return Tag.isPutMessage(tag.getTag());
    }

    public boolean isFailureMessage() {
        return Tag.isFailureMessage(tag.getTag());
    }

    public boolean isPassiveMessage() {
        return Tag.isPassiveMessage(tag.getTag());
    }

    public boolean isSignalMessage() {
        return Tag.isSignalMessage(tag.getTag());
    }

    public boolean isResponseMessage() {
        return Tag.isResponseMessage(tag.getTag());
    }

    public boolean isSuccessMessage() {
        return Tag.isSuccessMessage(tag.getTag());
    }

    public boolean isActiveMessage() {
        return Tag.isActiveMessage(tag.getTag());
    }

    /**
     * Open Channel messages are a subset of passive signal messages
     *
     * @return boolean value whether message is a request to open channel
     * (event code 1)
     */
    public boolean isOpenChannelRequest() {
        boolean retVal = false;

        // The cast below assumes that a message whose tag reads passive signal is a SignalMessage,
        // as the signal classes here set that tag; only a failure reading the event code is
        // caught.
        boolean isPassiveSignal = Tag.isSignalMessage(tag.getTag())
                && Tag.isPassiveMessage(tag.getTag());

        if (isPassiveSignal) {
            SignalMessage smThis = (SignalMessage) this;
            try {
                retVal = smThis.eventCode.getValue() == 1;
            } catch (Exception e) {
                retVal = false;
            }
        }

        return retVal;
    }

    /**
     * Undefined messages are messages sent prior to channel identification
     *
     * @return boolean value whether message Tag is undefined
     */
    public boolean isUndefined() {
        return tag.getTag() == 'U';
    }

    /**
     * Each frame byte is cast to char, so the ASCII frame shows as text, trailing CR and LF
     * included; getMessageByteArray may also recompute the length field as a side effect.
     */
    public String toStringOneLine() {
        String retVal = "Message to " + getUnitAddress() + " - ";

        byte[] bAr = getMessageByteArray();
        for(int i=0;i<bAr.length;i++){
            retVal+=(char)bAr[i];
        }
        return retVal;
    }
    //*************  End Class Message
}
