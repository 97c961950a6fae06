/*
 * Delivers one message to one colleague on its own thread and keeps the reply for a waiting
 * caller. The caller holds the lock on waitKey, starts this thread and waits. run stores the reply
 * and then notifies waitKey, after which the caller reads getReply. replyReg and getAddress carry
 * extra detail about the request for code that holds the thread.
 */
package MDS.Nodes;

import MDS.Nodes.DLink.DCI.Message;

public class NodeMediatorSendAndReceiveThread extends Thread {
            
    Object message, waitKey;
    Object replyMessage = null;    
    /**
     * Stays 0 unless the four-argument constructor sets it.
     */
    int replyReg;
    NodeMediatorColleague destination;
    
    /** Creates a new instance of NodeMediatorSendAndReceiveThread */
    public NodeMediatorSendAndReceiveThread(NodeMediatorColleague colleague, Object msg, Object key, int replyRegister) {        
        // colleague must be non-null, because its ID is read to name the thread.
        setName("NodeMediatorSendAndReceiveThread Send to " + colleague.getColleagueID());        
        destination = colleague;
        message = msg;      
        waitKey = key;
        replyReg = replyRegister;
    }
    public NodeMediatorSendAndReceiveThread(NodeMediatorColleague colleague, Object msg, Object key) {        
        setName("NodeMediatorSendAndReceiveThread Send to " + colleague.getColleagueID());        
        destination = colleague;
        message = msg;      
        waitKey = key;
        replyReg = 0;
    }
    /**
     * Returns the unit address of a Message, or of the Message inside a PollRequestDLink, and 0
     * for any other message.
     */
    public int getAddress () {        
        if (message instanceof Message)
            return ((Message)message).getUnitAddress();
        else if (message instanceof PollRequestDLink) 
            return ((PollRequestDLink)message).getMessage().getUnitAddress();
        else 
            return 0;
    }
    public NodeMediatorColleague getDestination() {
        return destination;
    }
    
    public void run() {
        try {
            // The reply is stored before notifyAll, so a woken waiter sees it. If the destination
            // throws, the reply stays null and the waiter is still woken.
            replyMessage = destination.receiveFromNodeMediator(message);
        }     
        catch (MDS.Exceptions.MDSException ex) {
            System.err.println(getName() + " failed: " + ex);
        }
        finally {
            // notifyAll needs the monitor of waitKey, and the waiting caller only releases that
            // monitor while inside wait.
            synchronized(waitKey){
                System.err.println("Notifying all");
                waitKey.notifyAll();
            }
        }
    }
    
    public void setDestination(NodeMediatorColleague dest) {
        destination = dest;
    }
    public int getRegister() {
        return replyReg;
    }
    public Object getReply() {
        return replyMessage;
    }
}
