package MDS.Nodes.Types;

import MDS.Exceptions.MDSException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.ConnectionMessage;
import MDS.Nodes.DataValue;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.NetAvailabilityObject;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.NodeMediatorColleague;
import MDS.Nodes.NodeProperties;
import MDS.Nodes.PerfStats;
import MDS.Nodes.PollEngineCommand;
import MDS.Nodes.TrapHandler;
import MDS.Nodes.ValuesCollection;
import MDS.Traps.MDSTrapInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * abstract class for extending different Node types to. Contains all
 * functionality for nodes in the MDS environment.
 */
public abstract class Node implements NodeMediatorColleague
{
    /** if the connectivity poll is enabled */
    private boolean connectivityPoll = false;

    /** if the performance poll is enabled */
    private boolean performancePoll = false;

    /** Trap Handlers for this node */
    protected Vector<TrapHandler> trapHandlers = new Vector<TrapHandler>();

    /** The serial number/ID of the node */
    protected String sSerialNumber;

    /** The name of the node as it displays on the map */
    protected String sDisplayName;

    /** The address of the node */
    protected String sAddress;

    /** File that contains the custom icon for display on the map */
    protected File fCustomIcon;

    /** The hardware interface for connecting to the node */
    protected HardwareInterface hardwareInterface;

    /**
     * A collection of known values for this node keyed to an identifier for
     * that data value
     */
    protected ValuesCollection valuesCollection = new ValuesCollection(getThisType());

    /**
     * list of parameters that this notes uses in performance polling
     */
    protected Vector<String> pollParameters = new Vector<String>();

    /** the number of connection attempts made associated with availability calcutation */
    protected int nConnectAttempts = 0;

    /** the number of connection attempts that were successful associated with availability calcutation */
    protected int nConnectSuccess = 0;

    /** the date and time that connectivity polling started */
    protected Timestamp startTime;

    /** whether or not the link is down for this node */
    protected boolean linkDown = false;

    /** a contant that represents a linkDown trap */
    protected static final byte linkDownByte = 2;
    /** a constant that represents a linkUp trap */
    protected static final byte linkUpByte = 3;
    
    /**
     * Default Constructor
     */
    private Node()
    {
        // Only reachable through Node(String), so every node gets a serial after the icon is
        // cleared.
        fCustomIcon = null;
    }
  
    /**
     * Constructor for the node
     *
     * @param serial The serial number to assign the node
     */
    public Node(String serial)
    {
        this();
        // The serial is also the colleague ID used to register and unregister with NodeMediator,
        // so it should not change after registration.
        sSerialNumber = serial;
    }
    
    /**
     * Get the serial number for this node
     *
     * @return the serial number of the node
     */
    public String getSerialNumber()
    {
        return sSerialNumber;
    }

    public HardwareInterface getHardwareInterface()
    {
        // May be null until setHardwareInterface is called. Callers such as checkConnection and
        // getNodeProperties dereference it without a check.
        return hardwareInterface;
    }

    public void setHardwareInterface(HardwareInterface hwif)
    {
        hardwareInterface = hwif;
    }
    /**
     * Register MIBS for this Node Type.
     */
    public static void registerMIBS()
    {
    }
    
    /**
     * @return the node type Constant.
     */
    public static String getType()
    {
        // Subclasses hide this static with their own constant. Code that needs the runtime type
        // must call getThisType instead.
        return "Generic";
    }
    
    public String getThisType()
    {
        // This is called from a field initializer, before any subclass constructor body runs.
        // Overrides therefore must return a constant and must not read subclass fields.
        return Node.getType();
    }
    
    /**
     * Return a dotted decimal string of this str. i.e. DD
     * 
     * @param sInput - the str to build dotted decimal string on.
     * @return String - the dotted decimal string
     */
    public String str2dd(String sInput)
    {
        // Prefixes the character count, then adds each character's code. For example, "AB" becomes
        // ".2.65.66". Codes are UTF-16 units, so non-ASCII characters give values above 255. An
        // empty string gives ".0".
        String retVal = "." + sInput.length();
        
        for (int i = 0; i < sInput.length(); i++)
        {
            char cBuff = sInput.charAt(i);
            int nBuff = (int)cBuff;
            
            retVal = retVal + "." + nBuff;
        }
        
        return retVal;
    }
    
    /**
     * Notifies the network manager that the performance stats of this node are being polled.
     */
    public void poll()
    {
        GUIMessage pollMessage = new GUIMessage(getSerialNumber(),
                                                GUIMessage.POLL,
                                                GUIMessage.PERFORMANCE,
                                                "Polling Performance stats for " + 
                                                getAddress());

        // This only announces the poll to the network manager; no values are read here.
        NodeMediator.sendToNetworkManager(pollMessage);
    }

