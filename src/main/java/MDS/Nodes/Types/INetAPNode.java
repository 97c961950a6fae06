/*
 * Models an iNET access point, adding two things to what APNode provides: a wireless MAC in the
 * second slot of the MAC pair, and a list of serial numbers of associated remotes. Every
 * constructor registers the same associate and disassociate trap handlers, passing this node to
 * each. The static identify and getAuthorization methods probe an address with SNMP v1 before any
 * node exists. The transfer and reboot methods act by writing an integer to an OID built from a
 * definition name, and for transfers also the TFTP address and a file name.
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
import MDS.Nodes.NodeMediator;
import MDS.Nodes.SNMPInterface;
import MDS.Nodes.SNMPV1Interface;
import MDS.Nodes.TrapHandlerINetAssociate;
import MDS.Nodes.TrapHandlerINetDisAssociate;

import java.util.Vector;

/**
 * @see Node
 * @see APNode
 */
public class INetAPNode extends APNode
{
    /** This contains the Wireless MAC Address for the access point */
    String sWirelessMACAddress;

    /** This is a list of the remote units that are currently associated with the iNET access point. */
    private Vector <String> associatedRemotes = new Vector <String> ();
	
    /**
     * This is the constructor for the iNET Access Point Node.
     *
     * @param serial    This is the serial number for the device.
     * @param macAddr
     */
    public INetAPNode(String serial, String[] macAddr)
    {
        super(serial, macAddr);

        // The first two constructors leave sWirelessMACAddress null, so getMACAddress returns null
        // in its second slot for nodes built through them.
        addTrapHandler(new TrapHandlerINetAssociate(this));
        addTrapHandler(new TrapHandlerINetDisAssociate(this));
    }

    public INetAPNode(String serial, String[] macAddr, HardwareProperties hwProp)
    {
        super(serial, macAddr, hwProp);

        addTrapHandler(new TrapHandlerINetAssociate(this));
        addTrapHandler(new TrapHandlerINetDisAssociate(this));
    }
    

