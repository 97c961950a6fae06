package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

/**
 * Node that represents a Mercury Unauthorized Remote Radio
 */
public class MercuryRemoteUnAuthNode extends UnAuthorizedNode
{
    
    /**
     * @return the node type Constant.
     */
    public static String getType()
    {
        // This string is the type key for this node class, and type checks elsewhere compare it
        // exactly. It is not in the list Node.isMDSRadioNode accepts.
        return "Mercury Remote UnAuthorized";
    }

    /**
     * @return the node type Constant of this instance.
     */
    public String getThisType()
    {
        // Base-class code calls this virtual form, so saved properties and the values collection
        // carry the Mercury remote unauthorized type.
        return MercuryRemoteUnAuthNode.getType();
    }
    

    /**
     * Constructor.
     *
     * @param serial - String that represents the serial number of the node.
     * @param macAddr - String[] that contains all the mac addresses of the node.
     */
    public MercuryRemoteUnAuthNode(String serial, String[] macAddr)
    {
        super(serial, macAddr);
    }

    /**
     * Passes everything through unchanged; the hardware properties go to the unauthorized base
     * class.
     */
    public MercuryRemoteUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp)
    {
        super(serial, macAddr, hwProp);
    }

    public MercuryRemoteUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp,
            String ipAddress, boolean staticMode)
    {
        super(serial, macAddr, hwProp, ipAddress, staticMode);
    }
}
