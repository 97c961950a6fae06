package MDS.Nodes.Types;

import MDS.Exceptions.MDSNotFoundException;
import MDS.FileManager.FileManagerIO;
import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.DataValue;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.HardwarePropertiesV1;
import MDS.Nodes.HardwarePropertiesV2;
import MDS.Nodes.HardwarePropertiesV3;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.NodeProperties;
import MDS.Nodes.PerfStats;
import MDS.Nodes.SNMPInterface;
import MDS.Nodes.SNMPV1Interface;
import MDS.Nodes.SNMPV2Interface;
import MDS.Nodes.SNMPV3Interface;

import java.sql.Timestamp;
import java.util.Iterator;

/**
 * This is the default node record.  If an unknown type of device is found when communications are done using
 * the SNMP protocol, a node of this type will be created.
 */
public class GenericSNMPNode extends Node
{
    /** This contains the content of the MAC Address for the device -- it's identity */
    protected String sMACAddress;

    /** This indicates if the device uses a static ip address or not. */
    protected boolean ipModeStatic;

    /**
     * This is the base constructor for the GenericSNMPNode node -- this will not set
     * up a communications interface, it will just create the nodes identity.
     *
     * @param serial    This contains the serial number -
     * @param macAddr
     */
    public GenericSNMPNode(String serial, String[] macAddr)
    {
        // The serial number is the node's identity and is handed to the base node first.
        super(serial);

        // Only the first element is used here, so macAddr must have at least one entry. Subclasses
        // read later slots themselves.
        sMACAddress = macAddr[0];

        // Register the MACAddress with the Mediator
        NodeMediator.registerMACAddress(getSerialNumber(), sMACAddress);

        // The address starts out null. Only the five-argument constructor replaces it after this
        // call.
        setAddress(null);
    }

    /**
     * This constructor allows you to specify the properties of the hardware interface along with the base
     * node properties.
     *
     * @param serial    This contains the serial number of the device -
     * @param macAddr
     * @param hwProp    This is the hardware property record for the communications interface.
     */
    public GenericSNMPNode(String serial, String[] macAddr, HardwareProperties hwProp)
    {
        this(serial, macAddr);

        // The node is already registered under its MAC address before its interface is created.
        initiateHardwareInterface(hwProp);
    }

