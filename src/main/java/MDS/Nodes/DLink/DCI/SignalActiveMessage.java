/*
 * An active signal with the same fields and byte layout as SignalMessage, marked by the uppercase
 * 'S' tag.
 */
package MDS.Nodes.DLink.DCI;

public class SignalActiveMessage extends SignalMessage{
    protected SignalActiveMessage(){
        tag = new Tag('S');
    }
    /**
     * Shares the source's address, event code and data objects. The length field and DCI index are
     * not copied, and getMessageByteArray recomputes the length.
     */
    protected SignalActiveMessage(SignalMessage msg) {
        addr = msg.addr;
        eventCode = msg.eventCode;
        data = msg.data;
        tag = new Tag('S');
    }
    protected SignalActiveMessage(int unitAddress, int nEventCode, String sData) throws Exception {

        addr = new UnitAddress(unitAddress);
        eventCode = new EventCode(nEventCode);
        data = new Data(sData);
        tag = new Tag('S');
    }
    
    protected SignalActiveMessage(int unitAddress, int nEventCode, int nData) throws Exception {

        addr = new UnitAddress(unitAddress);
        eventCode = new EventCode(nEventCode);
        data = new Data(nData);
        tag = new Tag('S');
    }

    @Override
    protected String getType() {
        return "SIGNAL ACTIVE MESSAGE";
    }
}
