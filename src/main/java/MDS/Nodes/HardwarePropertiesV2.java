package MDS.Nodes;

import java.io.Serializable;

/**
 * SNMPv2c settings: the read and write communities.
 */
public class HardwarePropertiesV2 extends HardwareProperties implements Serializable
{
    static final long serialVersionUID = 1L;

    public String sReadCommunity = "public";
    public String sWriteCommunity = "private";
}
