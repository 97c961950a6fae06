package MDS.Nodes.DLink.DCI;

/**
 * Uppercase 'R' marks an active success response.
 */
public class ResponseSuccessActiveMessage extends ResponseSuccessMessage {

    protected ResponseSuccessActiveMessage() {
        tag = new Tag('R');
    }

    @Override
    protected String getType() {
        return "RESPONSE SUCCESS ACTIVE MESSAGE";
    }
}
