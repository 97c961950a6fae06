/*
 * Manages network devices and their links. Construction applies poll and SNMP timeout settings and
 * registers with NodeMediator. It then loads MIB and trap definitions, registers with MDSMediator
 * for a fixed set of message classes, and rebuilds the stored nodes and DCIs from the Nodes File.
 * Objects arrive through receive or receiveFromNodeMediator. NodeCommands are dispatched by
 * command string in executeCommand, while traps, trap commands and poll commands go to the node
 * with the trap's agent address, the trap manager or the poll engine. Each change to a node or DCI
 * registers or unregisters it with NodeMediator and then rewrites the Nodes File through
 * saveNodesToFile, which does nothing while bLoading is set.
 */
package MDS.Nodes;

import MDS.Exceptions.MDSClassHandleException;
import MDS.Exceptions.MDSException;
import MDS.FileManager.FileManagerIO;
import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.DLink.DCI.DLinkCommunicationInterface;
import MDS.Nodes.DLink.DCI.Message;
import MDS.Nodes.DLink.DPI.DLinkProtocolInterface;
import MDS.Nodes.DLink.DPI.DLinkProtocolInterfaceLocal;
import MDS.Nodes.DLink.DPI.DLinkProtocolInterfaceRemote;
import MDS.Nodes.DLink.DTI.TransportInterface;
import MDS.Nodes.Types.Node;
import MDS.PackageManager;
import MDS.Traps.MDSTrapInfo;
import MDS.Traps.TrapCommand;
import MDS.Traps.TrapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.comm.CommPortIdentifier;

/**
 *
 * Concrete PackageManager Class that manages Network Management
 * functions
 */
public class NetworkManager extends PackageManager implements NodeMediatorColleague
{
    /**
     * Field initializers run right after the super call, so this engine already exists when the
     * constructor calls loadProperties. It gets its intervals there, PollEngineCommands from
     * receive, and removals from deleteDCI.
     */
    PollEngineSupervisor pollEngine = new PollEngineSupervisor();

    /**
     * Set while the nodes file is read back in, so that a stored node or DCI that fails to load is
     * not dropped from the file by the saves made as each of the others is registered.
     */
    private boolean bLoading = false;
    
    /**
     * Load Nodes, MIB definitions
     * Register as MDSMediator Colleague and NodeMedator Colleague
     */
    public NetworkManager(Properties props) throws MDSException
    {
        // The name given here is the same string that getColleagueID returns.
        super("Network");
        // Properties are applied before anything is loaded. A missing or non-numeric value is
        // swallowed inside loadProperties, so construction continues either way.
        loadProperties(props);
        try
        {
            // A failed registration with NodeMediator is ignored, and construction goes on.
            NodeMediator.registerColleague(this);
        }
        catch(MDSException ex)
        {}
        
        // Any failure while reading definitions is rethrown as an MDSException. That ends
        // construction before the manager registers with MDSMediator, so no nodes are loaded.
        try
        {
            loadDefinitions();
        }
        catch(Exception ex)
        {
            throw new MDSException("Error loading MIB definitions.\nNetwork Management operations will not function correctly.\n"+
            ex.getMessage());
        }
        
        NodeFactory.registerMDSMibs();
        // Objects of these classes are routed to this manager. receive handles NodeCommand,
        // MDSTrapInfo, TrapCommand and PollEngineCommand itself, and hands NodeProperties[] and
        // Properties to super.receive.
        Class[] registeredClasses = new Class[] {NodeCommand.class,NodeProperties[].class, MDSTrapInfo.class, Properties.class, 
        TrapCommand.class, PollEngineCommand.class};
        MDSMediator.registerManager(this,registeredClasses);
        // Nodes and DCIs are loaded last, after both mediator registrations.
        loadNodes();
    }
    
    /**
     * Loads MIB Definitions from the Definitions File
     */
    private void loadDefinitions() throws ClassNotFoundException, FileNotFoundException, IOException
    {
        // The same file object feeds both factories. A file holding some other type fails this
        // cast, and the constructor reports it as an MDSException.
        DefinitionsFile file = (DefinitionsFile)FileManagerIO.openFile(FileManagerIO.definitionsFile);
        DefinitionFactory.loadDefinitions(file);
        TrapFactory.loadDefinitions(file);
    }
    
