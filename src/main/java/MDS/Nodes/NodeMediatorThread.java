package MDS.Nodes;

import MDS.Exceptions.MDSException;

/**
 * Delivers one message to a colleague on its own thread; the reply is dropped.
 */
public class NodeMediatorThread extends Thread
{
    Object message;
    NodeMediatorColleague destination;

    public NodeMediatorThread(NodeMediatorColleague colleague, Object msg)
    {
        setName("NodeMediatorThread Send " + msg.getClass().getName());
        destination = colleague;
        message = msg;
    }

    public void run()
    {
        try
        {
            destination.receiveFromNodeMediator(message);
        }
        catch (MDSException ex)
        {
            System.err.println(getName() + " failed: " + ex);
        }
    }
}
