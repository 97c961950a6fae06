package MDS.Mediator;

import MDS.PackageManager;

/**
 * Delivers one message through receive on its own thread; any reply is dropped.
 */
public class MediatorSendThread extends Thread
{
    Object message;
    PackageManager manager;

    public MediatorSendThread(PackageManager dest, Object msg)
    {
        manager = dest;
        message = msg;
        this.setName("Send to " + dest.getID() + " message " + msg.getClass().getName());
    }

    public void run()
    {
        try
        {
            manager.receive(message);
        }
        catch (Exception ex)
        {
            System.err.println(getName() + " failed: " + ex);
        }
    }
}