    /**
     * method to add a String to the parameter list of this node
     *
     * @param param - the String to add to the parameter list of this node.
     */
    public void addPollParam(String param)
    {
        String identifier = valuesCollection.getIdentifier(param);

        // A name the values collection has no identifier for is silently dropped. Duplicates are
        // not checked here.
        if (identifier != null)
        {
            pollParameters.add(param);
        }
    }
    
    
    /**
     * Method to remove a String from the parameter list of this node.
     *
     * @param param  - the String to remove from the parameter list of this node.
     */
    public void removePollParam(String param)
    {
        // Removes only the first matching entry, and does nothing if the name is absent.
        pollParameters.remove(param);
    }
    
    /**
     * @return String - The address of the node
     */
    public String getAddress()
    {
        // This is null until an address is set, and "" after clearAddress.
        return sAddress;
    }
    
    /**
     * Set the address of the node
     * 
     * @param address - the String representation of the value to set as the address of the node
     */
    public void setAddress(String address)
    {
        if (address == null)
        {
            // A null address unregisters the old one instead of registering null.
            clearAddress();
        }
        else
        {
            sAddress = address;
            // The mediator maps this address to the serial, so each address change must go through
            // here to keep that map current.
            NodeMediator.registerAddress(getSerialNumber(), address);
        }
    }
    
    /**
     * Clear the address of the node from the NodeMediator
     */
    public void clearAddress()
    {
        // The current address is unregistered before it is overwritten with "" rather than null.
        NodeMediator.unregisterAddress(sAddress);
        sAddress = "";
    }
    
    /**
     * Method use to store the values passed in the NodeProperties inside the node for future use.
     *
     * @param nodeProperties
     */
    public void extractNodeProperties(NodeProperties nodeProperties)
    {
        String address = nodeProperties.deviceAddress;

        // The poll flags are applied first, and each sends a poll engine command only when its
        // state changes.
        setPerformancePoll(nodeProperties.bPerformancePoll);
        setConnectivityPoll(nodeProperties.bConnectivityPoll);
        setAddress(address);
        setDisplayName(nodeProperties.sName);
        // Replaces the whole collection, so values held before this call are discarded.
        valuesCollection = new ValuesCollection(getThisType());
        valuesCollection.setValues(nodeProperties.values);

        // A null or empty list keeps the current poll parameters. Otherwise the given Vector is
        // shared, not copied.
        if (nodeProperties.pollParams != null && nodeProperties.pollParams.size() > 0)
        {
            pollParameters = nodeProperties.pollParams;
        }
        fCustomIcon = nodeProperties.fCustomIcon;
    }
    
    /***
     * enable and disable connectivity polling. this will also tell the poll engine manager.
     * @param b true will enable connecticity poll false will disable.
     */
    private void setConnectivityPoll(boolean b)
    {
        PollEngineCommand pc = null;
        if (b && !connectivityPoll)
        {
            pc = new PollEngineCommand(PollEngineCommand.CONN_POLL, PollEngineCommand.REGISTER, getSerialNumber());
        }
        else if (!b && connectivityPoll)
        {
            pc = new PollEngineCommand(PollEngineCommand.CONN_POLL, PollEngineCommand.UNREGISTER, getSerialNumber());
        }
       
        if(pc != null)
        {
            NodeMediator.sendToPollEngineManager(pc);
        }
        
        connectivityPoll = b;
        
    }
    /***
     * enable and disable Performance polling. this will also tell the poll engine manager.
     * @param b true will enable Performance poll false will disable.
     */    
    private void setPerformancePoll(boolean b)
    {
        PollEngineCommand pc = null;
        if(b && !performancePoll)
        {
            pc = new PollEngineCommand(PollEngineCommand.PERF_POLL, PollEngineCommand.REGISTER, getSerialNumber());
        }
        else if (!b && performancePoll)
        {
            pc = new PollEngineCommand(PollEngineCommand.PERF_POLL, PollEngineCommand.UNREGISTER, getSerialNumber());
         }
        
        if(pc != null)
        {
            NodeMediator.sendToPollEngineManager(pc);
        }
        
        performancePoll = b;
    }
    
