package MDS.Nodes.DLink.DCI;

/**
 * Uppercase 'P' marks an active put.
 */
public class PutActiveMessage extends PutMessage {

    protected PutActiveMessage() {
        tag = new Tag('P');
    }

    /**
     * Shares the address, register and data objects with msg.
     */
    protected PutActiveMessage(PutMessage msg) {
        addr = msg.addr;
        reg = msg.reg;
        data = msg.data;
        tag = new Tag('P');
    }

    @Override
    protected String getType() {
        return "PUT ACTIVE MESSAGE";
    }
}
