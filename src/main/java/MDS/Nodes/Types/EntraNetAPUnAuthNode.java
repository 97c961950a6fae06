package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

/**
 * Holds an EntraNet AP that has not been configured to allow the
 * Mobile Supervisor to manage it.
 */
public class EntraNetAPUnAuthNode extends UnAuthorizedNode
{
	/**
	 * Returns the type of the node.
	 * @return The type of the node.
	 */
	public static String getType()
	{ return "EntraNet AP UnAuthorized"; }

    /**
     * Must match getType() and the string EntraNetAPNode.getAuthorization() returns for an
     * unauthorized AP.
     */
    public String getThisType()
    { return "EntraNet AP UnAuthorized"; }

    public EntraNetAPUnAuthNode(String serial, String[] macAddr)
	{ super(serial, macAddr); }
	
	public EntraNetAPUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp)
	{ super(serial, macAddr, hwProp); }

	/**
	 * Passes everything straight through to UnAuthorizedNode.
	 */
	public EntraNetAPUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp,
		String ipAddress, boolean staticMode)
	{ super(serial, macAddr, hwProp, ipAddress, staticMode); }
}
