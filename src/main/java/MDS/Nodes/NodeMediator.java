/*
 * Routes messages between nodes, DLink communication interfaces (DCIs) and one network manager,
 * one poll engine and one trap manager, all kept in static fields so every caller shares a single
 * registry. registerColleague files each colleague by its type: nodes go in by serial, MAC and
 * address, and DCIs by their ID. The send methods then turn a serial, MAC, IP address or DCI key
 * into a colleague. One-way sends start a NodeMediatorThread per message and return at once. The
 * ...AndReceive methods start a NodeMediatorSendAndReceiveThread, wait on a new lock object until
 * that thread calls notifyAll, then read its reply.
 */
package MDS.Nodes;

import MDS.Exceptions.MDSException;
import MDS.Nodes.DLink.DCI.DLinkCommunicationInterface;
import MDS.Nodes.Types.GenericSNMPNode;
import MDS.Nodes.Types.INetAPNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.Nodes.Types.Node;
import MDS.Traps.TrapCommand;
import MDS.Traps.TrapManager;

import java.util.HashMap;

/**
 * Mediator of all Nodes.
 * All Nodes and the NetworkManager communicate through the Mediator.
 */
public class NodeMediator {
    
    /**
     * Shared SNMP interface with an empty address; sendByAddress reads a MAC through it when an IP
     * address is not registered.
     */
    private static HardwareInterface defaultSNMPHardwareInterface = new SNMPV1Interface("", new HardwarePropertiesV1());
    private static NetworkManager networkManager;
    private static PollEngineSupervisor pollEngine;
    private static TrapManager trapManager;    
    /**
     * DCIs keyed by their colleague ID, which is the key used by the sendToDCI methods and
     * getDCIProperties.
     */
    private static HashMap<String, DLinkCommunicationInterface> dcis = new HashMap<String, DLinkCommunicationInterface>();
    /**
     * Serial number to registered colleague; all node lookups end here, and the broadcast and
     * toString methods iterate its values.
     */
    private static TwoWayHashMap serial_object_map = new TwoWayHashMap();
    /**
     * Keys are upper-cased MACs, so lookups match whatever case a MAC is given in.
     */
    private static HashMap<String, String> mac_serial_map = new HashMap<String, String>(); //Where key is mac and value is serial
    /**
     * Serial to address, two-way: lookups by address go through getByValue and containsValue.
     */
    private static TwoWayHashMap serial_addr_map = new TwoWayHashMap();
    
    /**
     * Protected static, so only code in this package or a subclass can read the registered poll
     * engine.
     */
    protected static PollEngineSupervisor getPollEngineForTest () {
        return pollEngine;
    }
    
