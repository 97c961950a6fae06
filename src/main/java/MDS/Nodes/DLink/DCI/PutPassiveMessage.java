package MDS.Nodes.DLink.DCI;

/**
 * Lowercase 'p' marks a passive put.
 */
public class PutPassiveMessage extends PutMessage {

    protected PutPassiveMessage() {
        tag = new Tag('p');
    }

    /**
     * Shares the address, register and data objects with msg.
     */
    protected PutPassiveMessage(PutMessage msg) {
        addr = msg.addr;
        reg = msg.reg;
        data = msg.data;
        tag = new Tag('p');
    }

    @Override
    protected String getType() {
        return "PUT PASSIVE MESSAGE";
    }
}