    /**
     * Get the node properties of the node.
     * 
     * <br> Method use to get all the properties of this node.
     * <br> and put them into NodeProperties for easy use in saving this 
     * <br> node.
     *
     * @return NodeProperties - the newly filled node properties object.
     * <p>
     * s.t.> none
     * <p>
     * s.t.< none
     * 
     */
    public NodeProperties getNodeProperties()
    {
        NodeProperties nodeProperties = new NodeProperties();
        nodeProperties.serialNumber = this.getSerialNumber();
        nodeProperties.sType = this.getThisType();
        nodeProperties.values = valuesCollection.getValues();
        nodeProperties.deviceAddress = this.getAddress();
        // This is the live Vector, not a copy, so later edits to the node's parameters show
        // through the returned object.
        nodeProperties.pollParams = pollParameters;
        nodeProperties.sName = this.getDisplayName();
        // This throws NullPointerException if no hardware interface is set.
        nodeProperties.hardwareProperties = hardwareInterface.getProperties();
        nodeProperties.bConnectivityPoll = connectivityPoll;
        nodeProperties.bPerformancePoll = performancePoll;
        nodeProperties.fCustomIcon = fCustomIcon;
        
        return nodeProperties;
    }
    
    /**
     * Get the MapNodeModelProperties of this node.
     * 
     * <br> Method use to get all the properties of this node  
     * <br> and put them into MapNodeModelProperties for easy use in 
     * <br> persisting this node to the map.
     *
     * @return MapNodeModelProperties - the newly filled map node model 
     * properties object.
     * 
     * <p>
     * s.t.> none
     * <p>
     * s.t.< none
     * 
     */
    public MapNodeModelProperties getMapNodeModelProperties()
    {
        MapNodeModelProperties prop = new MapNodeModelProperties();
        
        prop.deviceAddress = this.getAddress();
        prop.serialNumber = this.getColleagueID();
        prop.deviceType = this.getThisType();
        prop.displayName = this.getDisplayName();
        
        try
        {
            // A node without a hardware interface yields properties with hardwareProperties left
            // unset.
            prop.hardwareProperties = hardwareInterface.getProperties();
        }
        catch (NullPointerException ex)
        {
        }

        prop.customIcon = fCustomIcon;
        prop.bConnectivityPoll = connectivityPoll;
        prop.bPerformancePoll = performancePoll;

        return prop;
    }
    
    /**
     * Set the display name for the node
     *
     * @param sName
     */
    public void setDisplayName(String sName)
    {
        sDisplayName = sName;
    }
    
    /**
     * get the Display name for the node.
     * @return String - the display name of the mode.
     */
    public String getDisplayName()
    {
        return sDisplayName;
    }

    /**
     * Method to receive data from the NodeMediator wrapper.
     * <br>this will handle all messages to a node from the NodeMediator.
     *
     * @param message  - the Object encapsulating the data to be sent.
     * can be of several types notes commands,
     * trap and poll engine commands
     * @return Object - and Object casted into the available return type.
     * 
     * @throws MDSException - Throws an MDS exception when things dont go to plan.
     * <p>
     * s.t.> Node is a registerd colleague of the Node
     * <p>
     * s.t.< none
     */
    public Object receiveFromNodeMediator(Object message) throws MDSException
    {
        // Node commands and poll engine commands return their result, traps always return null,
        // and any other message type is ignored.
        if (message instanceof NodeCommand)
        {
            return executeCommand((NodeCommand) message);
        }
        else if (message instanceof MDSTrapInfo)
        {
            processTrap((MDSTrapInfo) message);
        }
        else if (message instanceof PollEngineCommand)
        {
            return executeCommand((PollEngineCommand) message);
        }
        
        return null;
    }
    
    /**
     * Return a unique ID that represents this colleague.
     * 
     * @return String - a unique ID that will represent this colleague.
     */
    public String getColleagueID()
    {
        return getSerialNumber();
    }
    
    /**
     * Checks whether a device is reachable at the given address.
     * 
     * @param sAddress -  a  String representation of the address to send the 
     * identify message to. usually an IP address.
     * @return boolean - whether or not the address is reachable.
     * true the node is there. false it isn't
     */
    public static boolean identify(String sAddress)
    {
        boolean result;
        try
        {
            InetAddress address = InetAddress.getByName(sAddress);
            
            // Waits at most 3000 ms. An unresolvable name or an I/O error counts as unreachable.
            result = address.isReachable(3000);
        }
        catch (UnknownHostException e)
        {
            result = false;
        }
        catch (IOException e)
        {
            result = false;
        }
        
        return result;
    }
    