    /**
     * The instanceof checks run in order and the Node branch comes first, so a Node is never filed
     * as any later type. A second NetworkManager, PollEngineSupervisor or TrapManager replaces the
     * first, and any other colleague type throws MDSException.
     */
    public static void registerColleague(NodeMediatorColleague colleague) throws MDSException {        
        System.err.println("Trying to register a NodeMediatorColleague");
        if (colleague instanceof Node) {            
            System.err.println("Adding to serialObjectMap: " + colleague.getColleagueID() + " " + colleague);
            serial_object_map.put(colleague.getColleagueID(), colleague);
            Node theNode = (Node)colleague;
            if (NodeFactory.isIPBasedType(theNode.getThisType())) {
                String [] macAddress = ((GenericSNMPNode)colleague).getMACAddress();
                // Each MAC of an IP-based node maps to the same serial, stored upper-cased, so
                // "aa:bb" is stored as "AA:BB"; a null entry is stored under the null key.
                for ( int i = 0; i < macAddress.length; i++ )
                    mac_serial_map.put(macAddress[i] == null ? null : macAddress[i].toUpperCase(), colleague.getColleagueID());
            }
            // Any node with a non-null address gets an address entry, whether or not it is
            // IP-based.
            if (theNode.getAddress() != null){
                System.err.println("Adding a non-IP node with non-null address " + theNode.getAddress());
                serial_addr_map.put(colleague.getColleagueID(), theNode.getAddress());
                System.err.println("Key is " + colleague.getColleagueID());
            }
            else 
                System.err.println("Non-IP node is null address");
        } 
        else if (colleague instanceof DLinkCommunicationInterface) {
            dcis.put(colleague.getColleagueID(), (DLinkCommunicationInterface) colleague);
        } 
        else if (colleague instanceof NetworkManager) {
            networkManager = (NetworkManager) colleague;
        } 
        else if (colleague instanceof PollEngineSupervisor) {
            pollEngine = (PollEngineSupervisor) colleague;
        } 
        else if (colleague instanceof TrapManager) {            
            trapManager = (TrapManager) colleague;                        
        }
        else {
           throw new MDSException();
        }
    }
    /**
     * Removes the DCI and closes it; an unknown key does nothing.
     */
    public static void unregisterDCIColleague(String toRemove) {
        DLinkCommunicationInterface dci = dcis.remove(toRemove);
        if (dci != null) dci.close();
    }
    /**
     * Removes a NodeColleague object from all map and timer thread objects which reference it.
     * @param serial The serial number of the Node to unregister
     */
    public static void unregisterNodeColleague(String serial) {
        serial_object_map.remove(serial);
        unregisterAddress(serial);        
        unregisterMACAddress(serial);        
    }
    /**
     * Associates an IP address with a serial number in our hash map.
     * @param serialNumber The serial number of type MDS.Nodes.Node which corresponds to this IP address
     * @param addr The IP address
     */
    public static void registerAddress(String serialNumber, String addr) {
        serial_addr_map.put(serialNumber, addr);        
    }
    /**
     * macAddress must be non-null because it is upper-cased; a MAC already registered is
     * re-pointed to the new serial.
     */
    public static void registerMACAddress(String serialNumber, String macAddress) {
        mac_serial_map.put(macAddress.toUpperCase(), serialNumber);
    }
    
    public static void unregisterMACAddress(String serialNumber) {
        // Removes every MAC entry whose value is this serial, so a node registered with two MACs
        // loses both.
        mac_serial_map.values().removeIf(serialNumber::equals);
    }
    public static void unregisterAddress(String serialNumber) {
        serial_addr_map.remove(serialNumber);      
    }
    
    /**
     * Returns once the thread starts; any reply from the network manager is not collected.
     */
    public static void sendToNetworkManager(Object message) {
        NodeMediatorThread thread = new NodeMediatorThread(networkManager, message);
        thread.start();
    }
    public static void sendToPollEngineManager(Object message) {
        NodeMediatorThread thread = new NodeMediatorThread(pollEngine, message);
        thread.start();
    }
    public static void sendToTrapManager(Object message) {
        NodeMediatorThread thread = new NodeMediatorThread(trapManager, message);
        thread.start();
    }    
    /**
     * Blocks the caller until the reply thread notifies waitKey. If interrupted, returns whatever
     * reply is set so far, possibly null, and keeps the thread's interrupt status.
     */
    public static Object sendToTrapManagerAndReceive (TrapCommand obj){
        Object waitKey = new Object();
        NodeMediatorSendAndReceiveThread thread = new NodeMediatorSendAndReceiveThread(trapManager,
                obj, waitKey);
        synchronized(waitKey) {
            thread.start(); // started under the lock, so its notify cannot come before the wait
            try {
                waitKey.wait();
            } 
            catch (InterruptedException ex) {Thread.currentThread().interrupt();}
        }
        return thread.getReply();
    }
    public static Object sendToPollEngineAndReceive (Object message){
        Object waitKey = new Object();
        NodeMediatorSendAndReceiveThread thread = new NodeMediatorSendAndReceiveThread(pollEngine,
                message, waitKey);
        // Uses the same start-under-lock handshake as sendToTrapManagerAndReceive, so an interrupt
        // also returns whatever reply exists so far.
        synchronized(waitKey) {
            thread.start();
            try {
                waitKey.wait();
            } 
            catch (InterruptedException ex) {Thread.currentThread().interrupt();}
        }
        return thread.getReply();
    }
    /**
     * Each call starts its own thread, so two sends to one node are not ordered by the mediator.
     */
    public static void sendBySerialNumber(String serial, Object message) {        
        Node colleague = (Node) serial_object_map.getByKey(serial);
        System.err.println("Serial: " + serial + " Colleague: " + colleague);
        NodeMediatorThread thread = new NodeMediatorThread(colleague, message);
        thread.start();
    }
    
