/*
 * A node type reported as "INet AP UnAuthorized", the same string INetAPNode.getAuthorization
 * returns for an unauthorized access point; each constructor passes its arguments unchanged to
 * UnAuthorizedNode.
 */
package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

public class INetAPUnAuthNode extends UnAuthorizedNode
{
    public static String getType()
    {
        return "INet AP UnAuthorized";
    }

    @Override
    public String getThisType()
    {
        return "INet AP UnAuthorized";
    }

    public INetAPUnAuthNode(String serial, String[] macAddr)
    {
        super(serial, macAddr);
    }
    
    public INetAPUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp)
    {
    	super(serial, macAddr, hwProp);
    }

    public INetAPUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode)
    {
        super(serial, macAddr, hwProp, ipAddress, staticMode);
    }
}
