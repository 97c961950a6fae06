package MDS.Nodes;

import MDS.Nodes.Types.Node;
import MDS.Nodes.Types.TransparentNode;

/**
 *
 * At the top level, any device is a node but on a lower level, the device itself also
 * contains an interface. This is a factory that creates an interface which is the node
 * itself. The difference between the interfaces and the drivers is that the drivers
 * use the interfaces which use the connections for communication.
 */
public abstract class HardwareInterface
{
    //Store both the node and IP before finding the other
    protected Node node;
    protected String sAddress;

    public abstract String getValue(String reg);
    public abstract String[] getValue(String[]reg);
    public abstract void putValue(String reg, DataValue val);
    public abstract void putValue(String[]reg, DataValue[] val);
    public abstract boolean ping();
    public abstract HardwareProperties getProperties();

    //----------------------- Interface Factory -------------------------------

    /**
     * Creates and returns the SNMP Hardware Interface in the correct version
     * @param address Address of the node
     * @param prop Properties that select the SNMP version
     * @return The HardwareInterface for the version, or null if the properties are not SNMP
     */
    public static HardwareInterface createSNMPHardwareInterface(String address, HardwareProperties prop)
    {
        //Creates hardware properties in correct version
        if(prop instanceof HardwarePropertiesV1)
        {
            // Only the SNMP property classes are handled here. D-Link or EntraNet properties fall
            // through to null.
            return new SNMPV1Interface(address, (HardwarePropertiesV1)prop);
        }
        else if(prop instanceof HardwarePropertiesV2)
        {
            return new SNMPV2Interface(address, (HardwarePropertiesV2)prop);
        }
        else if(prop instanceof HardwarePropertiesV3)
        {
            System.err.println("Create and Return V3 Properties");
            return new SNMPV3Interface(address, (HardwarePropertiesV3)prop);
        }

        else return null;
    }

    /**
     * Creates and returns a hardware interface off of the specified hardware properties.
     * @param theNode Node to create the interface for
     * @param prop PRoperties for the hardware interface to use
     * @return The HardwareInterface for the properties, or null if the properties are unknown
     */
    public static HardwareInterface createHardwareInterface(Node theNode, HardwareProperties prop)
    {
        // The checks run in this order, and the first matching properties class decides the
        // interface.
        if(prop instanceof HardwarePropertiesV1)
        {
            return new SNMPV1Interface(theNode, (HardwarePropertiesV1)prop);
        }
        else if(prop instanceof HardwarePropertiesV2)
        {
            return new SNMPV2Interface(theNode, (HardwarePropertiesV2)prop);
        }
        else if(prop instanceof HardwarePropertiesV3)
        {
            return new SNMPV3Interface(theNode, (HardwarePropertiesV3)prop);
        }
        else if(prop instanceof HardwarePropertiesDLink)
        {
            // D-Link interfaces require theNode to be a TransparentNode; any other node type
            // throws ClassCastException.
            return new DLinkInterface((TransparentNode)theNode, (HardwarePropertiesDLink)prop);
        }
        else if(prop instanceof HardwarePropertiesEntraNetRemote)
        {
            // The remote interface is routed through its access point and ignores theNode.
            return new EntraNetRemInterface((HardwarePropertiesEntraNetRemote)prop);
        }
        else return null;
    }

    /**
     * Creates the default hardware interface for the node. No default is
     * currently provided, so this always returns null.
     * @param theNode Node to create the default interface for
     * @return null
     */
    public static HardwareInterface createDefaultSNMPInterface(Node theNode)
    {
        return null;
    }
}
