package MDS.Nodes.DLink.DCI;

/**
 * Lowercase 'r' marks a passive success response.
 */
public class ResponseSuccessPassiveMessage extends ResponseSuccessMessage {

    protected ResponseSuccessPassiveMessage() {
        tag = new Tag('r');
    }

    @Override
    protected String getType() {
        return "RESPONSE SUCCESS PASSIVE MESSAGE";
    }
}
