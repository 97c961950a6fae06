/*
 * Represents a Mercury access point that reported itself as not authorised. Its type name is the
 * string MercuryAPNode.getAuthorization returns in that case, and its constructors pass their
 * arguments straight to UnAuthorizedNode.
 */
package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

public class MercuryAPUnAuthNode extends UnAuthorizedNode{

	public static String getType() {
		return "Mercury AP UnAuthorized";
	}

	public String getThisType(){
		return "Mercury AP UnAuthorized";
	}

	public MercuryAPUnAuthNode(String serial, String[] macAddr) {
        super(serial, macAddr);
    }

	public MercuryAPUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp) {
        super(serial, macAddr, hwProp);
    }	

	public MercuryAPUnAuthNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode){
		super(serial, macAddr, hwProp, ipAddress, staticMode);
	}
}
