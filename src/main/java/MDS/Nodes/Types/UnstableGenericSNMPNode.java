/*
 * Defines the "Unstable Generic" SNMP node type, which accepts any reachable address; its
 * connection checks and polling are GenericSNMPNode's, unchanged.
 */
package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;
import MDS.Nodes.NodeFactory;

/**
 * Generic SNMP node identified by whether the device is reachable.
 */
public class UnstableGenericSNMPNode extends GenericSNMPNode
{
    public UnstableGenericSNMPNode(String serial, String[] macAddr)
    {
        super(serial, macAddr);
    }

    public UnstableGenericSNMPNode(String serial, String[] macAddr, HardwareProperties hwProp)
    {
        super(serial, macAddr, hwProp);
    }

    public UnstableGenericSNMPNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode)
    {
        super(serial, macAddr, hwProp, ipAddress,staticMode);
    }

    public static String getType()
    {
        return "Unstable Generic";
    }

    public String getThisType()
    {
        return getType();
    }

    /**
     * Delegates only, so connection state follows the parent's rules exactly.
     */
    public void checkConnection() {
        super.checkConnection();
    }

    public void poll()
    {
        super.poll();
    }
    
    /**
     * Returns true for any reachable device without inspecting what it is, so this type matches
     * whenever NodeFactory.isDeviceReachable does.
     */
    public static boolean identify(String address)
    {
        return NodeFactory.isDeviceReachable(address);
    }

}
