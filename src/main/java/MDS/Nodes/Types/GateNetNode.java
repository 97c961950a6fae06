/*
 * Controls a GateNet radio through SNMP sets that start file transfers and reboots. Firmware and
 * config-file transfers append the dotted TFTP server address and the str2dd form of the file name
 * to a definition identifier, then write 1 (download) or 2 (upload) there. Event-log upload first
 * sets the destination address and file name together, then writes the send trigger. Each of these
 * methods returns 0 only when a definition lookup or, for the event log, a bad value stops it;
 * otherwise it returns 1. identify probes an address for the network-count object.
 */
package MDS.Nodes.Types;

import MDS.Exceptions.MDSBadValueException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueIP;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DataValueString;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.SNMPV1Interface;

public class GateNetNode extends MDSRadioNode{
    
    /** Creates a new instance of GATE NETNode */
    public GateNetNode(String serial, String[] macAddr) {
        super(serial,macAddr);
    }
    
    public GateNetNode(String serial,String[] sMAC, HardwareProperties hwProp){
        super(serial,sMAC,hwProp);
    }
    
    public GateNetNode(String serial, String[] sMAC, HardwareProperties hwProp, String ipAddress, boolean staticMode){
        super(serial,sMAC,hwProp,ipAddress, staticMode);
    }
    
    public static String getType(){
        return "GateNet";
    }
    
    @Override
    public String getThisType(){
        return "GateNet";
    }
    
    @Override
    public int downloadFirmware(String sFileName){
        int nReturnID = 1;
        try{
            String oid = DefinitionFactory.getDefinition(this, "mdsFirmwareRetrieveFile").getIdentifier();
            // The TFTP address and the encoded file name form the instance index itself, so no
            // ".0" suffix is added here.
            oid = oid +"."+sTFTPAddress;
            oid = oid + str2dd(sFileName);
           
            DataValueInteger val = new DataValueInteger(1);
            // Writing 1 at this indexed OID starts the firmware retrieval. A failed write is not
            // reflected in the return value.
            hardwareInterface.putValue(oid,val);
        }catch(MDSNotFoundException ex){
            nReturnID = 0;
        }
        return nReturnID;
       
    }
    //
    // mdsTransferConfigFile ::= {granetCmnMgm 2}
    //
    //						{ upload(2),
    //						  download(1) }
    //
    @Override
    public int downloadConfigFile(String sFileName){
        int nReturnID = 1;
        try{
            String oid = DefinitionFactory.getDefinition(this, "mdsTransferConfigFile").getIdentifier();
            oid = oid +"."+sTFTPAddress;
            oid = oid + str2dd(sFileName);
            // Download and upload share the same OID; only the value written differs, 1 here.
            DataValueInteger val = new DataValueInteger(1);
            hardwareInterface.putValue(oid,val);
        }catch(MDSNotFoundException ex){
            nReturnID = 0;
        }
        return nReturnID;
        
    }
    
     @Override
     public int uploadConfigFile(String sFileName){
        int nReturnID = 1;
        try{
            String oid = DefinitionFactory.getDefinition(this, "mdsTransferConfigFile").getIdentifier();
            oid = oid +"."+sTFTPAddress;
            oid = oid + str2dd(sFileName);
            // Value 2 selects upload on the same indexed OID used by downloadConfigFile.
            DataValueInteger val = new DataValueInteger(2);
            hardwareInterface.putValue(oid,val);
        }catch(MDSNotFoundException ex){
            nReturnID = 0;
        }
        return nReturnID;

        
    }
     
     
     @Override
     public int uploadEventLog(String sFileName){
        int nReturnID = 1;
        try{
            String[] oids = new String[2];
            DataValue[] vals = new DataValue[2];
            oids[0] = DefinitionFactory.getDefinition( getType(), "mdsEventLogIPAddress").getIdentifier()+".0";
            vals[0] = new DataValueIP(sTFTPAddress);
            oids[1] = DefinitionFactory.getDefinition( getType(), "mdsEventLogFilename").getIdentifier()+".0";
            vals[1] = new DataValueString(sFileName);
            // Destination address and file name are set in one request before the send trigger
            // below, so they are in place when the device is told to send.
            hardwareInterface.putValue(oids, vals);
            
            String oid = DefinitionFactory.getDefinition( getType(), "mdsEventLogSend").getIdentifier()+".0";
            DataValueInteger val = new DataValueInteger(1);
            hardwareInterface.putValue(oid,val);
        }catch(MDSNotFoundException ex){
            nReturnID = 0;
        } catch(MDSBadValueException e) {
            nReturnID = 0;
        }
        return nReturnID;
    }
    
    public static boolean identify(String address){
        String oid;
        boolean retVal=false;
        try{
            oid = DefinitionFactory.getDefinition(getType(), "mdsGateNETNumOfNetworks").getIdentifier()+".0";
            // A non-null reply to the network-count read with community "public" marks the address
            // as GateNet.
            String toCheck = SNMPV1Interface.getStaticValue(oid, address, "public");
            if(toCheck!=null){
                retVal=true;
            }
        }catch(MDSNotFoundException nfe){
            retVal=false;
        }
        return retVal;
    }
    
    public static void registerMIBS(){
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsGlobalRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsCommon"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("snmpMIB"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsGateNETOperation"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsGateNETRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsGateNETV2Traps"));
    }
    
    /**
     * Unlike EntraNetRemoteNode, the image number is written unchanged, with no 0-to-1 shift, to
     * the reboot OID.
     */
    @Override
    public int activateFirmwareImage(int fwImage){
        int nReturnID = 1;
        try{
            String oid = DefinitionFactory.getDefinition(this, "mdsRpgRebootDevice").getIdentifier()+".0";
            DataValueInteger val = new DataValueInteger(fwImage);
            hardwareInterface.putValue(oid, val);
        }catch(MDSNotFoundException ex){
            nReturnID = 0;
        }
        return nReturnID;
    }
}
