/*
 * Provides the shared base for SNMP-managed radio nodes. At construction it records the local host
 * address as the TFTP server address, and it caches the active firmware image number and the
 * version strings of the two images. It also routes named node commands. The transfer and
 * activation methods here only return 0, and the shown Mercury subclasses override them.
 * updateFirmwareParams fills the firmware cache from the device, and getFirmwareParams reports
 * whatever is cached, so it returns nulls and 0 until an update has succeeded.
 */
package MDS.Nodes.Types;

import MDS.Exceptions.MDSNotFoundException;
import MDS.Nodes.DataValue;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.NodeCommand;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class MDSRadioNode extends GenericSNMPNode {

	/**
	 * Active firmware image number, which stays 0 until updateFirmwareParams succeeds. The toggle
	 * in executeCommand assumes the values 1 and 2.
	 */
	protected int nActiveImage;
	protected String sFirmwareVersion1;
	protected String sFirmwareVersion2;
	/**
	 * Local host address that subclasses use as the TFTP server address. It stays null if the
	 * local host cannot be resolved.
	 */
	protected String sTFTPAddress;
    
    public MDSRadioNode(String serial, String[] macAddr) {
        super(serial, macAddr);
        setTFTPServerAddress();
    }
    
    public MDSRadioNode(String serial, String[] macAddr, HardwareProperties hwProp) {
        super(serial, macAddr, hwProp);
        setTFTPServerAddress();
    }
    
    public MDSRadioNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode){
		super(serial, macAddr, hwProp, ipAddress, staticMode);
        setTFTPServerAddress();
	}
    
    /**
     * Every constructor calls this after the superclass is initialised. An UnknownHostException is
     * swallowed, which leaves sTFTPAddress null.
     */
    private void setTFTPServerAddress(){
		try {
			this.sTFTPAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException ex) {
		}
	}

	/**
	 * Default that does nothing and reports failure with 0.
	 */
	public int activateFirmwareImage(int nImage){
		return 0;
	}

	public int downloadConfigFile(String sFileName){
		return 0;
	}

	public int getActiveImage(){
		return this.nActiveImage;
	}

	public int downloadFirmware(String sFileName){
		return 0;
	}

	public int uploadConfigFile(String sFileName){
		return 0;
	}

	public int uploadEventLog(String sFileName){
		return 0;
	}

	public int updateReprogStatus(){
		return 0;
	}
    
    /**
	 * gets the active firmware image and firmware versions for image 1 and 2
	 *
	 * @return 1 for success 0 for failure
	 */
	public int updateFirmwareParams(){
		// Starts as success and is cleared by a lookup failure, a reply of the wrong length, or a
		// NullPointerException.
		int nReturnID = 1;
		try {
			DataValue dv1 = DefinitionFactory.getDefinition(this,"mdsRpgActiveImage");
			DataValue dv2 = DefinitionFactory.getDefinition(this, "mdsRpgImage1Firmware");
			DataValue dv3 = DefinitionFactory.getDefinition(this, "mdsRpgImage2Firmware");
			// Each definition is a scalar, so the instance suffix .0 is appended. The reply is
			// read back in the same order as these three OIDs.
			String[] oids = {
				dv1.getIdentifier()+".0",
				dv2.getIdentifier()+".0",
				dv3.getIdentifier()+".0"
			};
			String[] newVars = this.hardwareInterface.getValue(oids);
			// A reply of any other length leaves all three cached fields unchanged and returns 0.
			// A non-numeric image value makes Integer.parseInt throw a NumberFormatException,
			// which is not caught here.
			if (newVars.length == oids.length){
				this.nActiveImage = Integer.parseInt(newVars[0]);
				this.sFirmwareVersion1 = newVars[1];
				this.sFirmwareVersion2 = newVars[2];
			}
			else nReturnID = 0;
		} catch (MDSNotFoundException nfe) {
			nReturnID = 0;
		} catch (NullPointerException e){
			nReturnID = 0;
		}
		return nReturnID;
	}
    
    /**
     * Routes a command by its name. ActFirmware returns a status message, and UpEventLog and
     * GetProgress return boxed integers. The two firmware parameter commands return the
     * three-element array. DownFirmware, DownConfig and UpConfig fall through to null whatever
     * their result. Unknown names go to the superclass.
     */
    public Object executeCommand(NodeCommand comm) {

		int ret;
		String sComm = comm.getCommand();
		if (sComm.equals("ActFirmware")){
			// without a parameter, switch to the other of the two images
			if (comm.getParameter()==null) {
				// A cached image of 1 targets image 2, and 2 targets 1. Before any update the
				// cached 0 yields 3.
				System.err.println("ActFirmware* = "+(3-nActiveImage));
				ret = activateFirmwareImage(3-nActiveImage);
			}else{
				// The parameter must be an Integer, or the cast throws a ClassCastException.
				System.err.println("ActFirmware = "+((Integer)comm.getParameter()).intValue());
				ret = activateFirmwareImage(((Integer)comm.getParameter()).intValue());
			}
			// Only a return of 1 counts as success, so the base default of 0 always produces the
			// error message.
			if(ret == 1) {
				return ("NetView has successfully commanded " + this.getAddress() + " to reboot.");
			} else {
				return ("NetView experienced an error when attempting to reboot " + this.getAddress());
			}
		}
		else if (sComm.equals("DownFirmware")){
			downloadFirmware((String)comm.getParameter());
		}
		else if (sComm.equals("DownConfig")){
			downloadConfigFile((String)comm.getParameter());
		}
		else if (sComm.equals("UpConfig")){
			uploadConfigFile((String)comm.getParameter());
		}
		else if (sComm.equals("UpEventLog")){
			return new Integer(uploadEventLog((String)comm.getParameter()));
		}
		else if (sComm.equals("GetProgress")){
			return new Integer(updateReprogStatus());
		}
		else if (sComm.equals("UpdateFirmwareParams")){
			// The status of the update is discarded, so a failed update returns the previously
			// cached values.
			updateFirmwareParams();
			String[] retVal = getFirmwareParams();
			System.err.println("Returning Firmware Params = " + retVal.length);
			return retVal;
		}
		else if (sComm.equals("GetFirmwareParams")){
			String[] retVal = getFirmwareParams();
			System.err.println("Returning Firmware Params = " + retVal.length);
			return retVal;
		}
		else {
			return super.executeCommand(comm);
		}
		return null;

	}
    
    public String[] getFirmwareParams(){
		// The order is version 1, version 2, then the active image as text, which is not the order
		// in which updateFirmwareParams reads them.
		String[] retVal = {this.sFirmwareVersion1, this.sFirmwareVersion2, ""+this.nActiveImage};
		return retVal;
	}
    
    /**
     * Returns null when the definition is not found for the type.
     */
    public static String getSerialNumber (HardwareInterface inf) {
		String sVal = null;
		DataValue retVal=null;
		try{
			retVal=DefinitionFactory.getDefinition(getType(),"mdsDeviceSerialNumber");
			sVal = inf.getValue(retVal.getIdentifier()+".0");
		}catch(MDSNotFoundException ex){
		}
		return sVal;
	}
    
    /**
     * Returns true when the definition is missing. Otherwise it returns true only if the device
     * value is exactly the string 1.
     */
    public static boolean getIPMode (HardwareInterface inf) {
		boolean retVal = true;
        DataValue dv = null;
        try{
            dv = DefinitionFactory.getDefinition(getType(),"mdsDeviceSerialNumber");
            String ret = inf.getValue(dv.getIdentifier()+".0");
            if (ret.equals("1")){
                retVal = true;
            } else {
                retVal = false;
            }
        } catch(MDSNotFoundException ex){
        }
		return retVal;
 	}
    
    /**
     * Assigns three common MIB modules to the type name. The Mercury subclasses register larger
     * sets of their own.
     */
    public static void registerMIBS() {
		// Register down Tree mibs
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsGlobalRegModule"));
		DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("mdsCommon"));
        DefinitionFactory.assignMib(getType(),DefinitionFactory.getModule("snmpMIB"));
		
    }
    
    /**
     * Unlike getSerialNumber, a missing definition prints a stack trace before null is returned.
     */
    public static String getDeviceName(HardwareInterface inf){
		String sVal = null;
		DataValue retVal=null;
		try{
			retVal=DefinitionFactory.getDefinition(getType(),"mdsDeviceUnitName");
			sVal = inf.getValue(retVal.getIdentifier()+".0");
		}catch(MDSNotFoundException ex){
			ex.printStackTrace();
		}
		return sVal;
	}
    
}
