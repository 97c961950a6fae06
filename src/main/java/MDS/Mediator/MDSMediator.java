/*
 * Routes messages between package managers through a static registry that maps a class name to the
 * managers registered for it. registerManager and removeManager edit the registry. send looks up
 * the message's class name, or Node's name for any Node, and starts one MediatorSendThread per
 * manager. sendAndReceive hands the message to a single manager on a MediatorSendAndReceiveThread
 * and blocks on a private lock until that thread notifies it or the timeout ends. Every caller
 * shares the one registry, and reset replaces it.
 */
package MDS.Mediator;

import MDS.Nodes.Types.Node;
import MDS.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class MDSMediator {
    /**
     * Keys are Class.getName() strings; registering the same manager twice for a class puts it in
     * that class's vector twice.
     */
    private static HashMap<String, Vector> managers;

    static {
        managers = new HashMap<String, Vector>();
    }

    /**
     * Swaps in a new map instead of clearing, so a send that already cloned a vector still
     * delivers to its copy.
     */
    public static void reset() {
        managers = new HashMap<String, Vector>();
    }

    public static void registerManager(PackageManager manager, Class[] receiveObjects) {
        for (int i = 0; i < receiveObjects.length; i++) {
            String sClass = receiveObjects[i].getName();
            addManagerToClass(manager, sClass);
        }
    }

    /**
     * Walks every class name and drops each entry equal to the manager, repeated ones included.
     */
    public static void removeManager(PackageManager manager) {
        Set classes = managers.keySet();
        Iterator iter = classes.iterator();

        while (iter.hasNext()) {
            String sClass = (String) iter.next();
            Vector vMan = managers.get(sClass);
            for (int i = 0; i < vMan.size(); i++) {
                Object man = vMan.get(i);
                if (manager.equals(man)) {
                    vMan.remove(man);
                    // After a removal the next element shifts into slot i, so stepping back keeps
                    // it from being skipped.
                    i--;
                }
            }
        }
    }

    /**
     * Returns the registry's own vector rather than a copy, so a caller that changes it changes
     * routing.
     */
    protected static Vector getManagerForClass(String sClass) {
        return managers.get(sClass);
    }

    public static void send(Object message) {
        String sClass = message.getClass().getName();
        if (message instanceof Node) sClass = Node.class.getName();         // get it to the NodeInteface.

        try {
            // The clone lets managers register or leave while threads start without disturbing
            // this loop; with no manager for the class, get returns null, clone throws
            // NullPointerException and the catch below drops the message silently.
            Vector vManagers = (Vector) managers.get(sClass).clone();

            for (int i = 0; i < vManagers.size(); i++) {
                // Each delivery runs on its own thread, so a slow manager does not hold up the
                // others and delivery order is not fixed.
                MediatorSendThread thread = new MediatorSendThread((PackageManager) vManagers.get(i), message);
                thread.start();
            }

        }
        catch (NullPointerException ex) {
        }
    }
    /**
     * Request threads still waiting, added before each request starts and removed once its wait
     * ends.
     */
    private static Vector<MediatorSendAndReceiveThread> expReplys = new Vector<MediatorSendAndReceiveThread>();

    public static Object sendAndReceive(Object message) {
        return sendAndReceive(message, 10000);
    }

    /**
     * Only the first manager registered for the exact class receives the message; Node subclasses
     * are not remapped here. The timeout is in milliseconds, and 0 or less waits without limit.
     * The result is null if no manager is registered for the class or no reply arrives in time.
     */
    public static Object sendAndReceive(Object message, int timeout) {
        // A fresh lock per call, so only this request's thread can wake this caller.
        Object returnKey = new Object();
        String sClass = message.getClass().getName();
        if (managers.get(sClass) == null || managers.get(sClass).isEmpty()) return null;
        Vector vManagers = (Vector) managers.get(sClass).clone();
        PackageManager dest = (PackageManager) vManagers.get(0);

        MediatorSendAndReceiveThread thread = new MediatorSendAndReceiveThread(dest, message, returnKey);
        expReplys.add(thread);

        try {
            // The thread starts while this lock is held and can only notify once wait releases it,
            // so a fast reply cannot slip past before waiting begins.
            synchronized (returnKey) {
                thread.start();
                if (timeout > 0)
                    returnKey.wait(timeout);
                else
                    returnKey.wait();
            }
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // Reached on notify, timeout or interrupt alike; the reply is read once, so one arriving
        // after the timeout is lost and the result is null.
        expReplys.remove(thread);
        Object returnValue = thread.getReply();
        return returnValue;
    }

    /**
     * Like send(Object), but the source is removed from the cloned list so a manager broadcasting
     * a type it also receives skips itself; the registry is unchanged.
     */
    public static void send(Object message, PackageManager source) {
        String sClass = message.getClass().getName();
        if (message instanceof Node) sClass = Node.class.getName();         // get it to the NodeInteface.

        try {
            Vector vManagers = (Vector) managers.get(sClass).clone();
            vManagers.remove(source);

            for (int i = 0; i < vManagers.size(); i++) {
                MediatorSendThread thread = new MediatorSendThread((PackageManager) vManagers.get(i), message);
                thread.start();
            }
        }
        catch (NullPointerException ex) {
        }
    }

    private static void addManagerToClass(PackageManager manager, String sClass) {
        Vector<PackageManager> classVector = managers.get(sClass);
        if (classVector == null) classVector = new Vector<PackageManager>();

        classVector.add(manager);
        managers.put(sClass, classVector);
    }


    /**
     * One block per class name, in HashMap order: "Object: " and the name, then "Classes:" and
     * each manager's toString.
     */
    public static String toStaticString() {
        String retVal = "";
        Set classes = managers.keySet();
        Iterator iter = classes.iterator();

        while (iter.hasNext()) {
            String sClass = (String) iter.next();
            retVal += "Object: " + sClass;
            Vector vMan = managers.get(sClass);
            retVal += "\nClasses: ";
            Iterator viter = vMan.iterator();
            while (viter.hasNext()) {
                Object man = viter.next();
                retVal += " " + man.toString();
            }
            retVal += "\n";
        }
        return retVal;
    }

    public static String visit(ThreadGroup group, int level) {
        String retVal = "";
        int numThreads = group.activeCount();
        retVal += "Holding " + numThreads + " Active Threads\n";
        // activeCount is only an estimate and threads may start in between, so the array gets
        // twice the room; enumerate returns how many it filled, which bounds the loop.
        Thread[] threads = new Thread[numThreads * 2];
        numThreads = group.enumerate(threads, false);

        for (int i = 0; i < numThreads; i++) {
            Thread thread = threads[i];
            retVal += thread.getName() + "\n";
        }

        int numGroups = group.activeGroupCount();
        retVal += "With " + numGroups + " Active Groups\n";
        ThreadGroup[] groups = new ThreadGroup[numGroups * 2];
        numGroups = group.enumerate(groups, false);

        for (int i = 0; i < numGroups; i++) {
            // Recurses into each direct subgroup; the four-space prefix indents only the first
            // line of the nested text.
            retVal += "    " + visit(groups[i], level + 1);

        }

        return retVal;
    }
}
