package MDS.Nodes.DLink.DCI;

/**
 * Uppercase 'G' marks an active get.
 */
public class GetActiveMessage extends GetMessage {

    protected GetActiveMessage() {
        tag = new Tag('G');
    }

    /**
     * Shares the address and register objects with msg.
     */
    protected GetActiveMessage(GetMessage msg) {
        addr = msg.addr;
        reg = msg.reg;
        tag = new Tag('G');
    }

    @Override
    protected String getType() {
        return "GET ACTIVE MESSAGE";
    }
}
