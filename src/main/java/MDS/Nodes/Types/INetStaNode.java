package MDS.Nodes.Types;

import MDS.Exceptions.MDSBadValueException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.ConnectionMessage;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueIP;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DataValueString;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.SNMPInterface;
import MDS.Nodes.SNMPV1Interface;

/**
 * Station node reported under the type name "INet Remote". Slot 0 of its MAC array is the wired
 * address and slot 1 the wireless one.
 */
public class INetStaNode extends RemoteNode {

    public String sWirelessMACAddress;

    private String sAPSerial = "";
    private boolean bAssociated = false;

    public static final String sType = "INet Remote";
    
    public INetStaNode(String serial, String[] macAddr) {
        super(serial, macAddr);
    }

    public INetStaNode(String serial, String[] macAddr,
            HardwareProperties hwProp) {
        super(serial, macAddr, hwProp);
    }

    public INetStaNode(String serial, String[] macAddr,
            HardwareProperties hwProp, String ipAddress, boolean staticMode) {
        super(serial, macAddr, hwProp, ipAddress, staticMode);
        sWirelessMACAddress = macAddr[1];
    }

    /**
     * editNodeProperties
     *
     * @param prop MapNodeModelProperties - properties of node that was edited
     */
    public void editNodeProperties(MapNodeModelProperties prop) {
        super.editNodeProperties(prop);
        // Slot 1 carries the wireless MAC, so prop.sMacAddr needs at least two entries or this
        // throws.
        this.sWirelessMACAddress = prop.sMacAddr[1];
        NodeMediator.registerMACAddress(getSerialNumber(), sWirelessMACAddress);
    }

    /**
     * getMapNodeModelProperties
     *
     * @return MapNodeModelProperties - properties of this node
     */
    public MapNodeModelProperties getMapNodeModelProperties() {
        MapNodeModelProperties retVal = super.getMapNodeModelProperties();
        // Fills slot 1 of the array built by the superclass, matching the slot read in
        // editNodeProperties.
        retVal.sMacAddr[1] = this.sWirelessMACAddress;
        return retVal;
    }

    /**
     * getType
     *
     * @return String - the type of the node
     */
    public static String getType() {
        return sType;
    }

    /**
     * getThisType - getType method for a particular node
     *
     * @return String - the type of the node
     */
    public String getThisType() {
        return getType();
    }

    /**
     * getMACAddress
     *
     * @return String[] - the wired and wireless MAC addresses of the node
     */
    public String[] getMACAddress() {
        // Order is wired, then wireless, the same slots used by the property methods.
        return new String[]{
                    this.sMACAddress, this.sWirelessMACAddress
                };
    }

