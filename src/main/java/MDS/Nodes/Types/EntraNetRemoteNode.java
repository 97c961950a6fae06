/*
 * Models a remote radio that is managed through an access-point node. The class keeps the serial
 * of its parent AP. When that serial is unknown it asks every AP-type node to find it. On "setAP"
 * it records the new parent, switches the hardware interface, registers with that AP and pushes
 * fresh map properties to the network manager. Firmware activation and package download write a
 * 1-based index to a definition-resolved ".0" instance, and updateFirmwareParams reads the active
 * image and four version strings in one request. Link up and link down traps are built locally and
 * sent through MDSMediator.
 */
package MDS.Nodes.Types;

import MDS.Exceptions.MDSNotFoundException;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.EntraNetRemInterface;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.NodeProperties;
import MDS.Traps.MDSTrapInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class EntraNetRemoteNode extends Node implements RemoteInterface,MDSRadioInterface{
    
    /**
     * Active image number as last read by updateFirmwareParams; it stays 0 until a read with the
     * full reply count succeeds.
     */
    private int nActiveImage;
    private String sFirmwareVersion1;
    private String sFirmwareVersion2;
    /**
     * Serial of the parent AP node. Null or empty means unknown, which makes getParentAP send a
     * lookup. Because the field is private, it is set only by setParentAP and
     * extractNodeProperties.
     */
    private String parentAP=null;
       
    /** Creates a new instance of EntraNetRemoteNode */
    public EntraNetRemoteNode(String serial,String unitAddress) {
        super(serial);
        setAddress(unitAddress);
    }
   
    
    public static String getType(){
        return "EntraNet Remote";
    }
    
    @Override
    public String getThisType() {
       return "EntraNet Remote";
   }
    
    public String getParentAP(){
        // The "findRemote" broadcast is sent without waiting for an answer. The current value,
        // possibly null or empty, is returned straight away, and it only changes when setParentAP
        // or extractNodeProperties runs later.
        if(parentAP==null || parentAP.isEmpty()){
            NodeCommand nc=new NodeCommand(getSerialNumber()+"", getSerialNumber()+"", "findRemote", null);
            NodeMediator.sendToType(EntraNetAPNode.getType(), nc);
        }
        return parentAP;
    }
 
   public void setParentAP(String nodeSerial){
       
        // The field is assigned first so that getMapNodeModelProperties below reads the new serial
        // through getParentAP. With a non-empty serial this also means no new findRemote is sent.
        // The cast requires hardwareInterface to be an EntraNetRemInterface, or a
        // ClassCastException is thrown.
        parentAP=nodeSerial;
        ((EntraNetRemInterface)hardwareInterface).changeAP(nodeSerial);
        // The command is addressed to the new AP by serial and carries this node's colleague ID,
        // so the AP can tell which remote is registering.
        NodeCommand nc=new NodeCommand(nodeSerial, this.getColleagueID(), "registerRemote", null);
        NodeMediator.sendBySerialNumber(nodeSerial, nc);
     
        MapNodeModelProperties mnm=getMapNodeModelProperties();
        NodeMediator.sendToNetworkManager(mnm);
    }

    
    
    @Override
    protected void sendGenericTrap(byte genTrapID){
            // Generate the apporpriate MDSTrapInfo object and send
            MDSTrapInfo trap = new MDSTrapInfo();
            // Severity 5 for linkDown and 15 for linkUp. Any other byte leaves severity and
            // sGenericTrap at their MDSTrapInfo defaults, while the description and enterprise OID
            // below fall to the "lost" and "linkDown" wording.
            if(genTrapID == linkDownByte) {
                    trap.nTrapSev = 5;
                    trap.sGenericTrap = "linkDown";
            }else if (genTrapID == linkUpByte) {
                    trap.nTrapSev = 15;
                    trap.sGenericTrap = "linkUp";
            }
            trap.nPacketLength = 0;
            // Provide the time that the trap arrived at the server.
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            // The server's local clock is formatted in 12-hour time with an AM/PM marker, month
            // first.
            trap.sArriveTime = format.format(new Date(System.currentTimeMillis()));
            System.err.println("TRAP TIME="+trap.sArriveTime);
            // Provide a singular descriptive string to pass all trap text
            trap.sDescription = "This entraNet Remote radio has been discovered to have " + (genTrapID == linkUpByte ? "regained" : "lost") + " connectivity.";
            // Source IP
            try{
                    // This is the server's own host address, not the radio's. On
                    // UnknownHostException sSourceAddress keeps its default.
                    trap.sSourceAddress = InetAddress.getLocalHost().getHostAddress();
            }catch(UnknownHostException ukh){}
            // No sysUpTime is known for this trap
            trap.sSysUpTime = "0";
            // SNMP Version Identifier for this trap
            trap.sVersion = "EntraNet Remote Trap";
            trap.sEnterpriseOid = genTrapID == linkUpByte ? "linkUp" : "linkDown";
            // The agent address is "e_" followed by the address passed to the constructor.
            trap.sAgentAddress = "e_"+getAddress();
            // Set the supported generic and specific trap IDs
            trap.nGenericTrap = genTrapID;
            trap.nSpecificTrap = 0;
            // Now send the trap object through the MDSMediator
            MDSMediator.send(trap);
    }//sendGenericTrap

    /**
     * Callers count images from 0 and the device counts from 1, so nImage 0 writes 1. The method
     * returns 1 even when the definition lookup fails and nothing is written.
     */
    public int activateFirmwareImage(int nImage){
       String oid=null;
       try{
            oid = DefinitionFactory.getDefinition(this, "entraNetRemReprogReboot").getIdentifier()+".0";
            // the device numbers its images from 1
            DataValue val = new DataValueInteger(nImage+1);
            hardwareInterface.putValue(oid, val);
        }catch(MDSNotFoundException ex){}
        
        return 1;
    }
    
    /**
     * Same 0-to-1 shift as activateFirmwareImage, so package 2 writes 3. The result is always 1.
     */
    public int downloadFirmware(int nPackage){
       String oid=null;
       try{
            oid = DefinitionFactory.getDefinition(this, "entraNetRemReprogAction").getIdentifier()+".0";
            // the device numbers its packages from 1
            DataValue val = new DataValueInteger(nPackage+1);
            hardwareInterface.putValue(oid, val);
        }catch(MDSNotFoundException ex){}
        
        return 1;
    }
    /**
     * File-based transfers are not supported for this type: these four methods do nothing and
     * return 0.
     */
    public int downloadFirmware(String sFileName){
        return 0;
    }
    public int downloadConfigFile(String sFileName){
        return 0;
    }
    public int uploadConfigFile(String sFileName){
        return 0;
    }
     public int uploadEventLog(String sFileName){
        return 0;
    }
     
    @Override
    public void extractNodeProperties(NodeProperties prop){
        super.extractNodeProperties(prop);
        // Restores the parent AP from saved properties; getNodeProperties writes it back, so the
        // parent survives a save and load round trip.
        this.parentAP=prop.sAPSerial;
    }
    
    @Override
    public NodeProperties getNodeProperties(){
        NodeProperties nodeProperties=super.getNodeProperties();
        nodeProperties.sAPSerial=parentAP;
        
        return nodeProperties;
    }
    
    @Override
    public int updateFirmwareParams(){
        try{
            String[] oids={DefinitionFactory.getDefinition( this, "entraNetRemActiveImage").getIdentifier()+".0",
                DefinitionFactory.getDefinition( this, "entraNetRemOIBImage1Ver").getIdentifier()+".0",
                DefinitionFactory.getDefinition( this, "entraNetRemTORImage1Ver").getIdentifier()+".0",
                DefinitionFactory.getDefinition( this, "entraNetRemOIBImage2Ver").getIdentifier()+".0",
                DefinitionFactory.getDefinition( this, "entraNetRemTORImage2Ver").getIdentifier()+".0"};
                
            // All five OIDs are read in one request. Values are applied only when the reply has
            // exactly five entries, otherwise the previous values stay. Slot order: 0 active
            // image, 1 and 3 are the OIB versions kept in fields, 2 and 4 are the TOR versions
            // stored in valuesCollection. A non-numeric slot 0 throws NumberFormatException out of
            // the method. The result is 1 in every other case.
            String[] newVars = hardwareInterface.getValue(oids);
            if(newVars.length==oids.length){
                nActiveImage=Integer.parseInt(newVars[0]);
                sFirmwareVersion1=newVars[1];
                valuesCollection.put("sTORFirmwareVersion1", newVars[2]);
                sFirmwareVersion2=newVars[3];
                valuesCollection.put("sTORFirmwareVersion2", newVars[4]);
            }
        }catch(MDSNotFoundException nfe){
            
        }
        return 1;
        
    }
    public String[] getFirmwareParams() {
        // The active image becomes a string, for example "2". Both versions are null until the
        // first successful update.
        String[] retVal = {nActiveImage+"",sFirmwareVersion1,sFirmwareVersion2};
        return retVal;
    }
    
    public int updateReprogStatus(){
        return 0;
    }
    
    public int getActiveImage(){
        return nActiveImage;
    }
    
    public static boolean identify(String address){
        // Always false, so probing an address never selects this type.
        boolean retVal=false;
        return retVal;
    }
    
    @Override
    public Object executeCommand(NodeCommand nc){
        // "setAP" is handled here with its parameter cast to a String serial and yields null.
        // Every other command is passed to the superclass and its result returned.
        if("setAP".equals(nc.getCommand())){
            setParentAP((String)nc.getParameter());
        }else{
        return super.executeCommand(nc);
        }
        return null;
    }
    public static void registerMIBS() {
        // Binds eight MIB modules to this type's name in DefinitionFactory.
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsGlobalRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsCommon"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("snmpMIB"));
            
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsEntraNetAP"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsEntraNetV2Traps"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("entraNetWnRemoteManagement"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsEntraNetRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("entraNetSecurityConfig"));
    }
    @Override
    public void setDefaultParameters() {
        // Signal strength and radio output power are the default polled values.
        addPollParam("entraNetRemStatsRSSI");
        addPollParam("entraNetRemRadioOutputPower");
    }
    
    
        @Override
        public MapNodeModelProperties getMapNodeModelProperties(){
        MapNodeModelProperties retVal=super.getMapNodeModelProperties();
        // Goes through getParentAP, so each refresh while the parent is unknown also broadcasts a
        // findRemote lookup.
        retVal.sAccessPoint=this.getParentAP();
        return retVal;
    }
     public static String getAuthorization(int nUnitID){
        
        // Starts from this type's name. If the static read for the unit returns "1", the result
        // becomes EntraNetAPUnAuthNode's type name instead. A missing definition prints a stack
        // trace. A null reply raises NullPointerException on equals, which is swallowed, and both
        // cases keep this type.
        String retVal = getType();
        
        try{
            String oid = DefinitionFactory.getDefinition(getType(), "entraNetAuthNETView").getIdentifier()+".0";
            String authorized = EntraNetRemInterface.getStaticValue(oid,nUnitID);
            
            if(authorized.equals("1")){
                retVal = EntraNetAPUnAuthNode.getType();
            }
        }catch(MDSNotFoundException nffe){
            nffe.printStackTrace();
        }catch(NullPointerException npe){
        }
        
        return retVal;
    }
    
}