    /**
     * Waits with no timeout, so the caller stays blocked until the node's receiveFromNodeMediator
     * returns or throws.
     */
    public static Object sendBySerialNumberAndReceive(String serial, Object message) {
        Node colleague = (Node) serial_object_map.getByKey(serial);        
        Object waitKey = new Object();
        NodeMediatorSendAndReceiveThread thread = new NodeMediatorSendAndReceiveThread(colleague,message, waitKey);
        synchronized(waitKey) {
            thread.start();
            try {
                waitKey.wait();
            } 
            catch (InterruptedException ex) {Thread.currentThread().interrupt();}
        }
        return thread.getReply();
    }    
    public static void sendByMACAddress(String macAddr, Object message) {        
        // An unknown MAC is only logged.
        String serial = mac_serial_map.get(macAddr.toUpperCase());
        if (serial != null)
            sendBySerialNumber(serial, message);
        else 
            failedRequest(macAddr, message);        
    }
    
    public static void sendToAllNodes(Object message) {
        // Sends one thread per registered node, in the order getValues returns them.
        Object[] nodes = serial_object_map.getValues();
        for (int i = 0; i < nodes.length; i++) 
            sendBySerialNumber(((Node) nodes[i]).getSerialNumber(), message);
    }
    public static void sendToType (String type, Object message) {
        // The type must equal the node's getThisType string exactly, including case.
        Object[] nodes = serial_object_map.getValues();
        for (int i = 0; i < nodes.length; i++) 
            if (((Node)nodes[i]).getThisType().equals(type))
                sendBySerialNumber(((Node) nodes[i]).getSerialNumber(), message);
    }
    /**
     * Looks up the serial number registered for an IP address and uses it to send to the node.
     * If the address is unknown, falls back to a MAC address lookup and tells the node its IP changed.
     * @param addr The IP address of the node
     * @param message The Message which is being sent
     */
    public static void sendByAddress(String addr, Object message) {
        
        // The address is a value in serial_addr_map, so it is looked up by value to get the serial
        // key.
        String serial = (String) serial_addr_map.getByValue(addr);
        System.err.println("Serial num " + serial);
        if (serial != null)
            sendBySerialNumber(serial, message);
        else 
        {            
            System.err.println("Unknown IP Address " + addr + ", Checking for MAC Address");
            // The MAC is read through the shared default SNMP interface, not through the unknown
            // address.
            String macAddr = NodeFactory.getMacAddress(getDefaultSNMPInterface());
            System.err.println("Got Mac Address = " + macAddr);            
            if (macAddr != null) {
                serial = mac_serial_map.get(macAddr);
                if (serial != null) {
                    // The node is told its new address first, then gets the original message; each
                    // goes on its own thread.
                    sendBySerialNumber(serial, new NodeCommand(serial, null, "IPChanged", addr));
                    sendBySerialNumber(serial, message);                    
                }
                else 
                    failedRequest(addr, message);            
            }
            else 
                failedRequest(addr, message);
        }    
    }
    /**
     * Only logs the key; the message is dropped and the caller is not told.
     */
    private static void failedRequest(String index, Object message) {
        System.err.println("FAILED REQUEST for " + index);
    }
    /**
     * Copies the current nodes into a typed array, so later registrations do not change the
     * returned array.
     */
    public static Node[] getAllRegisteredNodes() {
        Object[] nodes = serial_object_map.getValues();
        Node [] retVal = new Node[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            retVal[i] = (Node) nodes[i];
        return retVal;
    }
    /**
     * An unknown index makes dcis.get return null, and the NullPointerException that follows is
     * caught and turned into a null result.
     */
    public static HardwarePropertiesDLink getDCIProperties (String index) {
        HardwarePropertiesDLink retVal;
        try {
            retVal = dcis.get(index).getDCIProperties();            
        }
        catch (NullPointerException e) {
            retVal = null;
        }     
        return retVal;
    }
    /**
     * The order follows HashMap key iteration, not registration order.
     */
    public static HardwarePropertiesDLink [] getAllDCIProperties () {
        java.util.LinkedList<HardwarePropertiesDLink> retVal = new java.util.LinkedList<HardwarePropertiesDLink>();
        java.util.Set s = dcis.keySet();
        java.util.Iterator iter = s.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            DLinkCommunicationInterface obj = dcis.get(key);
            retVal.add(obj.getDCIProperties());
        }
        HardwarePropertiesDLink[] ret = new HardwarePropertiesDLink[retVal.size()];        
        for (int i = 0; i < retVal.size(); i++)
            ret[i]=retVal.get(i);
        return ret;
    }
    
