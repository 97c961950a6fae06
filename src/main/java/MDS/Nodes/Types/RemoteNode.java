/*
 * Abstract base for remote radio node types: it adds no fields or behavior of its own, and each
 * constructor passes its arguments unchanged to the matching MDSRadioNode constructor.
 */
package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

/**
 * abstract class that contains functionality for remote radio nodes.
 */
abstract public class RemoteNode extends MDSRadioNode implements RemoteInterface
{
    public RemoteNode(String serial, String[] macAddr)
    {
        super (serial, macAddr);
    }

    public RemoteNode(String serial, String[] macAddr, HardwareProperties hwProp)
    {
        super(serial, macAddr, hwProp);
    }

    /**
     * The longest form also carries an IP address and a static-mode flag up to the superclass.
     */
    public RemoteNode(String serial, String[] macAddr, HardwareProperties hwProp,
            String ipAddress, boolean staticMode)
    {
        super(serial, macAddr, hwProp, ipAddress, staticMode);
    }
}
