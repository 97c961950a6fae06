package MDS.Nodes.Types;

import MDS.Exceptions.MDSException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.DLink.DCI.Message;
import MDS.Nodes.DLink.DCI.MessageFactory;
import MDS.Nodes.DLink.DCI.ResponseMessage;
import MDS.Nodes.DLink.DCI.ResponseSuccessMessage;
import MDS.Nodes.DLinkInterface;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueAlarmCode;
import MDS.Nodes.DataValueBitSet;
import MDS.Nodes.DataValueBoolean;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DataValueScaleInteger;
import MDS.Nodes.DataValueSplitBitSet;
import MDS.Nodes.DataValueSplitDouble;
import MDS.Nodes.DataValueSplitInt;
import MDS.Nodes.DataValueString;
import MDS.Nodes.DataValueUnsignedInteger;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwarePropertiesDLink;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.PerfStats;
import MDS.Nodes.PollRequestDLink;
import MDS.Traps.MDSTrapInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

/**
 * Radio reached through a DCI over a DLink interface; its poll parameters
 * are kept by the DCI.
 */
public class TransparentNode extends Node
{
    /**
     * A link-down trap goes out once the count reaches MAX_LOST_RADIO_COUNT + 1 (4), and again on
     * each later increment. Clearing at 4 or more, once link-down has gone out, sends link-up.
     */
    int MAX_LOST_RADIO_COUNT = 3;
    int nLostRadioCount = 0;        // counter for lost radios.

    public static String getType() {
        return "Transparent";
    }

    public String getThisType() {
        return getType();
    }

    public static void registerMIBS()
    {
        DefinitionFactory.assignMib(TransparentNode.getType(), DefinitionFactory.getModule("Transparent"));
    }

    public TransparentNode(String serial, String address, int dci)
    {
        super(serial);
	setAddress(address);
	
	//create hardware interface
	hardwareInterface = new DLinkInterface(this, dci);
    }

    /**
     * This indexes the DCI's poll list. poll() sends one parameter per call and wraps, so with
     * three parameters the order is 0, 1, 2, 0.
     */
    int nextPollParamToPoll = 0;
    
    /**
     * This asks the DCI synchronously and returns its list as-is. Each call is a round trip.
     */
    protected Vector<String> getParameters() {
	NodeCommand nc = new NodeCommand("","","PollParams",null);
	Vector pollParams = (Vector)NodeMediator.sendToDCIAndReceive(getDCI(), nc);
	return pollParams;
    }