    /**
     * An unknown key is logged and returns null. If the wait is interrupted, the interrupt status
     * is kept and whatever reply the thread has set so far, possibly null, is returned.
     */
    public static Object sendToDCIAndReceive(String key, Object message) {
        Object retVal = null;
        if (dcis.containsKey(key)) {
            Object returnKey = new Object();
            DLinkCommunicationInterface dci = dcis.get(key);
            System.err.println("sendToDCIAndReceive to " + dci);
            NodeMediatorSendAndReceiveThread thread = 
                    new NodeMediatorSendAndReceiveThread(dci, message, returnKey);
            try {
                synchronized(returnKey){
                    thread.start();
                    System.err.println("sendToDCIAndReceive thread has started");
                    System.err.println("sendToDCIAndReceive is waiting");
                    returnKey.wait();
                    System.err.println("sendToDCIAndReceive is done waiting");
                }
            }
            catch (InterruptedException ex) {ex.printStackTrace(); Thread.currentThread().interrupt();}
            retVal = thread.getReply();
            System.err.println("sendToDCIAndReceive had received " + retVal);
        }
        else {
            System.err.println("Failed");
            failedRequest(key, message);
        }
        System.err.println("sendToDCIAndReceive Returning " + retVal);
        return retVal;
    }
    /**
     * Same as the two-argument form, but hands register to the thread, where it can be read
     * through getRegister.
     */
    public static Object sendToDCIAndReceive(String key, Object message, int register) {
        Object retVal = null;
        if (dcis.containsKey(key)) {
            Object returnKey = new Object();
            DLinkCommunicationInterface dci = dcis.get(key);
            NodeMediatorSendAndReceiveThread thread = 
                    new NodeMediatorSendAndReceiveThread(dci, message, returnKey, register);
            try {
                synchronized(returnKey) {
                    thread.start();
                    returnKey.wait();
                }
            }
            catch (InterruptedException ex){
                ex.printStackTrace();
                Thread.currentThread().interrupt();
            }
            retVal = thread.getReply();
        }
        else {
            // NODE NOT REGISTERED!
            failedRequest(key, message);
        }
        return retVal;
    }
    
    public static Object sendToNodeAndReceive(String key, Object message) {      
        return sendToNodeAndReceive(key,message,-1);  
    }
    
