/*
 * Unauthorized counterpart of the INet Remote node type: it reports the INet type string with "
 * UnAuthorized" appended and hands every constructor straight to UnAuthorizedNode.
 */
package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

public class INetStaUnAuthNode  extends UnAuthorizedNode {

	/**
	 * INetStaNode.getAuthorization picks this type string when the device's authorization value
	 * reads "1".
	 */
	public static String getType() {
		return INetStaNode.sType + " UnAuthorized";
	}

	public String getThisType() {
		return INetStaNode.sType + " UnAuthorized";
	}

	public INetStaUnAuthNode(String serial, String[] macAddr) {
		super(serial, macAddr);
	}

	public INetStaUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp) {
		super(serial, macAddr, hwProp);
	}

	public INetStaUnAuthNode(String serial, String[] macAddr, 
		HardwareProperties hwProp, String ipAddress, boolean staticMode) {
		super(serial, macAddr, hwProp, ipAddress, staticMode);
	}
}
