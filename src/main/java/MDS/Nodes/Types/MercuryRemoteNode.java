/*
 * Models a Mercury remote unit with a wired and a wireless MAC address. It uses the same SNMP
 * transfer, firmware activation and event-log steps as the access point class. It differs in being
 * identified by device mode 1, in registering the remote module, and in polling signal quality and
 * error-correction counters. Static helpers report authorisation, the wireless MAC address and the
 * serial number through a given interface.
 */
package MDS.Nodes.Types;

import MDS.Exceptions.MDSBadValueException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueIP;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DataValueString;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.SNMPInterface;
import MDS.Nodes.SNMPV1Interface;

public class MercuryRemoteNode extends RemoteNode {
    
    /**
     * Wireless MAC address, held in slot 1 of sMacAddr and of the array getMACAddress returns.
     */
    public String sWirelessMACAddress;
    
    public MercuryRemoteNode(String serial, String[] macAddr) {
        super(serial, macAddr);
    }
    
    public MercuryRemoteNode(String serial, String[] macAddr, HardwareProperties hwProp) {
        super(serial, macAddr, hwProp);
    }
    
    public MercuryRemoteNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode){
        super(serial, macAddr, hwProp, ipAddress, staticMode);
    }
    
    public static String getType(){
        return "Mercury Remote";
    }
    
    public String getThisType(){
        return "Mercury Remote" ;
    }
    
    /**
     * The order is wired then wireless, which is the layout editNodeProperties reads and
     * getMapNodeModelProperties writes.
     */
    public String[] getMACAddress () {
		return new String[] {sMACAddress,sWirelessMACAddress};
	}
    
    public void editNodeProperties(MapNodeModelProperties prop) {
        super.editNodeProperties(prop);
        // prop.sMacAddr needs at least two entries, or this throws an
        // ArrayIndexOutOfBoundsException.
        this.sWirelessMACAddress = prop.sMacAddr[1];
    }
    
    public MapNodeModelProperties getMapNodeModelProperties() {
        MapNodeModelProperties retVal = super.getMapNodeModelProperties();
        retVal.sMacAddr[1] = this.sWirelessMACAddress;
        return retVal;
    }
  
    /**
     * Device mode 1 identifies a remote and the access point class checks for 2, so a device
     * matches at most one of the two classes.
     */
    public static boolean identify(String address) {
        boolean retVal = false;
        try {
            String oid = DefinitionFactory.getDefinition(getType(),"mercuryWnDeviceMode").getIdentifier()+".0";
            String toCheck = SNMPV1Interface.getStaticValue(oid,address,"public");
            if ((toCheck!= null)&&(toCheck.equals("1"))){
                retVal = true;
            } else retVal = false;
        } catch (MDSNotFoundException nfe){
            retVal = false;
        }
        return retVal;
    }
    
    public int downloadFirmware(String sFileName){
		int nReturnId = 1;
        try {
			// The OID is the identifier, a dot, the TFTP address, then str2dd of the file name,
			// and 1 is written to it. Only a missing definition gives 0.
			String oid = DefinitionFactory.getDefinition(this,"mdsFirmwareRetrieveFile").getIdentifier();
			oid = oid + "." + this.sTFTPAddress;
			oid = oid + str2dd(sFileName);
			DataValueInteger val = new DataValueInteger(1);
			this.hardwareInterface.putValue(oid, val);
		} catch (MDSNotFoundException nfe){
			nReturnId = 0;
		}
        return nReturnId;
	}
    
    public int downloadConfigFile(String sFileName){
        int nReturnId = 1;
        try {
			String oid = DefinitionFactory.getDefinition(this,"mdsTransferConfigFile").getIdentifier();
			oid = oid + "." + this.sTFTPAddress;
			oid = oid + str2dd(sFileName);
			// Download writes 1 and upload writes 2 to an OID built the same way.
			DataValueInteger val = new DataValueInteger(1);
			this.hardwareInterface.putValue(oid, val);
		} catch (MDSNotFoundException nfe){
			nReturnId = 0;
		}
        return nReturnId;
	}
    
    public int uploadConfigFile(String sFileName){
		int nReturnID = 1;
		try {
			String oid = DefinitionFactory.getDefinition(this,"mdsTransferConfigFile").getIdentifier();
			oid = oid + "." + this.sTFTPAddress;
			oid = oid + str2dd(sFileName);
			DataValueInteger val = new DataValueInteger(2);
			this.hardwareInterface.putValue(oid, val);
		} catch (MDSNotFoundException nfe){
			nReturnID = 0;
		}
		return nReturnID;
	}

    public int uploadEventLog(String sFileName){
		String[] oids = new String[2];
		DataValue[] vals = new DataValue[2];
		sFileName = "ev_" + toHexStr (getAddress()) + ".log";
		int nReturnID = 1;
		try{
			oids[0] = DefinitionFactory.getDefinition(getType(),"mdsEventLogIPAddress").getIdentifier()+".0";
			vals[0] = new DataValueIP(this.sTFTPAddress);
			oids[1] = DefinitionFactory.getDefinition(getType(),"mdsEventLogFilename").getIdentifier()+".0";
			vals[1] = new DataValueString(sFileName);
			// The address and file name are written in one put before the send value. Unlike the
			// access point class, the send definition is looked up by the type name.
			this.hardwareInterface.putValue(oids, vals);
			if (nReturnID == 1){
				String oid = DefinitionFactory.getDefinition(getType(),"mdsEventLogSend").getIdentifier()+".0";
				DataValueInteger val = new DataValueInteger(1);
				this.hardwareInterface.putValue(oid, val);
			}
		} catch (MDSNotFoundException nfe) {
			// A missing definition returns 0 without printing a trace, unlike the bad-value case.
			nReturnID = 0;
		} catch (MDSBadValueException ex){
			ex.printStackTrace();
			nReturnID = 0;
		}
		return nReturnID;
	}

    /**
     * Converts a dotted IP address into a string of two-digit hex octets.
     */
    private String toHexStr(String ipAddr){
		String retStr = new String("");
		for(int i=0;i<4;i++){
			int j = ipAddr.indexOf(".");
			String digit = ipAddr;
			if (j == 0)
				ipAddr = ipAddr.substring(1);
			else{
				if (j>0) {
					digit = ipAddr.substring(0,j);
					if(ipAddr.length() == j+1 )
						j = -1;
					else
						ipAddr = ipAddr.substring(j+1);
				}
				int val =0;
				try {
					val = Integer.valueOf(digit).intValue();
				} catch (NumberFormatException nfe){}
				if (val < 16)
					retStr += "0";
				retStr += Integer.toHexString(val);
				if (j<0)
					break;
			}
		}
		// A single field such as 5 produces only 05, so the placeholder is returned instead.
		if (retStr.length()<4)
			retStr ="xxxxxxxx";
		return retStr;
	}
    
    /**
     * Writes the image number to the reboot definition, and returns 0 only when that definition is
     * missing.
     */
    public int activateFirmwareImage(int fwImage){
		int nReturnID = 1;
		try {
			String oid = DefinitionFactory.getDefinition(this,"mdsRpgRebootDevice").getIdentifier()+".0";
			DataValueInteger val = new DataValueInteger(fwImage);
			this.hardwareInterface.putValue(oid,val);
		} catch (MDSNotFoundException nfe) {
			nReturnID=0;
		}
		return nReturnID;
	}
    
    /**
     * Registers the remote module where the access point class registers its own. The other seven
     * modules are the same.
     */
    public static void registerMIBS() {
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsGlobalRegModule"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsCommon"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("snmpMIB"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsMercuryV2Traps"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsMercuryRem"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mercurycom"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsMercuryRegModule"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mercurySecurityConfig"));
    }
    
    /**
     * Besides transmit power and frequency, polls RSSI, SNR, and the total, corrected and
     * uncorrected FEC counts.
     */
    public void setDefaultParameters(){
        addPollParam("mercuryRcTransmitPower");
        addPollParam("mercurywimaxCurrFreq");
        addPollParam("mercurywimaxRssi");
        addPollParam("mercurywimaxSNR");
        addPollParam("mercuryTotalFECCnt");
        addPollParam("mercuryCorrectedFECCnt");
        addPollParam("mercuryUncorrectedFECCnt");
    }
    
    /**
     * A device value of 1 gives Mercury Remote UnAuthorized. Any other value, or a missing
     * definition, gives Mercury Remote.
     */
    public static String getAuthorization(String address) {
		String retVal = getType();
		try {
			String oid = DefinitionFactory.getDefinition(getType(), "mercuryAuthNETView").getIdentifier() + ".0";
			String authorized = SNMPV1Interface.getStaticValue(oid, address, "public");
			if (authorized.equals("1")){
				retVal = "Mercury Remote UnAuthorized";
			}
		} catch(MDSNotFoundException nffe) {
			nffe.printStackTrace();
		}
		return retVal;
	}
    
    public static String getWirelessMACAddress(HardwareInterface inf){
		// Turns the raw bytes of the interface-3 physical address into a String without hex
		// formatting. inf must be an SNMPInterface.
		byte [] macBytes = ((SNMPInterface)inf).getValueByteArray("1.3.6.1.2.1.2.2.1.6.3");
        return new String(macBytes);
	}
    
    public static String getSerialNumber (HardwareInterface inf) {
		String sVal = null;
		DataValue retVal=null;
		try{
			// Uses the serialNumber definition and returns null when it is not found.
			retVal=DefinitionFactory.getDefinition(getType(),"serialNumber");
			sVal = inf.getValue(retVal.getIdentifier()+".0");
		}catch(MDSNotFoundException ex){
		}
		return sVal;
	}
    
}