    /**
     * timeout is in milliseconds. A negative value waits without limit, and so does 0, because
     * Object.wait(0) has no limit. With 500, the caller returns after at most about 500 ms, and if
     * the node has not replied yet the result is null while the thread keeps running.
     */
    public static Object sendToNodeAndReceive(String key, Object message, int timeout) {
        Object retVal = null;
        Object returnKey = new Object();
        Node coll = getNodeBySerial(key);
        NodeMediatorSendAndReceiveThread thread = new NodeMediatorSendAndReceiveThread(coll, message, returnKey);
        try {
            synchronized(returnKey) {
                thread.start();
                if (timeout < 0)
                    returnKey.wait();
                else 
                    returnKey.wait(timeout);
            }
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            Thread.currentThread().interrupt();
        }
        retVal = thread.getReply();
        return retVal;
    }
    public static Node getNodeBySerial(String key) {
        return (Node) serial_object_map.getByKey(key);
    }
    public static Node getNodeByAddress(String addr) {        
        String serial = (String) serial_addr_map.getByValue(addr); 
        return getNodeBySerial(serial);
    }
    /**
     * The MAC is upper-cased, so "aa:bb" and "AA:BB" find the same node.
     */
    public static Node getNodeByMAC(String mac) {
        String serial = mac_serial_map.get(mac.toUpperCase());
        return getNodeBySerial(serial);
    }
    public static boolean containsSerial(String serial) {
        return serial_object_map.containsKey(serial);
    }
    public static boolean containsAddress(String address) {
        return serial_addr_map.containsValue(address);
    }
    public static boolean containsMACAddres(String macAddress) {
       return mac_serial_map.containsKey(macAddress.toUpperCase());
    }
    /**
     * Calls the DCI directly on the caller's thread, so the caller blocks until the DCI has
     * handled the message.
     */
    public static void sendToDCI(String key, Object message) {
        DLinkCommunicationInterface dci = dcis.get(key);
        dci.receiveFromNodeMediator(message);
    }
    /**
     * Takes a map index (Serial number or IP address) and retrieves the associated node object.
     * Invokes method sendBySerialNumberAndReceive
     * @param key Serial number or IP Address 
     * @param command A NodeCommand specifying what to ask the Node
     * @return The Node's reply, or null if the key is unknown
     */
    public static Object sendAndReceive(String key, NodeCommand command) {
        // Serials are checked before addresses, so a key that is both a serial and an address goes
        // to the node with that serial.
        if (serial_object_map.containsKey(key))
            return sendBySerialNumberAndReceive(key, command);
        else if (serial_addr_map.containsValue(key)) {
            String serial = (String) serial_addr_map.getByValue(key);
            return sendBySerialNumberAndReceive(serial, command);
        }
        return null;
    }
    
    public static String toStringSerialMAC() {
        String retVal = "Serial    | MAC\n";
        retVal+= mac_serial_map.toString();
        return retVal;
    }
    public static String toStringSerialAddress() {
        String retVal = "Serial    | IP\n";
        retVal+= serial_addr_map.toString();
        return retVal;        
    }
    public static String toStringNetwork() {
        String retVal = "   |   SERIAL|   IP ADDRESS|\n";        
        Object[] nodes = serial_object_map.getValues();
        for (int i = 0; i < nodes.length; i++)
            retVal+= nodes[i].toString() + '\n';             
        return retVal;  
    }
    /**
     * Station nodes show their AP serial, and AP nodes list each associated remote on its own
     * line.
     */
    public static String toStringNetworkLinks() {
        String retVal = "";
        Object [] nodes = serial_object_map.getValues();
        for (int i = 0; i < nodes.length; i++) {            
            if (nodes[i] instanceof INetStaNode)
                retVal = retVal + nodes[i].toString() +" -> " + ((INetStaNode)nodes[i]).getAPSerial()+'\n';
            else if (nodes[i] instanceof INetAPNode) {
                retVal = retVal + nodes[i].toString()+" -> ";
                for (int j = 0; j < ( (INetAPNode) nodes[i] ).getAssociatedRemotes().size(); j++)
                    retVal+= "\n Remote-"+ ( (INetAPNode) nodes[i] ).getAssociatedRemotes().get(j);
                retVal += '\n';
            }
        else 
                retVal+= nodes[i].toString() + '\n';
        }
        return retVal;
    }
    public static String toStringStatic() {
        String retVal = toStringSerialMAC() + '\n' + toStringSerialAddress();
        return retVal;
    }

    /**
     * Every caller gets the same instance, so any change to its state is seen by all of them.
     */
    public static HardwareInterface getDefaultSNMPInterface() {
        return NodeMediator.defaultSNMPHardwareInterface;
    }
}
