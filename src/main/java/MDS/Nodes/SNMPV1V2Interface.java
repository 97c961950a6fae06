package MDS.Nodes;

/**
 * Common base of the community-based SNMP interfaces (v1 and v2c): a read and a write community.
 */
public abstract class SNMPV1V2Interface extends SNMPInterface
{
    protected String sReadCommunity;
    protected String sWriteCommunity;

    public String getReadCommunity()
    {
        return sReadCommunity;
    }

    public void setReadCommunity(String community)
    {
        sReadCommunity = community;
    }

    public String getWriteCommunity()
    {
        return sWriteCommunity;
    }

    public void setWriteCommunity(String community)
    {
        sWriteCommunity = community;
    }
}