    /**
     * This is the constructor for an iNET Access Point with a known address.
     *
     * @param serial
     * @param macAddr
     * @param hwProp
     * @param ipAddress
     * @param staticMode
     */
    public INetAPNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode)
    {
        super(serial, macAddr, hwProp, ipAddress, staticMode);

        // Only this constructor reads the second slot of macAddr, so the array must hold at least
        // two entries here; this class registers the wireless MAC with NodeMediator only in
        // editNodeProperties.
        sWirelessMACAddress = macAddr[1];

        addTrapHandler(new TrapHandlerINetAssociate(this));
        addTrapHandler(new TrapHandlerINetDisAssociate(this));
    }

    @Override
    public void editNodeProperties(MapNodeModelProperties prop)
    {
        // The superclass chain calls unregisterMACAddress for this serial and then registers the
        // wired MAC, so the wireless MAC has to be registered after this call or that
        // unregistration would be the last word.
        super.editNodeProperties(prop);
        sWirelessMACAddress = prop.sMacAddr[1];
        NodeMediator.registerMACAddress(getSerialNumber(), sWirelessMACAddress);
    }
    
    @Override
    public MapNodeModelProperties getMapNodeModelProperties()
    {
        MapNodeModelProperties retVal =  super.getMapNodeModelProperties();
        
        // Fills the second slot with the wireless MAC so the model carries both addresses,
        // matching the pair getMACAddress returns.
        retVal.sMacAddr[1] = sWirelessMACAddress;
        
        return retVal;
    }

    public static String getType()
    {
        return "INet AP";
    }

    @Override
    public String getThisType()
    {
        return "INet AP";
    }

    @Override
    public String[] getMACAddress()
    {
        return new String[]{sMACAddress,  sWirelessMACAddress};
    }

    public static boolean identify(String address)
    {
        boolean retVal = false;
        try
        {
            // A non-null reply for this scalar, asked with the community "public", marks the
            // address as an iNET AP; an unresolved definition counts as no match.
            String oid = DefinitionFactory.getDefinition(INetAPNode.getType(), "mdsINetAPMaxRemotes").getIdentifier() + ".0";
            String toCheck = SNMPV1Interface.getStaticValue( oid, address, "public" );
            if(toCheck != null)
                retVal = true;
        }
        catch(MDSNotFoundException nfe)
        {
            retVal = false;
        }
        return retVal;
    }

    @Override
    public int downloadFirmware(String sFileName)
    {
        int nReturnId = 1;

        try
        {
            // The OID is the definition's identifier, then a dot and the TFTP server address, then
            // whatever str2dd appends for the file name; the integer 1 is written there, and the
            // method returns 1 unless the definition lookup fails.
            String oid = DefinitionFactory.getDefinition(this, "mdsFirmwareRetrieveFile").getIdentifier();
            oid += "." + sTFTPAddress;
            oid += str2dd(sFileName);

            DataValueInteger val = new DataValueInteger(1);

            hardwareInterface.putValue(oid, val);
        }
        catch(MDSNotFoundException nfe)
        {
            nReturnId = 0;
        }

        return nReturnId;
    }

    @Override
    public int downloadConfigFile(String sFileName)
    {
        int nReturnId = 1;

        try
        {
            // Same OID scheme as downloadFirmware but rooted at mdsTransferConfigFile; the written
            // value 1 is what separates this from uploadConfigFile.
            String oid = DefinitionFactory.getDefinition(this, "mdsTransferConfigFile").getIdentifier();
            oid += "." + sTFTPAddress;
            oid += str2dd(sFileName);

            DataValueInteger val = new DataValueInteger(1);

            hardwareInterface.putValue(oid, val);
        }
        catch(MDSNotFoundException nfe)
        {
            nReturnId = 0;
        }

        return nReturnId;
    }

    @Override
    public int uploadConfigFile(String sFileName)
    {
        int nReturnID = 1;

        try
        {
            // Differs from downloadConfigFile only in the value written, 2 instead of 1.
            String oid = DefinitionFactory.getDefinition(this, "mdsTransferConfigFile").getIdentifier();
            oid += "." + sTFTPAddress;
            oid += str2dd(sFileName);

            DataValueInteger val = new DataValueInteger(2);

            hardwareInterface.putValue(oid, val);
        }
        catch(MDSNotFoundException nfe)
        {
            nReturnID = 0;
        }

        return nReturnID;
    }

    @Override
    public int uploadEventLog(String sFileName)
    {
        String[] oids = new String[2];
        DataValue[] vals = new DataValue[2];

        sFileName = "ev_" + toHexStr(getAddress()) + ".log";

        int nReturnID = 1;

        try
        {
            // The TFTP address and file name go out together in one putValue call, and only then
            // is the send OID set to 1; a missing definition or a bad value makes the method
            // return 0.
            oids[0] = DefinitionFactory.getDefinition(getType(), "mdsEventLogIPAddress").getIdentifier() + ".0";
            vals[0] = new DataValueIP(sTFTPAddress);
            oids[1] = DefinitionFactory.getDefinition(getType(), "mdsEventLogFilename").getIdentifier() + ".0";
            vals[1] = new DataValueString(sFileName);

            hardwareInterface.putValue(oids, vals);


            if(nReturnID == 1)
            {
                String oid = DefinitionFactory.getDefinition(getType(), "mdsEventLogSend").getIdentifier() + ".0";
                DataValueInteger val = new DataValueInteger(1);
                hardwareInterface.putValue(oid, val);
            }
        }
        catch(MDSNotFoundException nfe)
        {
            nfe.printStackTrace();
            nReturnID = 0;
        }
        catch(MDSBadValueException bve)
        {
            bve.printStackTrace();
            nReturnID = 0;
        }

        return nReturnID;
    }

    private String toHexStr(String ipAddr)
    {
        String retStr = new String("");

        for(int i = 0; i < 4; i++)
        {
            // digit starts as the whole remainder, so when no dot is left the last part is
            // converted as it stands and j stays -1.
            int j = ipAddr.indexOf(".");
            String digit = ipAddr;

            // Peel the digit off the string, from left to right.

            if(j == 0)          // Begins with .
            {
                // A leading dot is dropped but still uses up one of the four passes.
                ipAddr = ipAddr.substring(1);    // Peel off one character
            }
            else
            {
                if(j > 0)  // Beyond first character
                {
                    digit = ipAddr.substring(0, j);

                    // A dot at the very end sets j to -1 so the loop stops after this part.
                    if(ipAddr.length() == j+1) // End of string.
                        j = -1;
                    else
                        ipAddr = ipAddr.substring(j+1);
                }

                // Convert numeral to a hex string value.

                int val = 0;

                try
                {
                    // A part that is not a number stays 0 and is written as "00".
                    val = Integer.valueOf(digit).intValue();
                }
                catch(java.lang.NumberFormatException nfe)
                {
                }

                // Pads values below 16 to two digits; values above 255 produce more than two.
                if(val < 16)
                    retStr += "0";

                retStr += Integer.toHexString(val);

                // j is negative once the final part has been converted.
                if(j < 0)
                    break;
            }
        }

        // Fewer than four characters means fewer than two parts were converted, so the fixed
        // placeholder is returned instead.
        if(retStr.length() < 4)
            retStr = "xxxxxxxx";

        return retStr;
    }

    @Override
    public int activateFirmwareImage(int fwImage)
    {
        int nReturnID = 1;

        try
        {
            // The image number is written unchanged to the reboot OID; the method returns 0 only
            // when the definition is not found.
            String oid = DefinitionFactory.getDefinition(this, "mdsRpgRebootDevice").getIdentifier() + ".0";
            DataValueInteger val = new DataValueInteger(fwImage);

            hardwareInterface.putValue(oid, val);
        }
        catch(MDSNotFoundException nfe)
        {
            nReturnID = 0;
        }

        return nReturnID;
    }    
    
    /**
     * Registers any mibs used by this device.
     */
    public static void registerMIBS()
    {
        // Assigns nine MIB modules to the "INet AP" type name, the same name the static lookups in
        // this class pass to DefinitionFactory.
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsGlobalRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsCommon"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("snmpMIB"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsINet2"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsINetV2Traps"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsINetCommon"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsINetRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsINetSecurity"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsINetAP"));
    }
    
    /**
     * Checks whether the access point at the given address reports itself as unauthorized.
     *
     * @return The node type to use for the device
     */
	public static String getAuthorization(String address) {
        // Starts as the authorized type; only a reply of exactly "1" switches to "INet AP
        // UnAuthorized", the type name of INetAPUnAuthNode, while no reply or a missing definition
        // keeps the authorized type.
        String retVal = INetAPNode.getType();

        try
        {
            String oid = DefinitionFactory.getDefinition(INetAPNode.getType(), "inetAuthNETviewMS").getIdentifier() + ".0";
            String authorized = SNMPV1Interface.getStaticValue( oid, address, "public" );
            if("1".equals(authorized))
            {
                retVal = "INet AP UnAuthorized";
            }
        }
        catch(MDSNotFoundException nffe)
        {
            nffe.printStackTrace();
        }

        return retVal;
	}    

    public static String getWirelessMACAddress(HardwareInterface inf)
    {
        // The bytes become characters through the platform charset rather than being
        // hex-formatted, and unlike the wired MAC in GenericSNMPNode they are not upper-cased.
        byte[] bytes = ((SNMPInterface) inf).getValueByteArray("1.3.6.1.2.1.2.2.1.6.3");

        return new String(bytes);
    }

	/**
	 * @param remserial The serial number to be added to the list.
	 */
	public void addAssociatedRemote(String remserial) 
	{
		// The contains check keeps each serial in the list at most once.
		if (!associatedRemotes.contains(remserial))
        	    associatedRemotes.add(remserial);		
	}

	/**
	 * @param remserial The serial number to be removed from the list.
	 */
	public void removeAssociatedRemote(String remserial) 
	{
		try
		{
			// Vector.remove takes out the first equal entry and leaves the list unchanged when the
			// serial is absent.
			associatedRemotes.remove(remserial);
		} 
		catch (NullPointerException ex )
		{
			// This isn't a fatal error, just move along.
		}
	}

	/**
	 * @return the associatedRemotes
	 */
	public Vector<String> getAssociatedRemotes() {
		// Returns the live list, not a copy, so changes made by the caller affect this node.
		return associatedRemotes;
	}
}