    /**
     * This constructor allows you to specify the properties of the hardware interface along with the base
     * node properties.
     *
     * @param serial    This is the serial number of the device.
     * @param macAddr
     * @param hwProp    This is the hardware property record for the communications interface.
     * @param ipAddress This is the ipAddress of the device.
     * @param staticMode    determines whether the ip address was set by DHCP or some other means.
     *                      If staticMode is true, then the IpAddress was set by some other means.
     */
    public GenericSNMPNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode)
    {
        this(serial, macAddr);

        // The address is set before the interface is built from this node, and the IP mode is set
        // last.
        setAddress(ipAddress);

        initiateHardwareInterface(hwProp);

        setIPMode(staticMode);
    }

    /**
     * This method creates a new hardware interface from the given properties, or the default
     * SNMP interface when no properties are given.
     *
     * @param hwProp    This is the hardware property record for the communications interface.
     */
    protected void initiateHardwareInterface(HardwareProperties hwProp)
    {
        // A null property record means the default SNMP interface is used rather than a configured
        // one.
        if (hwProp == null)
            // This will assign the default SNMP communications interface.
            hardwareInterface = HardwareInterface.createDefaultSNMPInterface(this);
        else
            hardwareInterface = HardwareInterface.createHardwareInterface(this, hwProp);

    } // End initiateHardwareInterface()


    /**
     * Accessor for the MAC Address value of the GenericSNMPNode
     * @return sMACAddress
     */
    public String[] getMACAddress()
    {
        // Slot 1 is always empty for a generic node. Subclasses return a second MAC address there,
        // so callers can read two slots from any node.
        return new String[]{sMACAddress, ""};
    }

    /**
     * If we attempt to auto-register a node and it doesn't match any IDENTIFY methods,
     * then the GenericSNMPNode will have to be registered using the MAC address.
     * @param inf   The interface used to read the MAC address.
     * @return the MAC address of the device
     */
    public static String getSerialNumber(HardwareInterface inf)
    {
        // Devices with no better identity are keyed by their MAC address.
        return getMACAddress(inf);
    }

    public static String getMACAddress(HardwareInterface inf)
    {
        // The interface must be an SNMPInterface, or the cast throws. The OID is the MIB-II
        // ifPhysAddress entry for interface index 2.
        byte[] bytes = ((SNMPInterface) inf).getValueByteArray("1.3.6.1.2.1.2.2.1.6.2");

        // The raw bytes are turned into characters with the platform charset, not formatted as
        // hex, and then upper-cased. No reply gives null.
        return bytes == null ? null : new String(bytes).toUpperCase();
    }

    public static boolean getIPMode(HardwareInterface inf)
    {
        // This always reports static mode without querying the device.
        return true;
    }

    public static String getType()
    {
        return "Generic";
    }

    @Override
    public String getThisType()
    {
        return "Generic";
    }

    @Override
    public MapNodeModelProperties getMapNodeModelProperties()
    {
        MapNodeModelProperties prop = super.getMapNodeModelProperties();

        prop.sMacAddr = getMACAddress();
        prop.bStaticIP = getIPMode();

        return prop;
    }

    protected void setIPMode(boolean bStatic)
    {
        ipModeStatic = bStatic;
    }

    protected boolean getIPMode()
    {
        return ipModeStatic;
    }

    @Override
    public NodeProperties getNodeProperties()
    {
        NodeProperties retVal = super.getNodeProperties();

        retVal.macAddress = getMACAddress();
        retVal.bStatic = getIPMode();

        return retVal;
    }

    @Override
    public void editNodeProperties(MapNodeModelProperties prop)
    {
        super.editNodeProperties(prop);

        setIPMode(prop.bStaticIP);
        // Only the first MAC slot is taken from the edited properties. The mediator drops the
        // node's old MACs and maps the new one, as setAddress does for the address.
        NodeMediator.unregisterMACAddress(getSerialNumber());
        sMACAddress = prop.sMacAddr[0];
        NodeMediator.registerMACAddress(getSerialNumber(), sMACAddress);
        setAddress(prop.deviceAddress);

        // The existing interface is edited in place only when its SNMP version matches the new
        // property record. Any other case, including null properties, builds a fresh interface.
        if(hardwareInterface instanceof SNMPV3Interface && prop.hardwareProperties instanceof HardwarePropertiesV3)
        {
            ((SNMPV3Interface)hardwareInterface).setAddress(prop.deviceAddress);
            ((SNMPV3Interface)hardwareInterface).editProperties((HardwarePropertiesV3) prop.hardwareProperties);
        }
        else if(hardwareInterface instanceof SNMPV2Interface && prop.hardwareProperties instanceof  HardwarePropertiesV2)
        {
            ((SNMPV2Interface)hardwareInterface).editProperties((HardwarePropertiesV2) prop.hardwareProperties);
        }
        else if(hardwareInterface instanceof  SNMPV1Interface && prop.hardwareProperties instanceof HardwarePropertiesV1)
        {
            ((SNMPV1Interface)hardwareInterface).editProperties((HardwarePropertiesV1) prop.hardwareProperties);
        }
        else
        {
            initiateHardwareInterface(prop.hardwareProperties);
        }
    }

    /**
     * The only way we know if we can create a generic node is if we are able to communicate via
     * the SNMP protocol using v1.
     *
     * @param address   This is the address of the interface we are testing to see if
     *                  it is available on SNMP.
     * @return true if the device answered the sysDescr request
     */
    public static boolean identify(String address)
    {
        boolean retVal = false;
        try
        {
            // The ".0" suffix addresses the scalar instance. Any non-null SNMPv1 reply with the
            // "public" community counts as a generic device. A missing definition yields false.
            String oid = DefinitionFactory.getDefinition(getType(), "sysDescr").getIdentifier() + ".0";
            String toCheck = SNMPV1Interface.getStaticValue( oid, address, "public" );
            if(toCheck != null)
                retVal = true;
        }
        catch(MDSNotFoundException e)
        {
            retVal = false;
        }
        return retVal;
    }

    @Override
    public DataValue getUnknownValue(String identifier)
    {
        try
        {
            // The device is queried before the definition lookup. If the lookup fails, the value
            // read is discarded and null is returned.
            String value = hardwareInterface.getValue(identifier + ".0" );
            DataValue retVal = DefinitionFactory.getDefinitionByOID(identifier);
            valuesCollection.put(retVal.getName(), value);
            // The entry is read back so the caller gets the object held in valuesCollection.
            retVal = valuesCollection.get(retVal.getName());
            return retVal;
        }
        catch(MDSNotFoundException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * This method will get the current performance statistics through SNMP from the GenericNode.
     */
    @Override
    public void poll()
    {
        super.poll();

        // This counts only parameters that returned a non-empty value.
        int retrieved = 0;

        FileManagerIO.logText("Starting Performance " + getAddress() + " " + new Timestamp(System.currentTimeMillis()).toString(), "PollTime.txt");

        if(pollParameters.size() > 0)
        {
            Iterator<String> pollIter = pollParameters.iterator();
            PerfStats newPoll = new PerfStats(getColleagueID(), true);

            Timestamp now = new Timestamp(System.currentTimeMillis());
            newPoll.pollTime = now.toString();

            while (pollIter.hasNext())
            {
                String statName = pollIter.next();

                try
                {
                    // Each polled statistic is read as a scalar instance.
                    String identifier = valuesCollection.getIdentifier(statName) + ".0";

                    String value = hardwareInterface.getValue(identifier);

                    // Skip parameters that returned no value.
                    if (value == null || value.isEmpty())
                        continue;

                    newPoll.addStat(statName, value);

                    retrieved++;
                }
                catch (ArrayIndexOutOfBoundsException ex)
                {
                }
            }

            // Statistics go to the network manager only when at least one value was retrieved.
            if(newPoll.stats.size() > 0)
                NodeMediator.sendToNetworkManager(newPoll);
        }

        // The completion message is always sent, even with no parameters. For example, 5
        // parameters with 3 answers reports "5 parameters polled - 3 parameters retrieved".
        GUIMessage pollMessage = new GUIMessage(getColleagueID(), GUIMessage.POLLCOMPLETE, GUIMessage.PERFORMANCE, "Performance Poll Complete " + getAddress() + ": " + pollParameters.size() + " parameters polled - " + retrieved + " parameters retrieved ");

        NodeMediator.sendToNetworkManager(pollMessage);

        FileManagerIO.logText("End Performance " + getAddress() + " " + new Timestamp(System.currentTimeMillis()).toString(), "PollTime.txt");
    }

    public static void registerMIBS()
    {
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("snmpMIB"));
    }

    @Override
    public void setDefaultParameters() {}

    @Override
    public void delete()
    {
        super.delete();

        // This undoes the MAC registration made in the constructor.
        NodeMediator.unregisterMACAddress(getSerialNumber());
    }
}