    /**
     * Saves MIB data to the MIB File
     */
    public static void saveDefinitions()
    {
        DefinitionsFile f = DefinitionFactory.saveDefinitions();
        // The trap definitions go into the defs field of the object DefinitionFactory returned.
        // That way one file carries both sets, which matches loadDefinitions passing one file to
        // both factories.
        f.defs = TrapFactory.saveDefinitions();
        // A failed save is printed; the definitions stay in memory.
        try
        {
            FileManagerIO.saveFile(FileManagerIO.definitionsFile, f);
        }
        catch(java.io.FileNotFoundException ex)
        { ex.printStackTrace(); }
        catch(java.io.IOException ex)
        { ex.printStackTrace(); }
    }
    
    /**
     * Loads Nodes and DClinks from the Nodes File
     */
    protected synchronized void loadNodes()
    {
        try{
            // Any other stored type causes a ClassCastException, which is caught below before a
            // single entry is processed.
            DeviceProperties[] nodes = (DeviceProperties[]) FileManagerIO.openFile(FileManagerIO.nodesFile);
            Node loadedNode;
            System.err.println("Loading "+nodes.length+" Nodes");
            // The flag makes every save triggered by loadNode, removeNodeBySerial or addDCI return
            // at once during the loop. It is cleared after the catch blocks.
            bLoading = true;
            for(int i=0;i<nodes.length;i++)
            {
                // Each entry has its own try, so one entry that throws is printed and the loop
                // moves on to the next.
                try
                {
                    System.err.println("Loading "+nodes[i].toString());
                    if(nodes[i] instanceof NodeProperties)
                    {
                        loadedNode = NodeFactory.loadNode((NodeProperties)nodes[i]);
                        // A node whose serial is already registered is deleted and replaced by the
                        // stored one. The save inside removeNodeBySerial is skipped here too.
                        if(isNodeExistsBySerial(loadedNode.getColleagueID()))
                           removeNodeBySerial(loadedNode.getColleagueID());
                        // loadNode leaves the Nodes File as it is while bLoading is set, so entries
                        // that fail to load stay in it.
                        loadNode(loadedNode); 
                        System.err.println("SEND MAPNODEMODELPROEPRTIES");
                        // Each node's map model properties are sent out as soon as that node is
                        // registered.
                        send(loadedNode.getMapNodeModelProperties());
                        System.err.println("Done Loading "+loadedNode.toString());
                    }
                    else if(nodes[i] instanceof HardwarePropertiesDLink)
                    {
                        // DCI failures are dropped here. addLocalDCI and addRemoteDCI report their
                        // own connection failures.
                        try { addDCI((HardwarePropertiesDLink)nodes[i]); } catch (MDSException ex) {  }
                
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
        catch(ClassCastException ex)
        {
            ex.printStackTrace();
        }
        catch(ClassNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch(java.io.FileNotFoundException ex)
        {
            System.err.println("Unable to open Nodes File");
        }
        catch(java.io.IOException ex)
        {
            ex.printStackTrace();
        }
        // Saving resumes from here on. Loading itself never rewrites the file, so it stays as it
        // was read until the next change.
        bLoading = false;
    }
    
    /**
     * Adds DCI
     */
    private void addDCI(HardwarePropertiesDLink prop) throws MDSException
    {
        int newDciIndex;
        // A stored index is reused, so the DCI keeps its "dci"+index ID. A negative index means
        // none was assigned, so the lowest free one is taken, for example 2 when 0, 1 and 3 are in
        // use.
        if(prop.dciIndex >= 0)
            newDciIndex = prop.dciIndex;
        else
            newDciIndex = getNewDCIIndex();

        // Local DCIs are built from serial port settings. Remote ones are built from an IP address
        // and port.
        if(prop.local)
        {
            addLocalDCI(prop.portID, prop.baudRate, prop.databits, prop.parity, prop.stopbits, newDciIndex,
                prop.bAllowIntrusive,prop.bIsCooperative,prop.networkFirst, prop.numMessagesToSend, prop.gapTimeMillis);        
        }
        else
        {
            addRemoteDCI(prop.sIPAddress, prop.nPort,newDciIndex,prop.bAllowIntrusive,prop.bIsCooperative,prop.networkFirst,
                prop.numMessagesToSend, prop.gapTimeMillis);
        }
        // After creating or editing, the whole stored property object is sent to "dci"+newDciIndex
        // as an Edit_Dlink command.
        NodeCommand nc = new NodeCommand("dci"+newDciIndex,"Network","Edit_Dlink",prop);
        NodeMediator.sendToDCI("dci"+newDciIndex,nc);
    }
    
    /**
     * Handles messages from the NodeMediator
     * Calls executeCommand, if the Message is a NodeCommand, and returns its result
     * Otherwise, Messages are forwarded to the MDSMediator
     */
    public Object receiveFromNodeMediator(Object obj)
    {
        // A NodeCommand's result goes back to the NodeMediator caller. Any other object is passed
        // on through send, and null is returned.
        if(obj instanceof NodeCommand)
        {
            Object retVal = executeCommand((NodeCommand)obj);
            return retVal;
        }
        else
        {
            send(obj);
            return null;
        }
    }
    
    /**
     * If the Object received is a NodeCommand, executeCommand is called
     * If the object received is an MDSTrapInfo, the MDSTrapInfo is sent to the appropriate Node
     * TrapCommands go to the trap manager, PollEngineCommands to the poll engine
     * Otherwise, super.receive is called
     */
    public Object receive(Object obj) throws MDSClassHandleException, MDSException
    {
        if(obj instanceof NodeCommand) // A Node Command was received
        {
            Object retVal = executeCommand((NodeCommand)obj);
            return retVal;
        }
        else if(obj instanceof MDSTrapInfo)
        {
            // A trap goes to whichever node is registered under the trap's agent address. Nothing
            // is returned.
            NodeMediator.sendByAddress(((MDSTrapInfo) obj).sAgentAddress, obj);
            return null;
        }
        else if(obj instanceof TrapCommand)
        {
            // Trap commands are answered by the trap manager, and its reply becomes this call's
            // result.
            return NodeMediator.sendToTrapManagerAndReceive(((TrapCommand)obj));
        }
        else if(obj instanceof PollEngineCommand)
        {
            return pollEngine.handlePollCommand((PollEngineCommand) obj);
        }
        else
            return super.receive(obj);
        
    }
    
    /**
     * Unlike loadNodes, this does not set bLoading, so every loadNode rewrites the file. It also
     * has no duplicate-serial check and no per-entry catch.
     */
    protected void loadAllNodes(DeviceProperties[] nodeData)
    {
        Node newNode;
        for(int i=0;i<nodeData.length;i++)
        {
            if(nodeData[i] instanceof NodeProperties)
            {
                newNode = NodeFactory.loadNode((NodeProperties)nodeData[i]);
                loadNode(newNode);
                send(newNode.getMapNodeModelProperties());
            }
            else if(nodeData[i] instanceof HardwarePropertiesDLink)
            {
                try { addDCI((HardwarePropertiesDLink)nodeData[i]); } catch (MDSException ex) {  }
            }
        }
    }
    
    protected void addRemoteDCI(String sIPAddress, int port,int index,boolean bIntrusive,boolean bCooperative,
        int networkFirst, int numToSend, long gapTime)
    {
        try
        {
            // An existing remote DCI with the same address and port is edited in place instead of
            // being duplicated. If the lookup throws, the trace is printed and a new DCI is
            // created.
            HardwarePropertiesDLink[] props = NodeMediator.getAllDCIProperties();
            for(int i=0;i<props.length;i++)
            {
                if((!props[i].local)&&(props[i].sIPAddress.equals(sIPAddress))&&(props[i].nPort == port))
                {
                    System.err.println(props[i].toString()+" already exists, simply editing it");
                    // A fresh object is filled in, so any field not set below keeps the
                    // HardwarePropertiesDLink default. The existing index is kept.
                    HardwarePropertiesDLink newProps = new HardwarePropertiesDLink();
                    newProps.bAllowIntrusive = bIntrusive;
                    newProps.sIPAddress = sIPAddress;
                    newProps.nPort = port;
                    newProps.dciIndex = props[i].dciIndex;
                    newProps.local = false;
                    newProps.bIsCooperative = bCooperative;
                    newProps.networkFirst = networkFirst;
                    newProps.numMessagesToSend = numToSend;
                    newProps.gapTimeMillis = gapTime;
                    NodeCommand nc = new NodeCommand("dci"+props[i].dciIndex,"Network","Edit_Dlink",newProps);
                    NodeMediator.sendToDCI("dci"+props[i].dciIndex,nc);
                    // The edit path returns without saving the file.
                    return;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // A single TransportInterface is registered with both the protocol interface and the DCI,
        // and this shared object links the two.
        TransportInterface dti = new TransportInterface();
        DLinkProtocolInterface dpi = null;
        try
        {
            // Opening the remote connection is the step that can throw. The DCI is only
            // constructed if it succeeds.
            dpi = new DLinkProtocolInterfaceRemote(sIPAddress,port);
            dpi.registerTransportInterface(dti);
        
            DLinkCommunicationInterface dci = new DLinkCommunicationInterface(index,bIntrusive,bCooperative);
            dci.setNetworkFirst(networkFirst);
            dci.setNumberToSend(numToSend);
            dci.setGapTimeMillis(gapTime);
            dci.registerTransportInterface(dti);
        }
        catch (MDSException ex) // Failure
        {
            MDSMediator.send(new GUIMessage("Network Manager",GUIMessage.ERROR,GUIMessage.NONE,
                    "Unable to establish connection to "+sIPAddress+"/"+port));
            // On failure the ID "dci"+index is unregistered after the error is shown.
            NodeMediator.unregisterDCIColleague("dci"+index);
        }                
        // The file is rewritten after success and failure alike, except while loading.
        saveNodesToFile();
    }
    
    protected void addLocalDCI(String portID, int baudRate, int databits, 
        char parity, int stopbits, int index,boolean bIntrusive,boolean bCooperative,
        int networkFirst, int numToSend, long gapTime)
    {
        try
        {
            HardwarePropertiesDLink[] props = NodeMediator.getAllDCIProperties();
            for(int i=0;i<props.length;i++)
            {
                // Local DCIs match on port ID alone, so a request for the same port with different
                // line settings edits the existing DCI.
                if((props[i].local)&&(props[i].portID.equals(portID)))
                {
                    HardwarePropertiesDLink newProps = new HardwarePropertiesDLink();
                    newProps.bAllowIntrusive = bIntrusive;
                    newProps.baudRate = baudRate;
                    newProps.databits = databits;
                    newProps.parity = parity;
                    newProps.stopbits = stopbits;
                    newProps.dciIndex = props[i].dciIndex;
                    newProps.local = true;
                    newProps.portID = portID;
                    newProps.bIsCooperative = bCooperative;
                    newProps.networkFirst = networkFirst;
                    newProps.numMessagesToSend = numToSend;
                    newProps.gapTimeMillis = gapTime;
                    NodeCommand nc = new NodeCommand("dci"+props[i].dciIndex,"Network","Edit_Dlink",newProps);
                    NodeMediator.sendToDCI("dci"+props[i].dciIndex,nc);
                    return;
                }
            }
        }
        catch(Exception e)
        { }
        TransportInterface dti = new TransportInterface();
        try
        {
            DLinkProtocolInterface dpi = new DLinkProtocolInterfaceLocal(portID, baudRate, databits, 
                parity, stopbits);
            dpi.registerTransportInterface(dti);
            
            DLinkCommunicationInterface dci = new DLinkCommunicationInterface(index,bIntrusive,bCooperative);
            dci.setNetworkFirst(networkFirst);
            dci.setNumberToSend(numToSend);
            dci.setGapTimeMillis(gapTime);
            dci.registerTransportInterface(dti);
        }
        catch (MDSException e)
        {
            // Here the ID is unregistered before the error is reported, and the report goes
            // through this manager's send rather than MDSMediator.send.
            NodeMediator.unregisterDCIColleague("dci"+index);
            send(new GUIMessage("Network Manager", GUIMessage.ERROR, GUIMessage.NONE,
            "Unable to establish connection to "+portID));
        }
        saveNodesToFile();
    }
    
    /**
     * Causes appropriate responses to various Commands from the GUI
     */
    protected synchronized Object executeCommand(NodeCommand command)
    {
        try
        {
            String sComm = command.getCommand();
            String sAdd = command.getNodeAddress();
            System.err.println("COMM = "+sComm+" ADD="+sAdd);
            // AddNode returns "" on success, or a message string if the serial already exists.
            if(sComm.equals("AddNode"))
                return addNode(command);
            else if(sComm.equals("RemNode"))
                removeNodeBySerial(sAdd);
            else if(sComm.equals("SaveNodes"))
                saveNodesToFile();
            else if((sComm.equals("XPInterval"))||
            (sComm.equals("SingleInterval"))||(sComm.equals("GlobalInterval"))||
            (sComm.equals("GlobalIntervalSet")))
                NodeMediator.sendToPollEngineManager(command);
            else if(sComm.equals("AddDCI"))
            {
                synchronized(this)
                {
                    try
                    {
                        // A parameter of the wrong type throws a ClassCastException here, which
                        // the outer catch turns into null. A NumberFormatException also yields
                        // null, while an MDSException yields an "ERROR: " string.
                        HardwarePropertiesDLink params = (HardwarePropertiesDLink)command.getParameter();
                        addDCI(params);
                    }
                    catch(NumberFormatException ex)
                    {
                    }
                    catch(MDSException ex)
                    {
                        return ("ERROR: "+ex.getMessage());
                    }
                }
            }
            else if(sComm.equals("Delete_Dlink"))
            {
                synchronized(this)
                {
                    // The parameter is a full DCI ID of the form "dci"+index.
                    deleteDCI((String)command.getParameter());
                }
            }
            else if(sComm.equals("DiscDLink"))
                newTransparentNode((Message)command.getParameter());
            else if(sComm.equals("Edit_Dlink"))
            {
                synchronized(this)
                {
                    // The edit is routed by the index inside the new properties, and the DCI's
                    // reply is returned.
                    return NodeMediator.sendToDCIAndReceive("dci"+
                    ((HardwarePropertiesDLink)command.getParameter()).dciIndex,command);
                }
            }
            else if(sComm.equals("GetDCIList"))
            {
                System.err.println("GetDCIList");
                synchronized(this)
                {
                    HardwarePropertiesDLink[] retVal = getDCIList();
                    System.err.println("Returning "+retVal.length);
                    return retVal;
                }
            }
            else if(sComm.equals("Get_Ports"))
            {
                try
                {
                    // If the port library fails, its message is printed and null is returned.
                    return getPortList();
                }
                catch(Exception e)
                {
                    System.err.println(e.getMessage());
                    return null;
                }
            }
            else if(sComm.equals("AllParams"))
            {
                return getParams((String)command.getParameter());
            }
            else if(sComm.equals("Reload"))
            {
                reloadNodes();
            }
            else if(sComm.equals("GetAllMapNodeModelProperties"))
            {
                // Every registered node's properties are sent out one at a time. The caller gets
                // null.
                Node[] nodes = NodeMediator.getAllRegisteredNodes();
                for(int i=0;i<nodes.length;i++)
                {
                    send(nodes[i].getMapNodeModelProperties());
                }
            }
            else if(sComm.equals("DiscoverNodeInformation"))
            {
                MapNodeModelProperties ret = discoverNodeInformation(command.getNodeAddress(),
                                                                     (HardwareProperties)command.getParameter());
                System.err.println("RETURNING = "+ret);
                return ret;
            }
            else // any other command goes to the node with serial number sAdd
            {
                System.err.println("NetworkManager.Send to "+sAdd);
                
                System.err.println("NET="+NodeMediator.toStringNetwork());
                
                // Any command not named above goes to the node whose serial number is the
                // command's address, and that node's reply is returned.
                return NodeMediator.sendBySerialNumberAndReceive(sAdd,command);
            }
        }
        catch(Exception e)
        {
            // Any exception in dispatch, including a wrong parameter type, is printed and turned
            // into null.
            e.printStackTrace();
        }
        return null;
    }
 
    /**
     * Gets the default information from the given IP Address
     * Uses the given HardwareProperties
     */
    private MapNodeModelProperties discoverNodeInformation(String ipAddress, HardwareProperties prop)
    {
        MapNodeModelProperties retVal = new MapNodeModelProperties();
        // The SNMP interface serves every per-field query below, while the type is discovered
        // separately from the address.
        HardwareInterface inf = HardwareInterface.createSNMPHardwareInterface(ipAddress,prop);
        retVal.deviceType = NodeFactory.discoverSNMPType(ipAddress,prop);
        retVal.deviceAddress = ipAddress;
        
        // Only stable types are queried further. Unstable types get blank serial, name and MAC
        // values, with bStaticIP set to true.
        if(NodeFactory.isUnstableType(retVal.deviceType) == false)
        {
            String serial = NodeFactory.getSerialNumber(retVal.deviceType,inf);
            
            if(serial != null)
                retVal.serialNumber = serial;
            else
                retVal.serialNumber = "";
            System.err.println("Serial Done");

            String name = NodeFactory.getDeviceName(retVal.deviceType,inf);
            
            // With no name from the device, the display name becomes the device type, " @ " and
            // the address. For example, type T at address A gives "T @ A".
            if(name != null)
                retVal.displayName = name;
            else
                retVal.displayName = retVal.deviceType+" @ "+retVal.deviceAddress;
            System.err.println("Name Done");

            String[] mac = NodeFactory.getMacAddress(retVal.deviceType,inf);
            
            if(mac != null)
                retVal.sMacAddr = mac;
            else
                retVal.sMacAddr = new String[]{"",""};
            System.err.println("MAC Done");

            retVal.bStaticIP = NodeFactory.getIPMode(retVal.deviceType,inf);
            System.err.println("IP Mode Done");
        }
        else
        {
            retVal.serialNumber = "";
            retVal.displayName = "";
            retVal.sMacAddr = new String[]{"",""};
            retVal.bStaticIP = true;
        }
        
        return retVal;
    }
    
    /**
     * Returns all Data Variable Names associated with nodeType
     */
    private Vector<String> getParams(String nodeType)
    {
        // Names are returned in the order DefinitionFactory gives the definitions.
        Vector<String> retVal = new Vector<String>();
        DataValue[] definitions = DefinitionFactory.getAllDataDefinitions(nodeType);
        for(int i=0;i<definitions.length;i++)
            retVal.add(definitions[i].getName());
        return retVal;
    }
    
    /**
     * Deletes the DCI associated with dciID
     */
    private void deleteDCI(String dciID)
    {
        // Performance polling for the DCI stops before the DCI is unregistered, and the file is
        // then rewritten without it.
        pollEngine.removeFromPerformancePolling(dciID);
        NodeMediator.unregisterDCIColleague(dciID);
        saveNodesToFile();
    }
    
    /**
     * Returns a list of HardwareProperties for all DCIs
     */
    private HardwarePropertiesDLink[] getDCIList()
    {
        HardwarePropertiesDLink[] props = null;
        try
        {
            // If the lookup throws, the trace is printed and null is returned.
            props = NodeMediator.getAllDCIProperties();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return props;
    }
    
    /**
     * Returns all of the RS232 ports attached to this machine
     */
    protected String[] getPortList()
    {
        // Every port that javax.comm reports is listed by name, in enumeration order, with no
        // filtering by port type.
        Enumeration e = CommPortIdentifier.getPortIdentifiers();
        java.util.LinkedList l = new java.util.LinkedList();
        while(e.hasMoreElements())
        {
            CommPortIdentifier c = (CommPortIdentifier)e.nextElement();
            l.add(c.getName());
        }
        
        String[] retVal = new String[l.size()];
        for(int i=0;i<retVal.length;i++)
            retVal[i] = (String)l.get(i);
        return retVal;
    }
    
    /**
     * Saves all Nodes and DCIs to the Nodes File
     */
    protected synchronized void saveNodesToFile()
    {
        // Saves are skipped while loading or reloading, so entries that fail to load are not lost
        // from the file.
        if(bLoading)
            return;
        System.err.println("SaveNodesToFile()");
        HardwarePropertiesDLink[] dcis = NodeMediator.getAllDCIProperties();
        System.err.println("Saving "+dcis.length+" dcis.");
        Node[] nodes = NodeMediator.getAllRegisteredNodes();
        System.err.println("Saving "+nodes.length+" nodes.");
        // DCIs come first and nodes after. For example, 2 DCIs and 3 nodes give an array of 5,
        // with DCIs at 0–1 and nodes at 2–4, so loadNodes recreates the links before the nodes.
        DeviceProperties[] props = new DeviceProperties[nodes.length+dcis.length];
        for(int i=0;i<dcis.length;i++)
        {
            props[i] = dcis[i];
            System.err.println("                                 Saving dci"+
            dcis[i].dciIndex);
        }
        for(int i=0;i<nodes.length;i++)
        {
            props[(dcis.length)+i]=nodes[i].getNodeProperties();
            System.err.println("                                 Saving "+
            nodes[i].getColleagueID());
        }
        
        try
        {
            // A failed write is only printed. The registered nodes and DCIs in memory are
            // untouched.
            FileManagerIO.saveFile(FileManagerIO.nodesFile, props);
        }
        catch(java.io.FileNotFoundException ex)
        {
            ex.printStackTrace();
            // file not found
        }
        catch(java.io.IOException ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Implements NodeMediatorColleague method
     * Returns the colleagueID of this Colleague
     */
    public String getColleagueID()
    {
        // This ID matches the manager name passed to super.
        return "Network";
    }
    
    protected boolean isNodeExistsByAddress(String sAddress)
    {
        return NodeMediator.containsAddress(sAddress);
    }
    
    protected boolean isNodeExistsBySerial(String serial)
    {
        return NodeMediator.containsSerial(serial);
    }
    
    protected void discoverRemotesForMasterPoll(String masterSerial)
    {
        NodeCommand discoverRemotes = new NodeCommand(masterSerial,getColleagueID(),"Remotes",null);
        // The Remotes command is sent to the master node by serial number, and no reply is
        // awaited.
        NodeMediator.sendBySerialNumber(masterSerial,discoverRemotes);
    }

    /**
     * Applies the poll intervals and the SNMP timeout from the given properties
     */
    public void loadProperties(Properties props) {
        // Parsing stops at the first bad or missing value, because Integer.parseInt(null) throws
        // NumberFormatException. A bad connection value means no interval is set, while a bad
        // timeout still leaves the intervals set. The NullPointerException catch covers a null
        // props.
        try {
            int nPerfAvailInterval = Integer.parseInt(props.getProperty(FileManagerIO.perfAvailPoll));
            int nConnInterval = Integer.parseInt(props.getProperty(FileManagerIO.connPoll));
            
            // The same performance/availability value sets two intervals, each times 60, so 5
            // becomes 300. The connection interval is passed through unchanged.
            pollEngine.setAvailInterval(nPerfAvailInterval*60);
            pollEngine.setConnInterval(nConnInterval);
            pollEngine.setPerfInterval(nPerfAvailInterval*60);
            
            int timeout = Integer.parseInt(props.getProperty(FileManagerIO.snmpTimeout));
            // The timeout is multiplied by 1000, so 3 becomes 3000.
            SNMPInterface.setTimeout(timeout*1000);
        } catch(NumberFormatException e) {
            // Do nothing
        } catch(NullPointerException e) {
            // Do nothing
        }
    }
    private void reloadNodes()
    {
        try{
            DeviceProperties[] nodes = (DeviceProperties[]) FileManagerIO.openFile(FileManagerIO.nodesFile);
            bLoading = true;
            for(int i=0;i<nodes.length;i++)
            {
                // Only nodes whose serial is not registered are added. DCIs in the file are
                // skipped, and a missing file is silent. The file is not rewritten meanwhile.
                if((nodes[i] instanceof NodeProperties)&&(!isNodeExistsBySerial(((NodeProperties)nodes[i]).serialNumber)))
                {
                    // Only the listed exceptions are caught, and each of them ends the whole
                    // reload rather than just one entry. The finally block clears the flag
                    // whichever way the loop exits.
                    Node loadedNode = NodeFactory.loadNode((NodeProperties)nodes[i]);
                    loadNode(loadedNode);
                    
                    send(loadedNode.getMapNodeModelProperties());
                }
            }
        }
        catch(ClassCastException ex)
        {
            ex.printStackTrace();
        }
        catch(ClassNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch(java.io.FileNotFoundException ex)
        {
        }
        catch(java.io.IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            bLoading = false;
        }
    }
    
    /**
     * Loads information from NodeCommand command as a new Node
     */
    private Object addNode(NodeCommand command)
    {
        // The parameter type picks the action: map properties add a plain node, a Message adds a
        // transparent node, and a setAP NodeCommand adds a remote.
        if(command.getParameter() instanceof MapNodeModelProperties)
        {
            MapNodeModelProperties prop = (MapNodeModelProperties)command.getParameter();
            // The serial is checked here for the error message and again inside newNode.
            if(!isNodeExistsBySerial(prop.serialNumber))
            {
                MapNodeModelProperties retVal = newNode(prop);
                send(retVal);
                return "";
            }
            else
            {
                return "Device with Serial Number "+prop.serialNumber+" already exists in NetView";
            }
        }
        else if(command.getParameter() instanceof Message)
        {
            // The transparent node is built first, and then the message itself is forwarded to the
            // node registered at the command's address. Null is returned.
            newTransparentNode((Message)command.getParameter());
            NodeMediator.sendByAddress(command.getNodeAddress(),
            command.getParameter());
        }
        else if(command.getParameter() instanceof NodeCommand)
        {
            NodeCommand param = (NodeCommand)command.getParameter();
            if(param.getCommand().equals("setAP"))
            {
                HardwarePropertiesEntraNetRemote props = new
                HardwarePropertiesEntraNetRemote();
                // The unit ID is the node address without its first two characters, so "ab12"
                // gives "12". The AP serial comes from the inner command's parameter.
                props.nUnitID=param.getNodeAddress().substring(2);
                props.sAPSerialNumber = (String)param.getParameter();

                Node theNode = NodeFactory.createEntraNetRemote(param.getNodeAddress(), props);
                System.err.println(theNode.getClass().getName());
				addNode(theNode);
                
                // The new remote's properties are returned, unlike the first branch, which sends
                // them and returns "".
                return theNode.getMapNodeModelProperties();
            }
        }
        return null;
    }
    
    /**
     * Creates a new Node and returns its properties
     */
    private MapNodeModelProperties newNode(MapNodeModelProperties prop)
    {
        Node newNode=null;
        // If the serial is already registered, no node is created and the existing node's
        // properties are returned.
        if(!isNodeExistsBySerial(prop.serialNumber))
        {            
            newNode = NodeFactory.createNode(prop);
            addNode(newNode); 
            return newNode.getMapNodeModelProperties();
        }
        else
            return NodeMediator.getNodeBySerial(prop.serialNumber).getMapNodeModelProperties();
    }
    
    /**
     * Creates a new Node from the given Message
     */
    private void newTransparentNode(Message msg)
    {
        Node newNode = NodeFactory.createNodeFromMessage(msg);
  
        // A different node already registered at the same address is deleted first, so the new one
        // replaces it. The identity check keeps a node the factory returned that is already the
        // registered one.
        Node oldNode = NodeMediator.getNodeByAddress(newNode.getAddress());
        if(oldNode != null && oldNode != newNode)
        {
            System.err.println("Changing "+newNode);
            System.err.println("Changing node!!!! to "+newNode.getThisType());
            removeNodeByAddress(newNode.getAddress());
        }
        // When a replacement happens, the file is written twice: once by the removal and once
        // here.
        addNode(newNode); // calls save nodes to file
        send(newNode.getMapNodeModelProperties());
    }
    
    /**
     * Registers the given Node and saves the Nodes File
     */
    private void addNode(Node toAdd)
    {
        try
        {
            // A failed registration is ignored silently, and the file is saved anyway.
            NodeMediator.registerColleague(toAdd);
        }
        catch(MDSException ex)
        {
        }
        saveNodesToFile();
    }

    /**
     * Loads the given Node
     */
    private void loadNode(Node toAdd)
    {
        System.err.println("Node to Load "+toAdd);
        try
        {
            // This is the same as addNode(Node) except that a failed registration prints its
            // trace.
            NodeMediator.registerColleague(toAdd);
        }
        catch(MDSException ex)
        {
            ex.printStackTrace();
        }
        saveNodesToFile();
    }
    
    /**
     * Removes the Node represented by toRemoveSerial
     */
    private void removeNodeBySerial(String toRemoveSerial)
    {
        // Removal depends on the node's own delete, and the file is rewritten afterwards.
        Node theNode = NodeMediator.getNodeBySerial(toRemoveSerial);
        theNode.delete();
        saveNodesToFile();
    }
    
    private void removeNodeByAddress(String toRemoveAddr)
    {
        // This works like removeNodeBySerial but looks the node up by address.
        Node theNode = NodeMediator.getNodeByAddress(toRemoveAddr);
        theNode.delete();
        saveNodesToFile();
    }
    
    /**
     * Returns the lowest DCI index not yet in use
     */
    private int getNewDCIIndex()
    {
        int retVal = 0;
        HardwarePropertiesDLink[] dcis = NodeMediator.getAllDCIProperties();
        
        java.util.Vector<Integer> vUsed = new java.util.Vector<Integer>();
        
        // Every index in use is collected first. The search below then takes the smallest unused
        // one, so with no DCIs it returns 0.
        for(int i=0;i<dcis.length;i++)
            vUsed.add(Integer.valueOf(dcis[i].dciIndex));
        
        // Among 0 to dcis.length there are more candidates than used indexes, so this loop always
        // ends within dcis.length+1 steps.
        for(int i=0;true;i++)
        {
            if(!vUsed.contains(i))
            {
                retVal = i;
                break;
            }
        }
        return retVal;
    }
}