    /**
     * Method will get from the collection. no long running get here.
     * get the dataValue from the collection of value that this node knows about
     * and sends a PerformanceStat object to the networkmanager
     * 
     * @param param - String value that represents the parameter to be got from the collection
     * <p>
     * s.t.> The ValuesCollection has named item param
     * <p>
     * s.t.< The network manager has received the stats.
     * 
     */
    private void getValueFromCollection(String param)
    {
        // Any failure, such as a missing value or a null collection time, is logged and nothing is
        // sent.
        try
        {
            System.err.println("Get Value("+ getAddress() + "): " + param);
            DataValue toSend = getKnownValue(param);
            PerfStats ps = new PerfStats(getColleagueID());
            
            ps.addStat(toSend.getName(),  toSend.toDisplayString());
            ps.pollTime = toSend.getCollectionTime().toString();
            
            System.err.println("PerfStats("+ getAddress() + "): " + ps.toString());
            
            NodeMediator.sendToNetworkManager(ps);
        }
        catch(Exception ex)
        {
            System.err.println(">>>> Exception Getting Value! " + param);
        }
    }
    
    /**
     * Method will get from the radio. long running get here.
     * gets the dataValue from the hardware interface
     * and sends a PerformanceStat object to the networkmanager
     * 
     * @param param - String value that represents the parameter to be got from the radio
     * <p>
     * s.t.> param refers to a know variable in the definition factory for the 
     * node
     * <p>
     * s.t.< The ValuesCollection will have the named item param
     * 
     */
    private void getValueFromHardware(String param)
    {
        try
        {
            System.err.println("Get Value From Radio: " + param);
            // A failure is printed and no stats are sent, e.g. when getUnknownValue returns null.
            DataValue dv = DefinitionFactory.getDefinition(this, param);
            DataValue toSend = getUnknownValue(dv.getIdentifier());
            PerfStats ps = new PerfStats(getColleagueID());

            ps.addStat(toSend.getName(),  toSend.toDisplayString());
            ps.pollTime = toSend.getCollectionTime().toString();
            NodeMediator.sendToNetworkManager(ps);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * executes a Poll Engine Command
     * @param command - the PollEngineCommand to examine and possibly transmit to another type for execution.
     * @return null for most. some return Boolean[] inportant for GUI's
     */
    public Object executeCommand(PollEngineCommand command)
    {
        // Only COMM_GET, COMM_SET_FALSE and COMM_SET_TRUE, on the CONN_POLL or PERF_POLL thread, are
        // acted on; anything else is ignored.
        if(command.nCommand == PollEngineCommand.COMM_GET)
        {
            return getPollInformation();
        }
        else if(command.nCommand == PollEngineCommand.COMM_SET_FALSE)
        {
            if(command.nPollThread == PollEngineCommand.CONN_POLL)
            {
                removeFromConnectivityPolling();
            }
            else if(command.nPollThread == PollEngineCommand.PERF_POLL)
            {
                removeFromPerformancePolling();
            }
        }
        else if(command.nCommand == PollEngineCommand.COMM_SET_TRUE)
        {
            if(command.nPollThread == PollEngineCommand.CONN_POLL)
            {
                addToConnectivityPolling();
            }
            else if(command.nPollThread == PollEngineCommand.PERF_POLL)
            {
                addToPerformancePolling();
            }
        }
        return null;
    }

    /**
     * @return Boolean[] - returns array of Boolean. 
     * Boolean object one is connectivity poll Booleam object two is performance poll
     * </br> means indexes are 0 for connectivity and 1 for performance poll. 
     */
    private Boolean[] getPollInformation()
    {
        // Index 0 is the connectivity flag and index 1 is the performance flag.
        Boolean[] retVal = new Boolean[2];
        
        retVal[0] = new Boolean(connectivityPoll);
        retVal[1] = new Boolean(performancePoll);
        
        return retVal;
    }
    /**
     * removes the node to no-longer poll.
     */
    protected void removeFromConnectivityPolling()
    {
        // This clears the flag and sends the removal even if polling was already off, unlike the
        // setters, which send only on change.
        connectivityPoll = false;
        PollEngineCommand pc = new PollEngineCommand(PollEngineCommand.CONN_POLL, PollEngineCommand.COMM_SET_FALSE, getSerialNumber());
                
        NodeMediator.sendToPollEngineManager(pc);
    }

    /**
     * removes the node to no-longer poll.
     */
    protected void removeFromPerformancePolling()
    {
        performancePoll = false;
        
        PollEngineCommand pc = new PollEngineCommand(PollEngineCommand.PERF_POLL, PollEngineCommand.COMM_SET_FALSE, getSerialNumber());
                
        NodeMediator.sendToPollEngineManager(pc);
    }

    /**
     * add the node to the polling engine or "start" polling.
     */
    protected void addToConnectivityPolling()
    {
        // Sends the add command even if polling was already on.
        connectivityPoll = true;
        PollEngineCommand pc = new PollEngineCommand(PollEngineCommand.CONN_POLL, PollEngineCommand.COMM_SET_TRUE, getSerialNumber());
        NodeMediator.sendToPollEngineManager(pc);
    }

    /**
     * add the node to the polling engine or "start" polling.
     */
    protected void addToPerformancePolling()
    {
        performancePoll = true;
        
        PollEngineCommand pc = new PollEngineCommand(PollEngineCommand.PERF_POLL, PollEngineCommand.COMM_SET_TRUE, getSerialNumber());
                
        NodeMediator.sendToPollEngineManager(pc);
    }
    
    /**
     * Will Execute the given node command and return a result if applicable.
     * 
     * @param command - the NodeCommand to be executed.
     * @return Object - Returns either null or a requested value from the 
     * execution of the command
     */
    public Object executeCommand(NodeCommand command)
    {
        String sComm = command.getCommand();
        // Command names must match exactly; unrecognised commands return null and do nothing.
        if (sComm.equals("GetValue"))
        {
            getValueFromCollection((String)command.getParameter());
        }
        else if(sComm.equals("GetValueFromRadio"))
        {
            getValueFromHardware((String)command.getParameter());
        }
        else if (sComm.equals("AddPollParam"))
        {
            if(command.getParameter() instanceof String)
            {
                addPollParam((String)command.getParameter());
            }
            else if (command.getParameter() instanceof DataValue)
            {
                addPollParam(((DataValue)command.getParameter()).getName());
            }
        }
        else if (sComm.equals("RemPollParam"))
        {
            if(command.getParameter() instanceof String)
            {
                removePollParam((String)command.getParameter());
            }
            else if (command.getParameter() instanceof DataValue)
            {
                removePollParam(((DataValue)command.getParameter()).getName());
            }
        }
        else if (sComm.equals("poll"))
        {
            poll();
        }
        else if (sComm.equals("ping"))
        {
            checkConnection();
        }
        else if (sComm.equals("AvailPoll"))
        {
            getAvailability();
        }
        else if (sComm.equals("PollParams"))
        {
            return getParameters();
        }
        else if (sComm.equals("UpdatePollParams"))
        {
            // The parameter must be a Vector of names. Once the list is reconciled, the network
            // manager is asked to save the nodes.
            addParameters((Vector<String>) command.getParameter());
            NodeCommand save = new NodeCommand(getColleagueID(), "", "SaveNodes", this);
            NodeMediator.sendToNetworkManager(save);
        }
        else if (sComm.equals("EditNode"))
        {
            MapNodeModelProperties prop = (MapNodeModelProperties) command.getParameter();
            editNodeProperties(prop);
            // Sends back the updated map properties so the map reflects the edit.
            NodeMediator.sendToNetworkManager(this.getMapNodeModelProperties());
        }
        else if(sComm.equals("PollSettings"))
        {
            PollEngineCommand pc = (PollEngineCommand) command.getParameter();
           return executeCommand(pc);
        }
        
        return null;
    }
    
    /***
     * @return a vector of polling parameters.
     */
    protected Vector<String> getParameters()
    {
        // Returns a copy, so callers cannot change the node's poll list.
        Vector<String> vToSend = new Vector<String>(pollParameters);
        
        return vToSend;
    }
    
    /***
     * @param prop - Map Node Model propererties
     */
    public void editNodeProperties(MapNodeModelProperties prop)
    {
        setDisplayName(prop.displayName);
        
        // Commands go to the poll engine only when a flag actually changes. The address is not
        // touched here.
        if(prop.bConnectivityPoll && !connectivityPoll)
        {
            addToConnectivityPolling();
        }
        else if(!prop.bConnectivityPoll && connectivityPoll)
        {
            removeFromConnectivityPolling();
        }
        
        if(prop.bPerformancePoll && !performancePoll)
        {
            addToPerformancePolling();
        }
        else if(!prop.bPerformancePoll && performancePoll)
        {
            removeFromPerformancePolling();
        }

        fCustomIcon = prop.customIcon;
    }
    
    /***
     * adds the given parameters that are not yet polled and removes
     * the polled parameters that are not in the given list.
     * @param parameters
     */
    private void addParameters(Vector<String> parameters)
    {
        Iterator<String> paramIter = parameters.iterator();
        String next;
        
        while(paramIter.hasNext())
        {
            next = paramIter.next();
            // New names go through addPollParam, so names unknown to the values collection are
            // dropped. For example, current [a, b] with given [b, c] ends as [b, c] when c is
            // known.
            if(!pollParameters.contains(next))
            {
                addPollParam(next);
            }
        }
        
        // Removal runs after the additions, so anything not in the given list is gone afterwards.
        removeUnusedParameters(parameters);
    }
    
    /***
     * removes the poll parameters that are not in the given list.
     * @param newParameters
     */
    private void removeUnusedParameters(Vector<String> newParameters)
    {
        ListIterator<String> currentIter = pollParameters.listIterator();
        String check;
        
        while(currentIter.hasNext())
        {
            check = currentIter.next();
            if(!newParameters.contains(check))
            {
                // Removing through the iterator avoids a ConcurrentModificationException on the
                // Vector.
                currentIter.remove();
            }
        }
    }
    
    /**
     * Determine if the passed in String represents a transparent
     * radio type.
     * @param type
     * @return
     */
    static public boolean isTransparent(String type)
    {
        // This is an exact, case-sensitive match against each type constant; a null type throws
        // NullPointerException.
        return (type.equals(TransNetNode.getType()) ||
                type.equals(TransNetMaster.getType()) ||
                type.equals(TransNetRemote.getType()) ||
                type.equals(TransparentNode.getType()) ||
                type.equals(X710Node.getType()) ||
                type.equals(X790Node.getType()) ||
                type.equals(X810Master.getType()) ||
                type.equals(X810Node.getType()) ||
                type.equals(X810Remote.getType()));
    }
    
    static public boolean isMDSRadioNode(String type)
    {
        // Generic SNMP types count as radio nodes here as well.
        return 
               (type.equals(EntraNetAPNode.getType())
                || type.equals(EntraNetRemoteNode.getType())
                || type.equals(FiveSeriesNode.getType())
                || type.equals(GateNetNode.getType())
                || type.equals(INetAPNode.getType())
                || type.equals(INetStaNode.getType())
                || type.equals(LEDRNode.getType())
                || type.equals(MercuryAPNode.getType())
                || type.equals(MercuryRemoteNode.getType())

                || type.equals(GenericSNMPNode.getType())
                || type.equals(UnstableGenericSNMPNode.getType()));
    }
    
    /**
     * Method handle a trap from the Node.
     * @param trap
     */
    public void processTrap(MDSTrapInfo trap)
    {
        // We do these things regardless of the parameters of the trap....
        // 1. Set the SerialNumber
        trap.deviceSerialNumber = getSerialNumber();

        // 2. Process the trap with any associated TrapHandlers
        for(int i = 0; i < trapHandlers.size(); i++)
        {
            // Handlers run in insertion order, after the serial is set, and they may change the
            // trap before it is forwarded.
            trapHandlers.get(i).process(trap);
        }
        
       System.err.println(NodeMediator.toStringNetworkLinks());
       NodeMediator.sendToNetworkManager(trap);
    }
    
    /**
     * Use to get one of the DataVlaues that this node knows about.
     * <br> 1. Value will be there unless a node is Newly added.
     * <br> 2. Then value should be known but may not.
     *
     * @param param - String identifier for the data value
     * @return DataValue - found or null.
     * <p>
     * s.t.> none
     * <p>
     * s.t.< none
     */
    public DataValue getKnownValue(String param)
    {
        DataValue retVal = null;
        
        try
        {
            retVal = valuesCollection.get(param);
            // A known entry with no value yet is retried once while holding the collection's lock.
            // The entry is returned even if its value is still null. If the name is absent, the
            // result is null.
            if(retVal.getValue() == null)
            {
                throw new MDSNotFoundException();
            }
        }
        catch(MDSNotFoundException e)
        {
            try
            {
                synchronized(valuesCollection)
                {
                    retVal = valuesCollection.get(param);
                }
            }
            catch(MDSNotFoundException ex)
            {
            }
        }
        
        return retVal;
    }
    
    /**
     * Use to get one of the DataValues from the hardware interface.
     * <br> 1. get the value for the identifier from the interface.
     * <br> 2. get the definition for the identifier.
     * <br> 3. store the value in the values collection.
     * 
     * @param identifier
     *            the identifier (OID) of the value to get
     * @return a DataValue that has the value currently in
     *         the Node. null if the value could not be read or an error occurred.
     * 
     * <p>
     * s.t.> none
     * <p>
     * s.t.< if the value was read the ValuesCollection holds it
     */
    public DataValue getUnknownValue(String identifier)
    {
        DataValue retVal = null;

        try
        {
            System.err.println("Getting " + identifier);
            String value = hardwareInterface.getValue(identifier);

            // A null read leaves the collection untouched and returns null.
            if(value != null)
            {
                retVal = DefinitionFactory.getDefinitionByOID(identifier);
                System.err.println(identifier + " = " + value);
                
                // The raw string is stored under the definition's name and then read back, so the
                // caller gets the stored DataValue with its collection time.
                valuesCollection.put(retVal.getName(), value);
                retVal = valuesCollection.get(retVal.getName());
                System.err.println("Got " + identifier +  (retVal.getValue() != null));
            }
            
            return retVal;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Make this node a identical copy of another node.
     * @param node
     */
    public void copy(Node node)
    {
        // These are shared references, not copies. Serial, address, poll flags, icon and trap
        // handlers are not copied.
        valuesCollection = node.valuesCollection;
        pollParameters = node.pollParameters;
        startTime = node.startTime;
        nConnectSuccess = node.nConnectSuccess;
        nConnectAttempts = node.nConnectAttempts;
        hardwareInterface = node.hardwareInterface;
        sDisplayName = node.sDisplayName;
    }
    
    /**
     * Update pollParams for firmware.
     * @return
     */
    public int updateFirmwareParams()
    {
        // The base node has no firmware-specific parameters and always reports 0.
        return 0;
    }

    /**
     * Pings the node through its hardware interface to see if the device is still reachable.
     */
    public void checkConnection()
    {
        // The first attempt after a reset starts a new availability window.
        if (nConnectAttempts == 0)
        {
            startTime = new Timestamp(System.currentTimeMillis());
        }
        nConnectAttempts++;
        
        if (hardwareInterface.ping())
        {
            System.err.println("PING SUCCESSFUL");
            nConnectSuccess++;
            // A link-up trap is sent only on the transition from down, not on every successful
            // ping.
            if(linkDown)
            {
            	linkDown = false;
            	sendGenericTrap(linkUpByte);
            }
            
            GUIMessage pollMessage = new GUIMessage(getColleagueID(),
                                                    GUIMessage.POLLCOMPLETE,
                                                    GUIMessage.CONNECTIVITY,
                                                    getAddress() + " is connected");
            
            NodeMediator.sendToNetworkManager(pollMessage);
            ConnectionMessage cm = new ConnectionMessage();
            cm.serial = this.getSerialNumber();

            cm.bAssociated = true;
            MDSMediator.send(cm);
        }
        else
        {
            System.err.println("PING FAILED");
            // A link-down trap is sent only on the first failure, so repeated failures do not
            // repeat the trap.
            if(!linkDown)
            {
            	linkDown = true;
            	sendGenericTrap(linkDownByte);
            }
            GUIMessage pollMessage = new GUIMessage(getColleagueID(),
                                                    GUIMessage.POLLCOMPLETE,
                                                    GUIMessage.CONNECTIVITY,
                                                    getAddress() + " is not connected");
            
            NodeMediator.sendToNetworkManager(pollMessage);

            ConnectionMessage cm = new ConnectionMessage();
            cm.serial = this.getSerialNumber();
            cm.bAssociated = false;
            MDSMediator.send(cm);
        }
        
    }
    
    protected void sendConnectionMessage(boolean conn)
    {
        // The associated serial is left null.
        sendConnectionMessage(conn, null);
    }
    
    protected void sendConnectionMessage(boolean conn, String assoc)
    {
        ConnectionMessage cm = new ConnectionMessage();
        cm.serial = this.getSerialNumber();
        cm.bAssociated = conn;
        cm.associatedSerial = assoc;
        MDSMediator.send(cm);
    }
    
    /**
     * Sends the collected connected poll values for this node off to the GUI.
     */
    public void getAvailability()
    {
        Timestamp endTime = new Timestamp(System.currentTimeMillis());
        
        // Nothing is reported until checkConnection has run at least once. For example, 8
        // successes out of 10 attempts are sent as those two counts.
        if (startTime != null)
        {
            NetAvailabilityObject avail = new NetAvailabilityObject(getAddress(),
                                                                    startTime,
                                                                    endTime,
                                                                    nConnectAttempts,
                                                                    nConnectSuccess);
            
            NodeMediator.sendToNetworkManager(avail);

            // The counts are reset but startTime is kept. A call before the next ping therefore
            // reports zero attempts from the old start time, and the next ping starts a new
            // window.
            nConnectAttempts = 0;
            nConnectSuccess = 0;
            GUIMessage pollMessage = new GUIMessage(getColleagueID(),
                                                    GUIMessage.POLLCOMPLETE,
                                                    GUIMessage.AVAILABILITY,
                                                    "Received Availability for " + getAddress());

            NodeMediator.sendToNetworkManager(pollMessage);
        }
    }
    
    /**
     * Determines if the given parameter is one of the poll parameters of this node.
     */
    public boolean hasParameter(String param)
    {
        // Matching is exact, using the strings' equals.
        if(pollParameters.contains(param))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Sends a generic trap simulating the receipt of an actual trap.
     */
    protected void sendGenericTrap(byte genTrapID)
    {
    	System.err.println("Sent Trap");
        MDSTrapInfo trap = new MDSTrapInfo();
        // This follows the SNMPv2 numbering of v1 generic traps, which is one higher than the
        // generic trap ID. For example, linkDown 2 gives ".5.3" and linkUp 3 gives ".5.4".
        trap.sEnterpriseOid = "1.3.6.1.6.3.1.1.5." + (genTrapID + 1);
        trap.sAgentAddress = this.getAddress();
        trap.nGenericTrap = genTrapID;
        trap.nSpecificTrap = 0;
        trap.sVersion = "SNMPv1";
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Uses a 12-hour clock with an AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        trap.sArriveTime = format.format(now);

        // Any other ID leaves the names and severity unset.
        if (genTrapID == linkDownByte)
        {
        	trap.sGenericTrap = "linkDown";	
		    trap.nTrapSev = 5;	
		    trap.sSpecificTrap = "linkDown";	
        }
        else if (genTrapID == linkUpByte)
        {
        	trap.sGenericTrap = "linkUp";
		    trap.nTrapSev = 15;
		    trap.sSpecificTrap = "linkUp";
        }
		String sTrapDestnIP = null;
		try 
		{
		    // The trap goes to this host. If the name cannot be resolved, the destination stays
		    // null and is still passed to send.
		    sTrapDestnIP = InetAddress.getLocalHost().getHostName();
		    trap.sSourceAddress = sTrapDestnIP;
		}
		catch (UnknownHostException ex) 
		{	
		}
	    trap.send(sTrapDestnIP, "public");


    }
    
    /**
     * Get a String representation of this node.
     *
     * @return - the String representation of this node
     */
    public String toString()
    {
        return "(" + getColleagueID() + " " + getAddress() + " " + getThisType() + ")";
    }
    
    /**
     * Determines if two objects are equal.
     *
     * @param o - the object to compare
     * @return boolean - if the two objects are equal
     */
    public boolean equals(Object o)
    {
        boolean retVal = false;
        
        try {
            Node compare = (Node)o;
            
            if (compare.getThisType().equals(this.getThisType()) &&
                    compare.getAddress().equals(this.getAddress()))
            {
                retVal = true;
            }
        }
        catch (ClassCastException e)
        {
            retVal = false;
        }
        
        return retVal;
    }
    
    /**
     * Abstract Method that is used to set default parameters for that node type
     */
    public abstract void setDefaultParameters();
    
    /**
     * Removes the node.
     * 
     * <br> clears its address and removes it from polling
     * <br> the node will then be pulled from node mediator.
     */
    public void delete()
    {
        // The address is released first, the poll engine is told to drop the node next, and the
        // colleague is unregistered last.
        clearAddress();
        removeFromConnectivityPolling();
        removeFromPerformancePolling();
        NodeMediator.unregisterDCIColleague(getSerialNumber());
        NodeMediator.unregisterNodeColleague(getSerialNumber());
    }
    
    /**
     * Add another trap handler to the nodes storage vector
     * Do this only if it does not already exist
     * 
     * @param th - the TrapHandler to add.
     */
    public void addTrapHandler(TrapHandler th)
    {
        TrapHandler toAdd = th;
        
        Iterator iter = trapHandlers.iterator();
        while(iter.hasNext())
        {
            TrapHandler next = (TrapHandler) iter.next();
            // Handlers are unique by name, and the first one added wins. A null handler throws
            // NullPointerException.
            if(next.getName().equals(th.getName()))
            {
                toAdd = null;
            }
        }
        if(toAdd != null)
        {
            trapHandlers.add(toAdd);
        }
    }
    
    /**
     * Delete a trap handler named thName from the node storage
     * 
     * @param thName - the Name of the Trap Handler to delete
     */
    public void deleteTrapHandler(String thName)
    {
        TrapHandler toDelete = null;
        
        Iterator iter = trapHandlers.iterator();
        while(iter.hasNext())
        {
            TrapHandler next = (TrapHandler) iter.next();
            // Because names are unique, at most one handler matches. An unknown name does nothing.
            if(next.getName().equals(thName))
            {
                toDelete = next;
            }
        }
        if(toDelete != null)
        {
            trapHandlers.remove(toDelete);
        }
    }
}