    /**
     * Entries here are register numbers, not parameter names. A non-numeric entry or node address
     * is printed, and the loop moves on to the next entry.
     */
    public void pollIntrusive(Vector<String> params) {
        Iterator iter = params.iterator();
        while(iter.hasNext()) {
            try {
                String register = (String)iter.next();
                Message msg = MessageFactory.createGetMessage(Integer.parseInt(getAddress()), Integer.parseInt(register));
                PollRequestDLink rqst = new PollRequestDLink(Integer.parseInt(getAddress()), msg);
                NodeMediator.sendToDCI(getDCI(), rqst);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Each call re-reads the list from the DCI. An empty list or a stale index makes get() throw,
     * which is caught. The index then resets to 0, because it is at least size-1.
     */
    public void poll() {
        NodeCommand nc = new NodeCommand("","","PollParams",null);
	Vector<String> pollParams = (Vector)NodeMediator.sendToDCIAndReceive(getDCI(), nc);
        System.err.println("GOT "+pollParams.size() +  " params from DCI");
        String param="";
        try {
            param = pollParams.get(nextPollParamToPoll);
            
            // The poll list holds parameter names. The register comes from this type's definition.
            DataValue poll_dv = DefinitionFactory.getDefinition(getThisType(), param);
            String register = poll_dv.getIdentifier();    // get the register ID of the register to poll.
            
            Message msg = MessageFactory.createGetMessage(Integer.parseInt(getAddress()), Integer.parseInt(register));
            PollRequestDLink rqst = new PollRequestDLink(Integer.parseInt(getAddress()), msg);
            NodeMediator.sendToDCI(getDCI(), rqst);
        } catch (MDSNotFoundException e) {
            e.printStackTrace();
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(nextPollParamToPoll >= pollParams.size()-1)
            nextPollParamToPoll = 0;
        else
            nextPollParamToPoll++;
    }

    /**
     * This type is never identified by probing an address.
     */
    public static boolean identify(String address)
    {
	return false;
    }

    public void requestRadioType() {
        System.err.println("REQUEST RADIO TYPE 102");
	((DLinkInterface)hardwareInterface).getValue("102");
    }

    /**
     * Commands return early, so they neither reset the lost-radio count nor trigger a radio-type
     * probe. Every other message is followed by a probe, except a radio-type answer (see
     * receiveMessage). A DCI Message returns null.
     */
    public Object receiveFromNodeMediator(Object message) throws MDSException
    {
        Object retVal = null;
	if ( message instanceof NodeCommand )
 	    return executeCommand((NodeCommand) message);

        if ( message instanceof Message )  
        {
            // The count is cleared before handling, so the link-up trap and connection state go
            // out before the value update.
            clearLostRadioCount();
            receiveMessage((Message) message);
        }
        else
        {
            retVal = super.receiveFromNodeMediator(message);
            requestRadioType();
        }
        return retVal;
    }

    /**
     * Allows executing commands on the node that are not part of
     * NetworkResource interface
     * @param message NodeCommand
     * @return Object
     */

    public Object executeCommand(NodeCommand message)
    {
        // Each poll start counts as a lost radio until a reply Message clears it. The count is the
        // number of poll starts since the last reply.
        if(message.getCommand().equals("PollIntrusive")) {
            incrementLostRadioCount();
            pollIntrusive((Vector)message.getParameter());
        } else if(message.getCommand().equals("POLL_STARTED")) {
            incrementLostRadioCount();
        } else if(message.getCommand().startsWith("SetParameter")) {
            // The name follows the prefix, e.g. "SetParameterRSSI measurement" gives "RSSI
            // measurement". The parameter must be a String[].
            setOnRadio(message.getCommand().substring("SetParameter".length()),(String[])message.getParameter());
        } else
            return super.executeCommand(message);
        
        return null;
    }
    
    /**
     * Only value[0] is used, so the array must not be empty. An unknown name is printed and
     * nothing is written.
     */
    private void setOnRadio(String parameterName, String[] value) {
        try {
            DataValue dv = DefinitionFactory.getDefinition(this, parameterName);
            dv.setValue(value[0]);
            hardwareInterface.putValue(dv.getIdentifier(), dv);
        } catch (MDSNotFoundException e) {
            e.printStackTrace();
        }
    }

    // increments lost radio count and determines if a trap is needed
    private void incrementLostRadioCount()
    {
        nLostRadioCount++;
        System.err.println("++ = " + nLostRadioCount + " " + getAddress());
        if (nLostRadioCount >= ( MAX_LOST_RADIO_COUNT + 1))
            sendGenericTrap(linkDownByte);   // generic trap # 2 = link loss trap

        // This reports disconnected on every increment, including the first one after a reply.
        sendConnectionMessage(false);

    }

    // clears lost radio count and determines if trap is needed
    private void clearLostRadioCount()
    {
        System.err.println("clearLostRadioCount()");
        if ( nLostRadioCount >= ( MAX_LOST_RADIO_COUNT + 1))
            sendGenericTrap(linkUpByte);   // generic trap #3 = link restoration trap

        // This reports connected on every Message, whether or not the count was above zero.
        sendConnectionMessage(true);
        System.err.println("RECEIVED MESSAGE, RESET LOST RADIO COUNT " + getAddress());
        nLostRadioCount = 0;

    }

    /**
     * Register 102 (1006 for an x810, 1262 for a TransNet radio) answers requestRadioType and completes auto-discovery.
     * Discovery asks 1006 or 1262 for the node that replaces this one before that node is registered, so the answer
     * comes here. That message goes whole to the network manager, is not stored and is followed by no probe:
     * discovery asks again while the type is still generic. Any other message is followed by a radio-type probe.
     */
    public void receiveMessage(Message message)
    {
        if ( message.isResponseMessage() ) {
            //responses
            if ( ((ResponseMessage)message).getRegister() == 102 || ((ResponseMessage)message).getRegister() == 1006 || ((ResponseMessage)message).getRegister() == 1262)
            {
                //last state message to finish auto-discovery
                NodeCommand command = new NodeCommand("Network",getAddress(),"DiscDLink",message);
                NodeMediator.sendToNetworkManager(command);
                return;
            }
            else if ( message.isResponseMessage() && message.isSuccessMessage() )
                receiveInformation((ResponseMessage) message);
        }
        requestRadioType();
    }
    
    public void checkConnection() {
        //connection state is tracked through the lost radio count instead
    }

    /**
     * Keeps this node's own DLink interface: the copied node is deleted, and an interface sends
     * to the address of the node it was made for.
     */
    public void copy(Node node)
    {
        MDS.Nodes.HardwareInterface own = hardwareInterface;
        super.copy(node);
        hardwareInterface = own;
    }
    
    /**
     * Only success responses are used. The register number is the lookup key, and an unknown
     * register is ignored silently.
     */
    public void receiveInformation(ResponseMessage info)
    {
        if ( info instanceof ResponseSuccessMessage ) {
            try {
                DataValue val = DefinitionFactory.getDefinitionByOID(""+info.getRegister());
                if ( val instanceof DataValueAlarmCode ) {
                    //create data string out of bits, send and alarm if encountered
                    val.setValue(((ResponseSuccessMessage)info).getData().getDataBitString());
                    if ( ((DataValueAlarmCode)val).getAlarmLevel() > 0) {
                        //build an alarm and send it
                        MDSTrapInfo trap = new MDSTrapInfo();
                        trap.sAgentAddress = this.getColleagueID();
                        trap.sSourceAddress = this.getColleagueID();
                        //build a timestamp
                        SimpleDateFormat format = new SimpleDateFormat ("MM/dd/yyyy hh:mm:ss a");
                        java.sql.Date now = new java.sql.Date( System.currentTimeMillis() );
                        trap.sArriveTime = format.format(now).toString();
                        //create trap from alarm code
                        trap.sDescription = ((DataValueAlarmCode)val).toDisplayString();
                        trap.sTrapName = ((DataValueAlarmCode)val).getAlarmName();
                        trap.nTrapSev = ((DataValueAlarmCode)val).getAlarmLevel();
                        trap.sEnterpriseOid = trap.sTrapName;
                        trap.sVersion = "DLINK";
                        trap.vVarBinds = ((DataValueAlarmCode)val).getAlarmVariableBindings();
                        MDSMediator.send(trap);
                    }
                } else {
                    // Integer, scaled and boolean values decode as signed integers. Bit sets and
                    // split types take the bit string.
                    if ( val instanceof DataValueString )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataString());
                    else if ( val instanceof DataValueInteger )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataInteger()+"");
		    else if ( val instanceof DataValueScaleInteger )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataInteger()+"");
                    else if ( val instanceof DataValueUnsignedInteger )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataUnsignedInteger()+"");
                    else if ( val instanceof DataValueBoolean )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataInteger()+"");
                    else if ( val instanceof DataValueBitSet )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataBitString());
		    else if ( val instanceof DataValueSplitInt )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataBitString());
                    else if ( val instanceof DataValueSplitDouble )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataBitString());
                    else if ( val instanceof DataValueSplitBitSet )
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataBitString());
                    else
                        val.setValue(((ResponseSuccessMessage)info).getData().getDataString());
                }
                // Alarm codes are stored and reported here as well, not only plain values.
                valuesCollection.put(val.getName(),val.toDataString());
                PerfStats stat = new PerfStats(this.getColleagueID(), true);
                stat.addStat(val.getName(),val.toDataString());
                MDSMediator.send(stat);
            } catch ( MDSNotFoundException ex ) {}
        }
    }

    public void editNodeProperties(MapNodeModelProperties prop) {
	// prop.hardwareProperties must be a HardwarePropertiesDLink, or the cast below throws.
	super.editNodeProperties(prop);
	((DLinkInterface)hardwareInterface).editProperties((HardwarePropertiesDLink)prop.hardwareProperties);
    }   
    
    public void removePollParam(String param) {
	// Unlike addPollParam, this sends the node's colleague ID along with the parameter.
	NodeCommand paramComm = new NodeCommand("",this.getColleagueID(),"RemPollParam",param);
	NodeMediator.sendToDCI(getDCI(), paramComm);
    }
    
    public void addPollParam(String param) {
	NodeCommand paramComm = new NodeCommand("","","AddPollParam",param);
	NodeMediator.sendToDCI(getDCI(), paramComm);
    }
    
    /**
     * This is the mediator name of the DCI, e.g. index 2 gives "dci2".
     */
    private String getDCI() {
	return "dci" + ((DLinkInterface)hardwareInterface).getDCI();
    }
    
    /**
     * Sends a generic link down (2) or link up (3) trap.
     */
    protected void sendGenericTrap(byte genTrapID)
    {
        // Any other ID still sends a trap, but severity and generic name stay unset.
        MDSTrapInfo trap = new MDSTrapInfo();
        if(genTrapID == linkDownByte)
        {
            trap.nTrapSev = 5;
            trap.sGenericTrap = "linkDown";
        }
        else if(genTrapID == linkUpByte)
        {
            trap.nTrapSev = 15;
            trap.sGenericTrap = "linkUp";
        }
	
            trap.nPacketLength = 0;
            SimpleDateFormat format = new SimpleDateFormat ("MM/dd/yyyy hh:mm:ss a");
            java.sql.Date now = new java.sql.Date( System.currentTimeMillis() );
            trap.sArriveTime = format.format(now).toString();
            // Link-up (3) says connectivity is regained; any other ID says it is lost.
            trap.sDescription = "This transparent radio has been discovered to have " + (genTrapID == linkUpByte ? "regained" : "lost") + " connectivity.";
            // The source address stays unset if the local host cannot be resolved.
            try { trap.sSourceAddress = InetAddress.getLocalHost().getHostAddress(); } catch (UnknownHostException ex){}
            trap.sSysUpTime = "0";
            trap.sVersion = "DLINK";
            trap.sEnterpriseOid = genTrapID == linkUpByte ? "linkUp" : "linkDown";
            trap.sAgentAddress = getColleagueID();
            trap.nGenericTrap = genTrapID;
            trap.nSpecificTrap = 0;

            MDSMediator.send(trap);
    }

    /**
     * These names must match definitions for this type, or poll() cannot resolve their registers.
     */
    public void setDefaultParameters()
    {
	addPollParam("RSSI measurement");
	addPollParam("Alarm Status Code");
    }
    
    /**
     * Each call makes one round trip to the DCI.
     */
    public boolean hasParameter(String param) {
        if(getParameters().contains(param))
            return true;
        return false;
    }
    
    /**
     * set the polling parameters in the DCI
     */
    protected void setPollingParameters(Vector<String> parameters)
    {
        // This replaces the whole list in the DCI. poll() sees it on its next call, since it
        // re-reads every time.
        NodeCommand paramComm = new NodeCommand("","","UpdatePollParams",parameters);
	NodeMediator.sendToDCI(getDCI(), paramComm);
    }
}
