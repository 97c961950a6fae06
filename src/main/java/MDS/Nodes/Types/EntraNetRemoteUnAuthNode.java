/*
 * Names the unauthorized EntraNet Remote variant. Each constructor passes its arguments unchanged
 * to UnAuthorizedNode. The static getType and the instance getThisType return the same string, so
 * type lookups by class and by instance agree.
 */
package MDS.Nodes.Types;

import MDS.Nodes.HardwareProperties;

public class EntraNetRemoteUnAuthNode extends UnAuthorizedNode{
    
    public static String getType(){
        return "EntraNet Remote UnAuthorized";
    }
    
    @Override
    public String getThisType() {
       return "EntraNet Remote UnAuthorized";
   }
    
    
    
    
    public EntraNetRemoteUnAuthNode(String sSerialNumber, String[] sMAC) {
        super(sSerialNumber, sMAC);
    }
    
    
    public EntraNetRemoteUnAuthNode(String sSerialNumber, String[] sMAC, HardwareProperties hwProp){
        super(sSerialNumber,sMAC,hwProp);
    }
    
    public EntraNetRemoteUnAuthNode(String sSerialNumber, String[] sMAC, HardwareProperties hwProp, String ipAddress, boolean staticMode){
        super(sSerialNumber, sMAC, hwProp,ipAddress,staticMode);
    }
}
