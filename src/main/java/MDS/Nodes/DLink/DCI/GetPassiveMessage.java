package MDS.Nodes.DLink.DCI;

/**
 * Lowercase 'g' marks a passive get.
 */
public class GetPassiveMessage extends GetMessage {

    protected GetPassiveMessage() {
        tag = new Tag('g');
    }

    /**
     * Shares the address and register objects with msg.
     */
    protected GetPassiveMessage(GetMessage msg) {
        addr = msg.addr;
        reg = msg.reg;
        tag = new Tag('g');
    }

    @Override
    protected String getType() {
        return "GET PASSIVE MESSAGE";
    }
}
