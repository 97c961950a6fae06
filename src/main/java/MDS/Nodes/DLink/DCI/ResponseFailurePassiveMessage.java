package MDS.Nodes.DLink.DCI;

/**
 * Lowercase 'f' marks a passive failure response.
 */
public class ResponseFailurePassiveMessage extends ResponseFailureMessage {

    protected ResponseFailurePassiveMessage() {
        tag = new Tag('f');
    }

    @Override
    protected String getType() {
        return "RESPONSE FAILURE PASSIVE MESSAGE";
    }
}
