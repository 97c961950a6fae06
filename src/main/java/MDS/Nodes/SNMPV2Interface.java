/*
 * Supplies the SNMPv2c details to the shared read, write and table logic: plain PDUs with one
 * binding, and community targets that use the read community for GETs and the write community for
 * SETs. Each constructor takes either a node or a plain address and nulls the other, so getAddress
 * knows which to use, then copies the communities from the properties object.
 */
package MDS.Nodes;

import MDS.Nodes.Types.Node;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Target;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SNMPV2Interface extends SNMPV1V2Interface
{
    public SNMPV2Interface(Node theNode, HardwarePropertiesV2 prop)
    {
        node=theNode;
        sAddress=null;
        editProperties(prop);
    }
    public SNMPV2Interface(String address, HardwarePropertiesV2 prop)
    {
        node=null;
        sAddress=address;
        // The communities must be set before any request, since both targets read them.
        editProperties(prop);      
    }
    
    public String toString()
    {
        return "V2 " + getReadCommunity() + " " + getWriteCommunity();
    }
    
    protected PDU getPDU(String oid)
    {
        PDU pdu = new PDU();
        pdu.add(new VariableBinding(new OID(oid)));
        return pdu;
    }
    
    protected PDU getPDU(String oid, Variable val)
    {
        PDU pdu = new PDU();
        pdu.add(new VariableBinding(new OID(oid),val));
        return pdu;
    }
    
    /**
     * Rebuilt on every call, so the address, community and shared timeout are always current.
     */
    protected Target getReadTarget()
    {
        CommunityTarget target = new CommunityTarget();
        target.setAddress(getAddress());
        target.setVersion(SnmpConstants.version2c);
        target.setCommunity(new OctetString(sReadCommunity));
        target.setRetries(snmp_retry);
        target.setTimeout(snmp_timeout);
        return target;
    }
    
    /**
     * Identical to the read target except for the write community, which every SET goes through.
     */
    protected Target getWriteTarget()
    {
        CommunityTarget target = new CommunityTarget();
        target.setAddress(getAddress());
        target.setVersion(SnmpConstants.version2c);
        target.setCommunity(new OctetString(sWriteCommunity));
        target.setRetries(snmp_retry);
        target.setTimeout(snmp_timeout);
        return target;
    }
    
    public void editProperties(HardwarePropertiesV2 props)
    {
        setReadCommunity(props.sReadCommunity);
        setWriteCommunity(props.sWriteCommunity);
    }
    
    /**
     * Returns a new properties object, so editing it changes nothing until it is passed back to
     * editProperties.
     */
    public HardwareProperties getProperties()
    {
        HardwarePropertiesV2 props = new HardwarePropertiesV2();
        props.sReadCommunity=getReadCommunity();
        props.sWriteCommunity=getWriteCommunity();
        return props;
    }


}
