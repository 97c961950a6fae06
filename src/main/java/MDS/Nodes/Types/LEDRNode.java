/*
 * Node type for LEDR radios that turns named definitions from DefinitionFactory into SNMP
 * identifiers and reads or writes them through the node's hardware interface. Each file transfer
 * adds the TFTP address and the encoded file name (str2dd) to a definition's identifier as its
 * index, then writes an integer command there. Firmware details come back in one eleven-value read
 * and are cached in valuesCollection and in fields. Static helpers identify a device and read its
 * serial number, MAC address and name from a bare interface, before any node object exists.
 */
package MDS.Nodes.Types;

import MDS.Exceptions.MDSNotFoundException;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.SNMPInterface;
import MDS.Nodes.SNMPV1Interface;

public class LEDRNode extends MDSRadioNode {

	public LEDRNode(String serial, String[] macAddr) {
		super(serial, macAddr);
	}

	public LEDRNode(String serial, String[] macAddr, HardwareProperties hwProp) {
		super(serial, macAddr, hwProp);
	}

	public LEDRNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode) {
		super(serial, macAddr, hwProp, ipAddress, staticMode);
	}

	public static String getType() {
		return "LEDR";
	}

	public String getThisType() {
		return getType();
	}

	/**
	 * Returns 0 only when the ledrStartProgramming definition cannot be found; otherwise 1 once
	 * the write has been issued.
	 */
	public int downloadFirmware(String sFileName) {
		int retVal = 1;
		try {
			String oid = DefinitionFactory.getDefinition(this, "ledrStartProgramming").getIdentifier();
			// Index is "." plus the TFTP address plus str2dd(file name), and writing 1 there
			// starts programming.
			oid += "." + sTFTPAddress;
			oid += str2dd(sFileName);
			DataValueInteger val = new DataValueInteger(1);
			hardwareInterface.putValue(oid, val);
		} catch (MDSNotFoundException ex) {
			retVal = 0;
		}
		return retVal;
	}

	public int downloadConfigFile(String sFileName) {
		int retVal = 1;
		try {
			String oid = DefinitionFactory.getDefinition(this, "ledrTransferConfigFile").getIdentifier();
			oid += "." + sTFTPAddress;
			oid += str2dd(sFileName);
			// On ledrTransferConfigFile, this trailing ".0" with value 1 marks a download, while
			// uploadConfigFile uses ".1" with value 0 on the same address and file index.
			oid += ".0";
			DataValueInteger val = new DataValueInteger(1);
			hardwareInterface.putValue(oid, val);
		} catch (MDSNotFoundException ex) {
			retVal = 0;
		}
		return retVal;
	}

	public int activateFirmwareImage(int image) {
		int retVal = 1;
		try {
			// The chosen image number is written to the scalar instance .0 of ledrBootFlashImage.
			String oid = DefinitionFactory.getDefinition(this, "ledrBootFlashImage").getIdentifier();
			oid += ".0";
			DataValueInteger fwImage = new DataValueInteger(image);
			hardwareInterface.putValue(oid, fwImage);
		} catch (MDSNotFoundException ex) {
			retVal = 0;
		}
		return retVal;
	}


	public int uploadConfigFile(String sFileName) {
		String oid = null;
		int nReturnID = 1;
		try {
			oid = DefinitionFactory.getDefinition(this, "ledrTransferConfigFile").getIdentifier();
			oid += "." + sTFTPAddress;

			oid += str2dd(sFileName);
			oid += ".1";
			DataValueInteger val = new DataValueInteger(0);
			hardwareInterface.putValue(oid, val);
		} catch (MDSNotFoundException ex) {
			nReturnID = 0;
		}
		return nReturnID;
	}

	public int uploadEventLog(String sFileName) {
		String oid = null;
		int retVal = 1;
		try {
			// The definition is looked up by the "LEDR" type name rather than by this instance,
			// and sFileName is used exactly as passed in.
			oid = DefinitionFactory.getDefinition(this.getType(), "ledrSendEventLog").getIdentifier();
			oid += "." + sTFTPAddress;
			oid += str2dd(sFileName);
			DataValueInteger val = new DataValueInteger(0);
			hardwareInterface.putValue(oid, val);
		} catch (MDSNotFoundException ex) {
			retVal = 0;
		}
		return retVal;
	}

	public int updateFirmwareParams() {
		int nReturnID = 1;
		try {
			// The order of this array fixes the newVars index mapping below: 0 is the active
			// image, 1 to 5 are image 1 and 6 to 10 are image 2.
			String[] oids = new String[] {
					DefinitionFactory.getDefinition(this, "ledrActiveImage").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage1Firmware").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage1Dsp").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage1Fpga").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage1Scripts").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage1Option").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage2Firmware").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage2Dsp").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage2Fpga").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage2Scripts").getIdentifier()+".0",
					DefinitionFactory.getDefinition(this, "ledrImage2Option").getIdentifier()+".0"};
			String[] newVars = hardwareInterface.getValue(oids);
			// A reply with a different count, such as 10 values for 11 identifiers, returns 0 and
			// leaves every cached value as it was.
			if (newVars.length == oids.length){
				valuesCollection.put("sActiveImage", newVars[0]);
				valuesCollection.put("sFirmwareVersion1", newVars[1]);
				valuesCollection.put("sDSPFirmwareVersion1", newVars[2]);
				valuesCollection.put("sFPGAFirmwareVersion1", newVars[3]);
				valuesCollection.put("sScriptsFirmwareVersion1", newVars[4]);
				valuesCollection.put("sOptionFirmwareVersion1", newVars[5]);
				valuesCollection.put("sFirmwareVersion2", newVars[6]);
				valuesCollection.put("sDSPFirmwareVersion2", newVars[7]);
				valuesCollection.put("sFPGAFirmwareVersion2", newVars[8]);
				valuesCollection.put("sScriptsFirmwareVersion2", newVars[9]);
				valuesCollection.put("sOptionFirmwareVersion2", newVars[10]);
				// newVars[0] must be a decimal string; a non-numeric value throws
				// NumberFormatException, which is not caught here, after the collection has
				// already been filled.
				nActiveImage = Integer.parseInt(newVars[0]);
				sFirmwareVersion1 = newVars[1];
				sFirmwareVersion2 = newVars[6];
			}
			else
				nReturnID = 0;

		} catch (MDSNotFoundException ex) {
			nReturnID = 0;
		}
		return nReturnID;
	}


	/**
	 * True when any value comes back for ledrUnitID.0 read with the "public" community; a missing
	 * definition prints the trace and gives false.
	 */
	public static boolean identify(String address) {
		boolean retVal = false;
		try {
			String oid = DefinitionFactory.getDefinition(getType(), "ledrUnitID").getIdentifier() + ".0";
			String toCheck = SNMPV1Interface.getStaticValue(oid,address, "public");
			if (toCheck != null) {
				retVal = true;
			}
		} catch (MDSNotFoundException e) {
			retVal = false;
			e.printStackTrace();
		}		
		return retVal;		
	}

	/**
	 * Ties seven MIB modules to the "LEDR" type so that later definition lookups for this type can
	 * resolve their names.
	 */
	public static void registerMIBS(){
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsGlobalRegModule"));
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsCommon"));
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("snmpMIB"));
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsCommonLedrModule"));
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsFramedE1T1LedrModule"));
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsRedundantLedrModule"));
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsUnframed530LedrModule"));
	}

	/**
	 * Four values polled by default: RSSI, SNR, transmit power and internal temperature.
	 */
	public void setDefaultParameters(){
		addPollParam("ledrRssiNumeric");
		addPollParam("ledrSnr");
		addPollParam("ledrTxPowerOut");
		addPollParam("ledrInternalTemp");
	}

	/**
   * get the serial number of the ledr node through the hardware interface
   * @param inf the hardware interface of the node
   * @return the serial number, or null if it is not defined
   */
	public static String getSerialNumber(HardwareInterface inf){
		String sVal = null;
		DataValue retVal = null;
		// A missing definition is swallowed, so the result is null both then and when the
		// interface returns nothing.
		try{
			retVal = DefinitionFactory.getDefinition(LEDRNode.getType(),"ledrSerialNumber");
			sVal = inf.getValue(retVal.getIdentifier() + ".0");
		} catch (MDSNotFoundException ex) {
		}
		return (sVal);
	}

	/**
	 * get the mac address of the ledr node through an SNMP call
	 * @param inf the hardware interface of the node
	 * @return the MAC address in upper case
	 */
	public static String getMACAddress(HardwareInterface inf){
		// Reads ifPhysAddress for interface index 1 from the standard interfaces table; inf must
		// be an SNMPInterface or the cast throws ClassCastException.
		byte[] bytes = ((SNMPInterface)inf).getValueByteArray("1.3.6.1.2.1.2.2.1.6.1");
		return bytes == null ? null : new String(bytes).toUpperCase();
	}

	public static String getDeviceName( HardwareInterface inf ){
		String sVal = null;
		DataValue retVal = null;
		try{
			retVal = DefinitionFactory.getDefinition(LEDRNode.getType(),"ledrUnitID");
			// The name is "Unit " plus the unit ID, so an ID of 12 gives "Unit 12"; a missing
			// definition leaves null.
			sVal = "Unit " + inf.getValue(retVal.getIdentifier() + ".0");
		}catch (MDSNotFoundException ex){
			ex.printStackTrace();
		}
		return ( sVal );
	}

}
