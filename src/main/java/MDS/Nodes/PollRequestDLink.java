package MDS.Nodes;

import MDS.Nodes.DLink.DCI.Message;

/**
 * Asks a DCI to send one D-Link message to a unit, as part of a poll or a value request.
 */
public class PollRequestDLink
{
    private Message message;

    /**
     * @param unitAddress the unit asked; the message carries the same address
     * @param msg the message to send
     */
    public PollRequestDLink(int unitAddress, Message msg)
    {
        message = msg;
    }

    public Message getMessage()
    {
        return message;
    }
}
