package MDS.Nodes.DLink.DCI;

/**
 * Uppercase 'F' marks an active failure response.
 */
public class ResponseFailureActiveMessage extends ResponseFailureMessage {

    protected ResponseFailureActiveMessage() {
        tag = new Tag('F');
    }

    @Override
    protected String getType() {
        return "RESPONSE FAILURE ACTIVE MESSAGE";
    }
}