    /**
     * identify
     *
     * @param address String - TCP/IP address of device
     * @return boolean - if device of this type found at specific address
     */
    public static boolean identify(String address) {
        boolean retVal = false;
        try {
            // Probes the iNetStaRssi scalar (".0" instance) with the "public" community. Any
            // non-null reply counts as a match, and a missing definition means no match.
            String oid = DefinitionFactory.getDefinition(getType(),
                    "iNetStaRssi").getIdentifier() + ".0";
            String toCheck = SNMPV1Interface.getStaticValue(oid, address,
                    "public");

            if (toCheck != null) {
                retVal = true;
            }

        } catch (MDSNotFoundException nfe) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * downloadFirmware Start programming of new firmware; tftp download
     *
     * @param sFileName String - file name
     * @return int - if successful
     *
     */
    public int downloadFirmware(String sFileName) {
        int nReturnId = 1;

        try {
            String oid = DefinitionFactory.getDefinition(this,
                    "mdsFirmwareRetrieveFile").getIdentifier();
            // The TFTP server address and the encoded file name form the OID index. Value 1
            // requests a download to the device.
            oid += "." + this.sTFTPAddress;
            oid += str2dd(sFileName);
            DataValueInteger val = new DataValueInteger(1);
            hardwareInterface.putValue(oid, val);
        } catch (MDSNotFoundException nfe) {
            nReturnId = 0;
        }

        return nReturnId;
    }

    /**
     * downloadConfigFile update the current configuration file; tftp download
     *
     * @param sFileName String - name of a file
     * @return int - if update is successful
     *
     */
    public int downloadConfigFile(String sFileName) {
        int nReturnId = 1;

        try {
            String oid = DefinitionFactory.getDefinition(this,
                    "mdsTransferConfigFile").getIdentifier();
            oid += "." + this.sTFTPAddress;
            oid += str2dd(sFileName);
            DataValueInteger val = new DataValueInteger(1);
            hardwareInterface.putValue(oid, val);
        } catch (MDSNotFoundException nfe) {
            nReturnId = 0;
        }

        return nReturnId;
    }

    /**
     * uploadConfigFile upload the current configuration file
     *
     * @param sFileName String - name of the current configuration file
     * @return int - if upload is successful
     *
     */
    public int uploadConfigFile(String sFileName) {
        int nReturnID = 1;

        try {
            String oid = DefinitionFactory.getDefinition(this,
                    "mdsTransferConfigFile").getIdentifier();
            oid += "." + this.sTFTPAddress;
            oid += str2dd(sFileName);

            // Same OID as downloadConfigFile. Only the value differs: 2 requests an upload, 1 a
            // download.
            DataValueInteger val2 = new DataValueInteger(2);
            hardwareInterface.putValue(oid, val2);
        } catch (MDSNotFoundException nfe) {
            nReturnID = 0;
        }

        return nReturnID;
    }

    /**
     * uploadEventLog upload event log
     *
     * @param sFileName String - name of the file
     * @return int - if upload is successful
     *
     */
    public int uploadEventLog(String sFileName) {
        System.err.println("UploadEventLog");
        String[] oids = new String[2];
        DataValue[] vals = new DataValue[2];
        sFileName = "ev_" + this.toHexStr(this.getAddress()) + ".log";
        int nReturnID = 1;

        try {

            oids[0] = DefinitionFactory.getDefinition(this.getType(),
                    "mdsEventLogIPAddress").getIdentifier() + ".0";

            vals[0] = new DataValueIP(this.sTFTPAddress);
            System.out.println("the ip address is: " + this.sTFTPAddress);
            oids[1] = DefinitionFactory.getDefinition(this.getType(),
                    "mdsEventLogFilename").getIdentifier() + ".0";
            vals[1] = new DataValueString(sFileName);
            System.err.println("Set IP Addr & Filename");

            // Server address and file name go in one request. The send trigger below follows only
            // if this returns without an exception.
            this.hardwareInterface.putValue(oids, vals);
            if (nReturnID == 1) {
                String oid = DefinitionFactory.getDefinition(this.getType(),
                        "mdsEventLogSend").getIdentifier() + ".0";
                DataValueInteger val = new DataValueInteger(1);
                System.err.println("Send");
                hardwareInterface.putValue(oid, val);
            }
        } catch (MDSNotFoundException nfe) {
            System.out.println("first exception");
            System.out.println(nfe);
            // Either lookup or value failure returns 0.
            nReturnID = 0;
        } catch (MDSBadValueException ex) {
            System.out.println("second exception");
            ex.printStackTrace();
            nReturnID = 0;
        }

        return nReturnID;
    }

    /**
     * toHexStr private helper method to convert IP address to Hex string
     *
     * @param ipAddr String - IP address
     * @return String - hexadecimal conversion of IP address
     *
     */
    private String toHexStr(String ipAddr) {
        String retStr = new String("");
        // At most four parts are read. Anything after the fourth is ignored, and a skipped leading
        // dot still uses up one pass.
        for (int i = 0; i < 4; ++i) {
            String digit;
            int j = ipAddr.indexOf(".");
            digit = ipAddr;
            if (j == 0) {
                // leading dot: drop it without emitting a byte
                ipAddr = ipAddr.substring(1);
            } else {
                if (j > 0) {
                    digit = ipAddr.substring(0, j);
                    // With a trailing dot, this part is still emitted and the loop stops after it.
                    if (ipAddr.length() == j + 1) {
                        j = -1;
                    } else {
                        ipAddr = ipAddr.substring(j + 1);
                    }
                }

                int val = 0;
                try {
                    // A non-numeric part stays 0 and is written as "00".
                    val = Integer.valueOf(digit).intValue();
                } catch (NumberFormatException nfe) {
                }

                // Pads values below 16, so 5 becomes "05". A value above 255 yields more than two
                // digits, as with 300 giving "12c".
                if (val < 16) {
                    retStr += "0";
                }
                retStr += Integer.toHexString(val);

                // j is negative when no dot was left, so this was the last part.
                if (j < 0) {
                    break;
                }
            }
        }
        // Fewer than two parts, such as "5" giving "05", falls back to a fixed placeholder.
        if (retStr.length() < 4) {
            retStr = "xxxxxxxx";
        }

        return retStr;
    }

    /**
     * activateFirmwareImage
     *
     * Activate new firmware; reboot device
     *
     * @param fwImage int - new firmware
     *
     * @return int - if firmware update was successful
     *
     */
    public int activateFirmwareImage(int fwImage) {
        int nReturnID = 1;

        try {
            // Writing the image number to the reboot scalar both selects the image and restarts
            // the device.
            String oid = DefinitionFactory.getDefinition(this,
                    "mdsRpgRebootDevice").getIdentifier()
                    + ".0";

            DataValueInteger val = new DataValueInteger(fwImage);
            hardwareInterface.putValue(oid, val);
        } catch (MDSNotFoundException nfe) {
            nfe.printStackTrace();
            nReturnID = 0;
        }

        System.err.println("Return ID = " + nReturnID);
        return nReturnID;
    }

    /**
     * registerMIBS register MIBs
     *
     */
    public static void registerMIBS() {
        // All modules are assigned under this type's name, which is the key the
        // getDefinition(getType(), ...) calls in this class use.
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsGlobalRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsCommon"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("snmpMIB"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsINet2"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsINetV2Traps"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsINetCommon"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsINetRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsINetSecurity"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory
                .getModule("mdsINetStation"));
    }

