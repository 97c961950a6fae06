/*
 * Carries one request-reply exchange on its own thread: run passes the message to the destination
 * manager's receive, stores the result as the reply and notifies all threads waiting on the key
 * object the caller supplied.
 */
package MDS.Mediator;

import MDS.PackageManager;

public class MediatorSendAndReceiveThread extends Thread {
    Object message;
    PackageManager manager;
    Object waitKey;
    Object replyMessage = null;

    public MediatorSendAndReceiveThread(PackageManager dest, Object msg, Object key) {
        manager = dest;
        message = msg;
        waitKey = key;
        this.setName("Send and Receive to "+dest.getID()+" message "+msg.getClass().getName());
    }

    public PackageManager getDestination() {
        return manager;
    }

    public void run() {
        send();
    }

    public void setDestination(PackageManager dest) {
        manager = dest;
    }

    public void setReply(Object msg) {
        replyMessage = msg;
        synchronized (waitKey) {
            waitKey.notifyAll();
        }
    }

    public Object getReply() {
        return replyMessage;
    }

    private void send() {
        // If receive throws, no notify happens, so the waiter sleeps until its timeout, or with no
        // timeout indefinitely.
        try {
            replyMessage = manager.receive(this.message);

            synchronized (waitKey) {
                waitKey.notifyAll();
            }
        }
        catch (Exception ex1) {
        }
    }




}
