/*
 * Gives generic SNMP node types an abstract base in which every firmware, config-file and
 * event-log operation does nothing and returns 0. Subclasses supply only their type name, and the
 * three constructors pass their arguments unchanged to GenericSNMPNode.
 */
package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

/**
 * Generic SNMP node whose file and firmware operations do nothing.
 */
public abstract class UnAuthorizedNode extends GenericSNMPNode
{
    public UnAuthorizedNode(String serial, String[] macAddr)
    {
        super(serial, macAddr);
    }

    public UnAuthorizedNode(String serial, String[] macAddr, HardwareProperties hwProp)
    {
        super(serial, macAddr, hwProp);
    }

    public UnAuthorizedNode(String serial, String[] macAddr, HardwareProperties hwProp,String ipAddress, boolean staticMode)
    {
        super(serial,macAddr,hwProp,ipAddress,staticMode);
    }

    public abstract String getThisType();
    /**
     * Each of these ignores its argument and returns 0 at once, so no file or firmware transfer is
     * started for such a node.
     */
    public int downloadFirmware(String sFileName) {return 0;}
    public int downloadConfigFile(String sFileName) {return 0;}
    public int uploadConfigFile(String sFileName) {return 0;}
    public int uploadEventLog(String sFileName) {return 0;}
    public int activateFirmwareImage(int fwImage) {return 0;}
    public int updateFirmwareParams() {return 0;}

}
