package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

/**
 * Represents an AP Object.  This Object is responsible for handling AP
 * Specific tasks.
 *
 * APNode, short for Access Point Node, represents the AP within
 * the MDS.
 */
public abstract class APNode extends MDSRadioNode
{
	/**
	 * Constructor for a new APNode.
	 *
	 * @param serial The serial number of the Node.
	 * @param macAddr The Mac Address found within the system.
	 */
	public APNode(String serial, String[] macAddr)
	{ super(serial, macAddr); }

	/**
	 * Same as above, also passing the node's hardware properties.
	 */
	public APNode(String serial, String[] macAddr, HardwareProperties hwProp)
	{ super(serial, macAddr, hwProp); }

	/**
	 * Passes the IP address and static mode straight through to MDSRadioNode.
	 */
	public APNode(String serial, String[] macAddr, HardwareProperties hwProp,
		String ipAddress, boolean staticMode)
	{ super(serial, macAddr, hwProp, ipAddress, staticMode); }
}
