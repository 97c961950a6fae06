/*
 * Talks SNMPv3 to one device, using user-based security instead of communities. A per-device
 * engine ID is derived from the device's dotted IPv4 address. The constructors and setAddress
 * register that ID with MDSSnmpManager and then register the user's name, level and passwords
 * under it, so the ID must exist before either step. Requests are scoped PDUs tagged with the
 * context name and engine ID, and one user target serves both reads and writes; tables come from a
 * single GETBULK rearranged into rows here.
 */
package MDS.Nodes;

import MDS.MDSSnmpManager;
import MDS.Nodes.Types.Node;

import java.io.IOException;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SNMPV3Interface extends SNMPInterface
{
    /**
     * These values are stored and passed unchanged to the target's security level.
     */
    public static final int NOAUTH_NOPRIV=1;
    public static final int AUTH_NOPRIV=2;
    public static final int AUTH_PRIV=3;
    
    private OctetString securityName;
    private int securityLevel;
    private OctetString contextName;
    /**
     * Derived from the device address by setEngineID; together with securityName it names the user
     * entry in MDSSnmpManager calls.
     */
    private OctetString engineID;

    
    public SNMPV3Interface(Node theNode,HardwarePropertiesV3 prop)
    {
        node=theNode;
        sAddress=null;
        // Order matters: addV3Device and the user registration inside editProperties both read the
        // engine ID.
        setEngineID();
        MDSSnmpManager.addV3Device(getAddress(),getEngineID());
        editProperties(prop);
    }
    public SNMPV3Interface(String address, HardwarePropertiesV3 prop)
    {
        node=null;
        sAddress=address;
        setEngineID();
        MDSSnmpManager.addV3Device(getAddress(),getEngineID());
        editProperties(prop);
    }
    
    public String toString()
    {
        return "V3 " + getSecurityName() + " " + getSecurityLevel();
    }
    
    protected OctetString getEngineID()
    {
        return engineID;
    }
    
    /**
     * Recomputes the engine ID from the new address and registers it with the user. If a node is
     * set, the node's address is still the one used.
     */
    public void setAddress(String address)
    {
        // Read before the address changes, since the user entry is looked up by the old engine ID,
        // then registered again under the new one.
        HardwarePropertiesV3 prop = (HardwarePropertiesV3) getProperties();
        sAddress=address;
        setEngineID();
        MDSSnmpManager.addV3Device(getAddress(),getEngineID());
        editProperties(prop);
    }
    
    private void setEngineID()
    {
        String id ="80:00:10:22:01:";
        String ip;
        if (node != null)
           ip=node.getAddress();
        else
            ip=sAddress;

        System.err.println("IP ADDR = "+ip); 
        // Needs a decimal dotted IPv4 address: a missing dot makes indexOf return -1 and substring
        // throw, and a host name throws NumberFormatException.
        int start=0; int end=ip.indexOf('.');
        String temp = ip.substring(start,end);
        String ip1 = Integer.toHexString(new Integer(temp));
        // Pads single-digit hex, so 5 becomes 05, keeping each octet at one byte.
        if (ip1.length() ==1)
           ip1="0"+ip1;
        
        start=end+1;end=ip.indexOf('.',start);
        temp = ip.substring(start,end);
        String ip2 = Integer.toHexString(new Integer(temp));
        if (ip2.length() ==1)
            ip2="0"+ip2;
        
        start=end+1;end = ip.indexOf('.',start);
        temp = ip.substring(start,end);
        String ip3 = Integer.toHexString(new Integer(temp));
        if (ip3.length() ==1)
          ip3="0"+ip3;
        
        start=end+1;
        temp = ip.substring(start);
        String ip4 = Integer.toHexString(new Integer(temp));
        if (ip4.length() ==1)
          ip4="0"+ip4;
        
        String theID = id + ip1 + ":" + ip2 + ":" + ip3 + ":" + ip4;
        
        engineID = OctetString.fromHexString(theID);

    }
    
    
    private void setSecurityName(String name)
    {
        OctetString octetName;
    
        // Five fixed names are swapped for OctetString values held by MDSSnmpManager; any other
        // name is used as given.
        if (name.equals("enc_mdsadmin"))
        {
            octetName=MDSSnmpManager.enc_mdsadmin;
        }
        else if (name.equals("auth_mdsadmin"))
        {
            octetName=MDSSnmpManager.auth_mdsadmin;
        }
        else if (name.equals("auth_mdsviewer"))
        {
            octetName=MDSSnmpManager.auth_mdsviewer;
        }
        else if (name.equals("def_mdsviewer"))
        {
            octetName = MDSSnmpManager.def_mdsviewer;
        }
         else if (name.equals("enc_mdsviewer"))
        {
            octetName=MDSSnmpManager.enc_mdsviewer;
        }
        else
        {
            octetName = new OctetString(name);
        }
        this.securityName = octetName;
    }
    
    private OctetString getSecurityName()
    {
        return securityName;
    }
    
    private void setContextName(String name)
    {
        contextName = new OctetString(name);
    }
    
    private void setSecurityLevel(int level)
    {
        securityLevel = level;
    }
    
    private int getSecurityLevel()
    {
        return securityLevel;
    }
    
    protected PDU getPDU(String oid)
    {
        ScopedPDU pdu = new ScopedPDU();
        pdu.add(new VariableBinding(new OID(oid)));
        pdu.setContextName(contextName);
        pdu.setContextEngineID(engineID);
        return pdu;
    }
    
    protected PDU getPDU(String oid, Variable v)
    {
        ScopedPDU pdu = new ScopedPDU();
        pdu.add(new VariableBinding(new OID(oid),v));
        pdu.setContextName(contextName);
        pdu.setContextEngineID(engineID);
        return pdu;        
    }
    
    protected Target getReadTarget()
    {
        UserTarget target = new UserTarget();
        target.setAddress(getAddress());
        target.setRetries(snmp_retry);
        target.setTimeout(snmp_timeout);
        target.setVersion(SnmpConstants.version3);
        target.setSecurityLevel(securityLevel);
        target.setSecurityName(securityName);
        
        return target;
    }
    
    protected Target getWriteTarget()
    {
        // SETs use the same user and security level as GETs.
        return getReadTarget();
    }


    public String[][] retrieveTable(String table_oid, int numberOfColumns)
    {
  
        String[][] responses=new String[0][0];
        int numOfValidVariables = 0;
        ScopedPDU pdu = (ScopedPDU)getPDU(table_oid);
        // A single GETBULK asks for up to ten repetitions, so this call returns at most ten
        // values.
        pdu.setMaxRepetitions(10);
        pdu.setType(ScopedPDU.GETBULK);
        try
        {
            responses = MDSSnmpManager.send(pdu, getReadTarget());
            for (int i = 0; i < responses.length; i++)
            {
                // Each response row holds an OID in column 0 and its value in column 1; the count
                // ends at the last row still under table_oid, leaving out bindings from past the
                // table.
                if ((responses[i][0].startsWith(table_oid)))
                {
                    numOfValidVariables = i + 1;
                }
            }
        }
        catch (IOException ex)
        {
            // On failure, responses stays empty and the count stays 0, so the result has no rows.
            ex.printStackTrace();
        }
        int MAX_COL = numberOfColumns;
        // The walk returns one column of every row before the next column. For example, 6 values
        // in 3 columns give 2 rows: values 0 and 1 fill column 0, and values 2 and 3 fill column
        // 1. Values past the last full row are left out.
        int MAX_ROW = numOfValidVariables / MAX_COL;
        String[][] result = new String[MAX_ROW][MAX_COL];
        int r = 0;
        int c = 0;
        // Fill column by column from the bulk response
        for (int i = 0; i < MAX_ROW * MAX_COL; i++)
        {
            result[r][c] = responses[i][1];
            // r walks down the rows and returns to 0 after the last one, which is when c moves to
            // the next column.
            if (r == MAX_ROW - 1)
            {
                c++;
            }
            if (r < MAX_ROW - 1)
            {
                r++;
            }
            else
                r = 0;
        }
         return result;
    }
    /**
     * The security name must be set before editV3User reads it back through getSecurityName.
     */
    public void editProperties(HardwarePropertiesV3 prop)
    {
        setContextName(prop.sContextName);
        setSecurityLevel(prop.securityLevel);
        setSecurityName(prop.sSecurityName);
        MDSSnmpManager.editV3User(getEngineID(),getSecurityName(),prop.securityLevel,prop.sAuthPwd, prop.sPrivPwd);
    }
    public HardwareProperties getProperties()
    {
        // The passwords come from MDSSnmpManager's entry for this engine ID and name; the other
        // fields are filled from this object.
        HardwarePropertiesV3 prop = MDSSnmpManager.getV3UserPropertes(engineID,securityName);
        prop.sContextName=contextName.toString();
        prop.securityLevel=securityLevel;
        prop.sSecurityName=securityName.toString();

        return prop;
    }
}
