/*
 * A passive signal, marked by the lowercase 's' tag. toPassiveMessage, the factory's parser and
 * createSignalMessage build it, and it otherwise behaves like SignalMessage.
 */
package MDS.Nodes.DLink.DCI;

public class SignalPassiveMessage extends SignalMessage{
    protected SignalPassiveMessage(){
        tag = new Tag('s');
    }
    /**
     * Shares the source message's address, event code and data objects; the length is recomputed
     * on write and the DCI index is left unset.
     */
    protected SignalPassiveMessage(SignalMessage msg) {
        addr = msg.addr;
        eventCode = msg.eventCode;
        data = msg.data;
        System.err.println("Setting tag = s");
        tag = new Tag('s');
        System.err.println("tag = " + tag + " = " + tag.getTag());
    }
    protected SignalPassiveMessage(int unitAddress, int nEventCode, String sData) throws Exception {

        addr = new UnitAddress(unitAddress);
        eventCode = new EventCode(nEventCode);
        data = new Data(sData);
        System.err.println("Setting tag = s");
        tag = new Tag('s');
        System.err.println("tag = " + tag + " = " + tag.getTag());
    }
    
    protected SignalPassiveMessage(int unitAddress, int nEventCode, int nData) throws Exception {

        addr = new UnitAddress(unitAddress);
        eventCode = new EventCode(nEventCode);
        // Stores the int as hex, so 10 is sent as "000a".
        data = new Data(nData);
        tag = new Tag('s');
    }

    @Override
    protected String getType() {
        return "SIGNAL PASSIVE MESSAGE";
    }
}