    /**
     * setDefaultParameters set given value of parameters as default parameters
     *
     */
    public void setDefaultParameters() {
        addPollParam("iNetStaRssi");
        addPollParam("iNetStaSNR");
        addPollParam("iNetPInfoCurrentRFOutputPower");
    }

    /**
     * getAuthorization
     *
     * @param address String - address
     * @return String - is node authorized
     *
     */
    public static String getAuthorization(String address) {
        // Defaults to the authorized type. Only a reply of exactly "1" selects the unauthorized
        // type. A null reply or a missing definition keeps the default.
        String retVal = INetStaNode.getType();
        try {
            String oid = DefinitionFactory.getDefinition(INetStaNode.getType(),
                    "inetAuthNETviewMS").getIdentifier() + ".0";
            String authorized = SNMPV1Interface.getStaticValue(oid, address,
                    "public");

            if ("1".equals(authorized)) {
                retVal = INetStaUnAuthNode.getType();
            }

        } catch (MDSNotFoundException nffe) {
            nffe.printStackTrace();
        }
        return retVal;
    }

    /**
     * getWirelessMACAddress returns the Wireless MAC Address
     *
     * @param inf The Hardware Interface
     * @return The Wireless MAC Address
     */
    public static String getWirelessMACAddress(HardwareInterface inf) {
        // Reads the standard ifPhysAddress for interface index 3. inf must be an SNMPInterface, or
        // the cast throws. The bytes are decoded with the platform default charset.
        byte[] bytes =
                ((SNMPInterface) inf).getValueByteArray("1.3.6.1.2.1.2.2.1.6.3");

        return new String(bytes);
    }

    /**
     * getAPSerial get access Point serial
     *
     * @return String - serial number
     *
     */
    public String getAPSerial() {
        return sAPSerial;
    }

    /**
     * setAPSerial set access Point serial
     *
     * @param ap_serial String - serial number
     *
     */
    public void setAPSerial(String ap_serial) {
        // An empty serial means not associated. ap_serial must not be null, since equals is called
        // on it.
        this.sAPSerial = ap_serial;

        if (ap_serial.equals("")) {
            this.bAssociated = false;
        } else {
            this.bAssociated = true;
        }

        // A notification is sent on every call, even when the serial is unchanged, and only after
        // both fields are updated.
        ConnectionMessage cm = new ConnectionMessage();
        cm.serial = this.getSerialNumber();
        cm.bAssociated = this.bAssociated;
        cm.associatedSerial = ap_serial;
        MDSMediator.send(cm);
    }

    /**
     * getAssociated
     *
     * @return boolean - if access point is associated
     *
     */
    public boolean getAssociated() {
        return this.bAssociated;
    }
}
