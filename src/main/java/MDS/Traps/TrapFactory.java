package MDS.Traps;

import MDS.Exceptions.MDSNotFoundException;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.DefinitionsFile;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.percederberg.mibble.MibSymbol;
import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.snmp.SnmpNotificationType;
import net.percederberg.mibble.snmp.SnmpTrapType;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * Keeps the trap definitions compiled from the MIBs and turns received trap PDUs into
 * MDSTrapInfo objects. A definition is keyed by its trap OID: a NOTIFICATION-TYPE's own OID, or
 * enterprise.0.specific for a TRAP-TYPE, which is also how a v1 trap maps onto a v2 trap OID.
 * The one instance in use is what the definitions file stores.
 */
public class TrapFactory implements Serializable
{
    static final long serialVersionUID = -6017433914128853419L;

    private static TrapFactory factory = new TrapFactory();

    /**
     * The v1 generic trap names, by generic trap number.
     */
    private static final String[] GENERIC_NAMES = {"coldStart", "warmStart", "linkDown", "linkUp",
        "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};

    /**
     * Templates holding the name, description and severity of each trap, by trap OID.
     */
    private HashMap<String, MDSTrapInfo> definitions = new HashMap<String, MDSTrapInfo>();

    public static void addTrapDefinition(MibSymbol sym, SnmpNotificationType type)
    {
        factory.add(((MibValueSymbol)sym).getValue().toString(), sym.getName(), type.getDescription());
    }

    public static void addTrapDefinition(MibSymbol sym, SnmpTrapType type)
    {
        String oid = type.getEnterprise().toString() + ".0." + ((MibValueSymbol)sym).getValue().toString();
        factory.add(oid, sym.getName(), type.getDescription());
    }

    /**
     * The severity is read from the trap's name: a level word (critical, major, minor, warn,
     * info), with "clear" making it the clear code of that level, e.g. mdsINetMajorEventClear is
     * CLEAR MAJOR. A name with no level word is UNKNOWN.
     */
    private void add(String oid, String name, String description)
    {
        MDSTrapInfo def = new MDSTrapInfo();
        def.sTrapName = name;
        def.sDescription = description == null ? "" : description.replace('\n', ' ');
        String upper = name.toUpperCase();
        String sev = "UNKNOWN";
        String[] levels = {"CRITICAL", "MAJOR", "MINOR", "WARN", "INFO"};
        for (int i = 0; i < levels.length; i++)
        {
            if (upper.contains(levels[i]))
            {
                sev = levels[i];
                break;
            }
        }
        if (upper.contains("CLEAR"))
            sev = "CLEAR " + sev;
        def.nTrapSev = MDSTrapInfo.getSeverity(sev);
        definitions.put(oid, def);
    }

    /**
     * The instance that holds the definitions, for DefinitionsFile.defs.
     */
    public static TrapFactory saveDefinitions()
    {
        return factory;
    }

    /**
     * Takes the trap definitions stored in the file's defs field, replacing the current ones.
     */
    public static void loadDefinitions(DefinitionsFile f)
    {
        factory = f.defs;
    }

    public String[] getAllNames()
    {
        String[] retVal = new String[definitions.size()];
        int i = 0;
        for (MDSTrapInfo def : definitions.values())
            retVal[i++] = def.sTrapName;
        return retVal;
    }

    /**
     * Builds the trap information of a received v1 or v2c trap. The enterprise field holds the
     * matching definition's name when there is one (the numeric OID otherwise), and each variable
     * is named after its data definition, with enumerated numbers given by name.
     */
    public static MDSTrapInfo create(CommandResponderEvent e)
    {
        PDU pdu = e.getPDU();
        MDSTrapInfo info = new MDSTrapInfo();
        info.nPacketLength = pdu.getBERLength();
        info.sArriveTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date());
        info.sSourceAddress = ((IpAddress)e.getPeerAddress()).getInetAddress().getHostAddress();
        String trapOid;
        if (pdu instanceof PDUv1)
        {
            PDUv1 v1 = (PDUv1)pdu;
            info.sVersion = "SNMPv1";
            info.sAgentAddress = v1.getAgentAddress().toString();
            info.sEnterpriseOid = v1.getEnterprise().toString();
            info.nGenericTrap = v1.getGenericTrap();
            info.nSpecificTrap = v1.getSpecificTrap();
            info.sGenericTrap = GENERIC_NAMES[Math.min(Math.max(info.nGenericTrap, 0), 6)];
            info.sSpecificTrap = "" + info.nSpecificTrap;
            info.sSysUpTime = new TimeTicks(v1.getTimestamp()).toString();
            // Generic traps map onto snmpTraps (1.3.6.1.6.3.1.1.5) numbered one higher.
            if (info.nGenericTrap == 6)
                trapOid = info.sEnterpriseOid + ".0." + info.nSpecificTrap;
            else
                trapOid = "1.3.6.1.6.3.1.1.5." + (info.nGenericTrap + 1);
        }
        else
        {
            info.sVersion = "SNMPv2c";
            info.sAgentAddress = info.sSourceAddress;
            trapOid = "";
        }
        for (int i = 0; i < pdu.size(); i++)
        {
            VariableBinding vb = pdu.get(i);
            String raw = vb.getVariable().toString();
            if (vb.getOid().equals(SnmpConstants.sysUpTime))
                info.sSysUpTime = raw;
            else if (vb.getOid().equals(SnmpConstants.snmpTrapOID))
                trapOid = raw;
            else
                info.vVarBinds.add(createVarBind(vb.getOid(), raw));
        }
        if (info.sEnterpriseOid.equals(""))
            info.sEnterpriseOid = trapOid;
        MDSTrapInfo def = factory.definitions.get(trapOid);
        if (def != null)
        {
            info.sTrapName = def.sTrapName;
            info.sEnterpriseOid = def.sTrapName;
            info.sSpecificTrap = def.sTrapName;
            info.sDescription = def.sDescription;
            info.nTrapSev = def.nTrapSev;
        }
        else
            info.sTrapName = info.nGenericTrap >= 0 && info.nGenericTrap < 6 ? info.sGenericTrap : trapOid;
        return info;
    }

    /**
     * Names the binding after the definition of its OID, or of the object it is an instance of;
     * without one the OID itself is the name.
     */
    private static MDSVarBind createVarBind(OID oid, String raw)
    {
        OID search = new OID(oid);
        while (search.size() > 0)
        {
            try
            {
                DataValue def = DefinitionFactory.getDefinitionByOID(search.toString());
                String variable = raw;
                if (def instanceof DataValueInteger)
                    variable = ((DataValueInteger)def).getNameByNumber(raw);
                return new MDSVarBind(oid.toString(), def.getName(), variable);
            }
            catch (MDSNotFoundException ex)
            {
                search.removeLast();
            }
        }
        return new MDSVarBind(oid.toString(), oid.toString(), raw);
    }
}
