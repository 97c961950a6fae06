/*
 * Performs SNMP reads, writes and table walks against one device, leaving the protocol version
 * details to subclasses. Each call builds a fresh PDU through getPDU, sets its type, and passes it
 * with a target from getReadTarget or getWriteTarget to MDSSnmpManager. Subclasses build targets
 * per request from the static timeout and retry count, so a change to either reaches every later
 * request of every instance. Get requests that throw IOException yield null, and sets that throw
 * IOException are dropped without notice.
 */
package MDS.Nodes;

import MDS.MDSSnmpManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Target;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public abstract class SNMPInterface extends HardwareInterface
{
    /** Creates a new instance of SNMPInterface */
    public SNMPInterface()
    {
        super();
    }
    /**
     * Milliseconds that ping waits for a reply; shared by all instances and changed only through
     * setPingTimeout.
     */
    static int pingTimeout=3000;

    public static void setTimeout(int time)
    {
        // Takes effect for every target built afterwards, across all instances, since targets are
        // created per request.
        snmp_timeout=time;
    }
    /**
     * With 2 retries and a 3000 ms timeout, an unanswered request is sent three times, so it waits
     * about nine seconds before failing.
     */
    protected static int snmp_retry = 2;
    protected static int snmp_timeout = 3000;
 
    protected abstract Target getReadTarget();

    protected abstract Target getWriteTarget();

    protected abstract PDU getPDU(String oid);

    protected abstract PDU getPDU(String oid, Variable val);

    
    /**
     * Sends one GET per OID rather than one batched PDU; each slot holds that OID's result, or
     * null where its request failed.
     */
    public String[] getValue(String[] oid)
    {
        String [] retVal = new String[oid.length];
        for (int i=0;i<oid.length;i++)
        {
            retVal[i] = getValue(oid[i]);
        }
        return retVal;
    }
    

    public String getValue(String oid)
    {
        String retVal=null;
        try
        {
            // The shown getPDU implementations leave the PDU type unset, so it is set here.
            PDU pdu = getPDU(oid);
            pdu.setType(PDU.GET);
            retVal = MDSSnmpManager.get(pdu, getReadTarget());
        }
        catch (IOException e) { }
        return retVal;
    }
    
     public byte [] getValueByteArray(String oid)
     {
         byte [] retVal=null;
         try
         {
            PDU pdu = getPDU(oid);
            pdu.setType(PDU.GET);
            retVal = MDSSnmpManager.getByteArray(pdu,getReadTarget());
         }
         catch(IOException e) { }
         return retVal;
     }
    
    public void putValue(String[] oid, DataValue[] val)
    {
        // Mismatched array lengths send nothing at all, not even the pairs that line up.
        if (oid.length != val.length) return;
        for (int i=0;i<oid.length;i++)
        {
            putValue(oid[i],val[i]);
        }
    }
    
    public void putValue(String oid, DataValue val)
    {
         PDU pdu=null;
         Variable var = convertDataValueToVariable(val);
         pdu = getPDU(oid, var);
         pdu.setType(PDU.SET);
         try{MDSSnmpManager.put(pdu,getWriteTarget());}
         catch(IOException ex) { }
    }
    
    /**
     * Picks the SNMP type by instanceof tests in a fixed order; any subtype not listed falls
     * through to an OctetString of its toString.
     */
    private Variable convertDataValueToVariable(DataValue val)
    {
        Variable var;
        if (val instanceof DataValueBitSet)
        {
            String x = val.getValue().toString();
            var = new OctetString(x);
        }
        else if (val instanceof DataValueBoolean)
        {
            // The boolean's value must be an Integer, because it is cast directly and sent as
            // Integer32.
            int x = ((Integer)val.getValue()).intValue();
            var = new Integer32(x);
        }
        else if (val instanceof DataValueInteger)
        {
            int x = ((Integer)val.getValue()).intValue();
            var = new Integer32(x);
        }
        else if (val instanceof DataValueIP)
        {
            String x = ((DataValueIP)val).getValue();
            var = new IpAddress(x);
        }
        else if (val instanceof DataValueNull)
        {
            var = new Null();
        }
        else if (val instanceof DataValueObjectIdentifier)
        {
            String x = ((DataValueObjectIdentifier)val).getValue();
            var = new OID(x);
        }
        else if (val instanceof DataValueReal)
        {
            // longValue drops any fractional part before the value is wrapped as Counter64.
            long x = ((DataValueReal)val).getValue().longValue();
            var = new Counter64(x);
        }
        else
        {
            String x = val.getValue().toString();
            var = new OctetString(x);
        }
        return var;       
    }
    
    public String [][] retrieveTable(String table_oid, int numberOfColumns)
    {
        // MDSSnmpManager does the walk with the read target; SNMPV3Interface overrides this with
        // its own GETBULK read.
        return MDSSnmpManager.retrieveTable(table_oid,getReadTarget(), numberOfColumns);
    }
    
    public String [] retrieveTableColumn(int column, String table_oid, int numberOfColumns)
    {
        return MDSSnmpManager.retrieveTableColumn(column, table_oid,numberOfColumns, getReadTarget());
    }
    
    public boolean ping()
    {
        boolean retVal=false;
        try{
        String ip = node.getAddress();
        // The local host's address selects the interface the probe leaves from; a TTL of 0 lets
        // isReachable use its default hop limit, and pingTimeout bounds the wait.
        NetworkInterface local = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
        InetAddress toReach =InetAddress.getByName(ip);
        retVal = toReach.isReachable(local,0,pingTimeout);
        } catch (UnknownHostException e) {e.printStackTrace();} catch (IOException e) { e.printStackTrace();}
          // False when the host does not answer, its name cannot be resolved, or an IOException
          // occurs; exceptions are printed.
          return retVal;
    }

    /**
     * Reads one OID from any address over SNMPv1 with the given read community, without an
     * instance, using the shared retry count and timeout.
     */
    public static String getStaticValue(String oid, String address, String sReadCommunity)
    {
        PDUv1 pdu = new PDUv1();
        pdu.add(new VariableBinding(new OID(oid)));
        pdu.setType(PDU.GET);
        CommunityTarget target = new CommunityTarget();
        target.setCommunity(new OctetString(sReadCommunity));
        target.setAddress(GenericAddress.parse("udp:"+address+"/161"));
        target.setRetries(snmp_retry);
        target.setTimeout(snmp_timeout);
        target.setVersion(SnmpConstants.version1);
       String retVal  ;
       try { retVal = MDSSnmpManager.get(pdu,target); }
       catch (IOException ex) { retVal = null;}
       return retVal;
    }
    public static void setPingTimeout(int newTimeout)
    {
        pingTimeout=newTimeout;
    }
        public Address getAddress()
    {
        if (node != null)
            return GenericAddress.parse("udp:"+node.getAddress()+"/161");
        else
           return GenericAddress.parse("udp:"+sAddress+"/161");
    }

}
