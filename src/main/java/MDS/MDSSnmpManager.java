package MDS;

import MDS.Nodes.HardwarePropertiesV3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommandResponder;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/**
 * SNMP access for the whole program over one SNMP4J session: GET, SET and table walks in v1, v2c
 * and v3, the v3 users of the devices, and the trap listener. Requests work as soon as the class
 * is loaded; start opens the trap port, and every PDU received there goes to the command
 * responders added with addCommandResponder.
 */
public class MDSSnmpManager
{
    /**
     * The v3 users of the devices. The prefix tells the level each is meant for: enc_ with
     * authentication and privacy, auth_ with authentication only, def_ with neither.
     */
    public static final OctetString enc_mdsadmin = new OctetString("enc_mdsadmin");
    public static final OctetString auth_mdsadmin = new OctetString("auth_mdsadmin");
    public static final OctetString auth_mdsviewer = new OctetString("auth_mdsviewer");
    public static final OctetString def_mdsviewer = new OctetString("def_mdsviewer");
    public static final OctetString enc_mdsviewer = new OctetString("enc_mdsviewer");

    /** Traps are received on the standard trap port of every local address. */
    private static final String TRAP_ADDRESS = "0.0.0.0/162";

    private static Snmp snmp;
    private static TransportMapping<UdpAddress> trapTransport;

    /**
     * Requests go out from a port the system picks. v3 users are held by one USM under the engine
     * ID of their device.
     */
    static
    {
        try
        {
            USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
            SecurityModels.getInstance().addSecurityModel(usm);
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the trap port (UDP 162, which needs the right to bind it).
     */
    public static synchronized void start() throws IOException
    {
        trapTransport = new DefaultUdpTransportMapping(new UdpAddress(TRAP_ADDRESS));
        snmp.addTransportMapping(trapTransport);
        trapTransport.listen();
    }

    /**
     * Closes the trap port; requests keep working.
     */
    public static synchronized void stop() throws IOException
    {
        snmp.removeTransportMapping(trapTransport);
        trapTransport.close();
    }

    public static void addCommandResponder(CommandResponder responder)
    {
        snmp.addCommandResponder(responder);
    }

    /**
     * Returns the first value of the reply as text, or null when there is no reply, the agent
     * reports an error or the object does not exist.
     */
    public static String get(PDU pdu, Target target) throws IOException
    {
        Variable var = getVariable(pdu, target);
        return var == null ? null : var.toString();
    }

    /**
     * Like get, but an octet string comes back as its raw bytes.
     */
    public static byte[] getByteArray(PDU pdu, Target target) throws IOException
    {
        Variable var = getVariable(pdu, target);
        if (var instanceof OctetString)
            return ((OctetString) var).getValue();
        return var == null ? null : var.toString().getBytes();
    }

    private static Variable getVariable(PDU pdu, Target target) throws IOException
    {
        // A target with no address (the default interface's "") has no agent to answer.
        if (target.getAddress() == null)
            return null;
        PDU response = snmp.send(pdu, target).getResponse();
        if (response == null || response.getErrorStatus() != PDU.noError || response.size() == 0)
            return null;
        Variable var = response.get(0).getVariable();
        return var.isException() ? null : var;
    }

    /**
     * Sends a SET; the reply is not looked at.
     */
    public static void put(PDU pdu, Target target) throws IOException
    {
        snmp.send(pdu, target);
    }

    /**
     * Sends the PDU as it is and returns every binding of the reply as {OID, value}; no reply
     * gives an empty array.
     */
    public static String[][] send(PDU pdu, Target target) throws IOException
    {
        PDU response = snmp.send(pdu, target).getResponse();
        if (response == null)
            return new String[0][0];
        String[][] result = new String[response.size()][2];
        for (int i = 0; i < response.size(); i++)
        {
            VariableBinding vb = response.get(i);
            result[i][0] = vb.getOid().toString();
            result[i][1] = vb.getVariable().toString();
        }
        return result;
    }

    /**
     * Walks the table and returns its values as [row][column]. The walk gives one column of
     * every row before the next column, so 6 values in 3 columns are 2 rows: values 0 and 1 fill
     * column 0. A failed walk gives the rows read before it failed.
     */
    public static String[][] retrieveTable(String table_oid, Target target, int numberOfColumns)
    {
        // An empty context engine ID makes v3 requests use the device's engine ID.
        List<TreeEvent> events = new TreeUtils(snmp,
            new DefaultPDUFactory(PDU.GETNEXT, new OctetString(), new OctetString())).getSubtree(target, new OID(table_oid));
        List<String> values = new ArrayList<String>();
        for (TreeEvent event : events)
        {
            if (event.getVariableBindings() != null)
            {
                for (VariableBinding vb : event.getVariableBindings())
                    values.add(vb.getVariable().toString());
            }
        }
        int rows = values.size() / numberOfColumns;
        String[][] table = new String[rows][numberOfColumns];
        for (int i = 0; i < rows * numberOfColumns; i++)
            table[i % rows][i / rows] = values.get(i);
        return table;
    }

    /**
     * Returns one column of the table, numbered from 1, one value per row.
     */
    public static String[] retrieveTableColumn(int column, String table_oid, int numberOfColumns, Target target)
    {
        String[][] table = retrieveTable(table_oid, target, numberOfColumns);
        String[] result = new String[table.length];
        for (int r = 0; r < table.length; r++)
            result[r] = table[r][column - 1];
        return result;
    }

    /**
     * Records the engine ID of the device at the address, so v3 requests need no discovery.
     */
    public static void addV3Device(Address address, OctetString engineID)
    {
        ((MPv3) snmp.getMessageProcessingModel(MPv3.ID)).addEngineID(address, engineID);
    }

    /**
     * Adds or replaces the user for the device engine. Authentication is SHA and privacy AES-128;
     * the level (SecurityLevel 1 to 3) decides which of the two passwords are used.
     */
    public static void editV3User(OctetString engineID, OctetString securityName, int securityLevel,
        String authPwd, String privPwd)
    {
        UsmUser user;
        if (securityLevel == SecurityLevel.AUTH_PRIV)
            user = new UsmUser(securityName, AuthSHA.ID, new OctetString(authPwd), PrivAES128.ID, new OctetString(privPwd));
        else if (securityLevel == SecurityLevel.AUTH_NOPRIV)
            user = new UsmUser(securityName, AuthSHA.ID, new OctetString(authPwd), null, null);
        else
            user = new UsmUser(securityName, null, null, null, null);
        snmp.getUSM().addUser(securityName, engineID, user);
    }

    /**
     * Returns the passwords of the user held for the device engine; the other fields are left
     * to the caller.
     */
    public static HardwarePropertiesV3 getV3UserPropertes(OctetString engineID, OctetString securityName)
    {
        UsmUser user = snmp.getUSM().getUser(engineID, securityName).getUsmUser();
        HardwarePropertiesV3 prop = new HardwarePropertiesV3();
        if (user.getAuthenticationPassphrase() != null)
            prop.sAuthPwd = user.getAuthenticationPassphrase().toString();
        if (user.getPrivacyPassphrase() != null)
            prop.sPrivPwd = user.getPrivacyPassphrase().toString();
        return prop;
    }
}
