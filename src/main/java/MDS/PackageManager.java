package MDS;

import MDS.Exceptions.MDSClassHandleException;
import MDS.Exceptions.MDSException;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.DeviceProperties;
import MDS.Nodes.NodeProperties;

import java.util.Properties;

/**
 * Base of the managers that MDSMediator routes messages to, by the classes each one registers for.
 */
public abstract class PackageManager
{
    private String sID;

    public PackageManager(String id)
    {
        sID = id;
    }

    public String getID()
    {
        return sID;
    }

    /**
     * Sends the message to every other manager registered for its class.
     */
    public void send(Object message)
    {
        MDSMediator.send(message, this);
    }

    /**
     * Handles the messages common to all managers: settings go to loadProperties and stored node
     * records to loadAllNodes. Any other message throws MDSClassHandleException.
     */
    public Object receive(Object message) throws MDSClassHandleException, MDSException
    {
        if (message instanceof Properties)
            loadProperties((Properties) message);
        else if (message instanceof NodeProperties[])
            loadAllNodes((NodeProperties[]) message);
        else
            throw new MDSClassHandleException(sID + " cannot handle " + message.getClass().getName());
        return null;
    }

    public abstract void loadProperties(Properties props);

    protected abstract void loadAllNodes(DeviceProperties[] nodes);
}
