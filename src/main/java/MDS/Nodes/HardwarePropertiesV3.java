package MDS.Nodes;

import java.io.Serializable;

/**
 * SNMPv3 settings: the user, its security level (SNMPV3Interface.NOAUTH_NOPRIV to AUTH_PRIV),
 * its passwords and the context name.
 */
public class HardwarePropertiesV3 extends HardwareProperties implements Serializable
{
    static final long serialVersionUID = 1L;

    public String sSecurityName;
    public int securityLevel;
    public String sAuthPwd;
    public String sPrivPwd;
    public String sContextName = "";
}
