package MDS.Traps;

import static org.junit.jupiter.api.Assertions.*;

import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.MDSSnmpManager;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.ConnectionMessage;
import MDS.Nodes.HardwarePropertiesV1;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.Types.GenericSNMPNode;
import MDS.Nodes.Types.INetAPNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.ServiceFixture;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;

class TrapsTest
{
    /**
     * Traps that carry these agent addresses are tied to the AP (serial 9050) and the station
     * (9051).
     */
    private static final String AP = "127.0.0.50", STATION = "127.0.0.51";
    /**
     * sendSetTrap sends these OIDs bare, while the snmptrap call appends the indexes .0 and .1.
     */
    private static final String EVENT = "1.3.6.1.4.1.4130.2.1.1.2.5.1", REMOTE_MAC = "1.3.6.1.4.1.4130.2.1.1.4.2.1.3.1.2";

    /** Every PDU the trap port receives, recorded ahead of the trap manager. */
    private static final Vector<PDU> received = new Vector<>();

    @BeforeAll
    static void start() throws Exception
    {
        // Registered before the service starts, so it is in place as soon as traps arrive;
        // received is a Vector because PDUs are added on a thread other than the test's.
        MDSSnmpManager.addCommandResponder(e -> received.add(e.getPDU()));
        ServiceFixture.start();
        // The AP's second MAC entry is empty, while the station's second one, 00063D0106A9, is the
        // MAC that set traps name to associate it.
        addNode(INetAPNode.getType(), AP, "9050", "00063D000050", "");
        addNode(INetStaNode.getType(), STATION, "9051", "00063D000051", "00063D0106A9");
    }

    /**
     * The display name copies the serial, mac becomes the node's MAC list, and an empty AddNode
     * reply means the node was accepted.
     */
    static void addNode(String type, String address, String serial, String... mac)
    {
        MapNodeModelProperties prop = new MapNodeModelProperties();
        prop.deviceType = type;
        prop.deviceAddress = address;
        prop.serialNumber = serial;
        prop.displayName = serial;
        prop.sMacAddr = mac;
        prop.hardwareProperties = new HardwarePropertiesV1();
        assertEquals("", ServiceFixture.command("", "AddNode", prop));
    }

    /**
     * Waits up to ten seconds for the forwarded trap of that serial and name and removes it from
     * the collected messages; it returns null if none arrives.
     */
    static MDSTrapInfo forwarded(String serial, String name) throws InterruptedException
    {
        return ServiceFixture.await(MDSTrapInfo.class,
            t -> serial.equals(t.deviceSerialNumber) && name.equals(t.sTrapName), 10000);
    }

    /**
     * Runs the net-snmp snmptrap tool with no MIBs loaded, so every OID must be numeric, and fails
     * unless the tool exits with 0.
     */
    static void snmptrap(String... args) throws Exception
    {
        Vector<String> cmd = new Vector<>(List.of("snmptrap", "-m", "", "-c", "public"));
        cmd.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    @Test
    void inetSetTrapAssociatesTheStationAndClearTrapDisassociatesIt() throws Exception
    {
        // The station is loaded again from the saved nodes file, as at a start, and keeps its wireless MAC.
        ServiceFixture.command("", "SaveNodes", null);
        // Deleted after the save, the station can only return through Reload from the saved file.
        NodeMediator.getNodeBySerial("9051").delete();
        ServiceFixture.command("", "Reload", null);
        // The trap names the MAC in lower case while the node holds it in upper case, so the match
        // must ignore case.
        sendSetTrap(AP, "00063d0106a9");
        assertNotNull(ServiceFixture.await(ConnectionMessage.class, c -> "9051".equals(c.serial) && c.bAssociated && "9050".equals(c.associatedSerial), 10000));
        MDSTrapInfo info = forwarded("9050", "mdsINetMajorEventSet");
        assertNotNull(info);
        assertEquals("SNMPv1", info.sVersion);
        // For a v1 trap from send, the source is the local sender; the AP is named only in the
        // agent-address field.
        assertEquals("127.0.0.1", info.sSourceAddress);
        assertEquals(MDSTrapInfo.nSeverityMajor, info.nTrapSev);
        // OIDs print under their loaded names, and the event value 66 prints as its label; each
        // pair ends with a semicolon.
        assertEquals("mdsINetEventObject = eventRemote;inetRemoteMACAddress = 00063d0106a9;", info.varBindsToString());
        assertEquals(List.of("9051"), ((INetAPNode)NodeMediator.getNodeBySerial("9050")).getAssociatedRemotes());

        // This v2c trap ends in 4 where the set trap's specific code is 3. The empty uptime
        // argument lets snmptrap fill in its own value, and --clientaddr sends the trap from the
        // AP's address.
        snmptrap("-v2c", "--clientaddr=" + AP, "127.0.0.1:162", "", "1.3.6.1.4.1.4130.2.1.1.5.0.4",
            EVENT + ".0", "i", "66", REMOTE_MAC + ".1", "s", "00063D0106A9");
        assertNotNull(ServiceFixture.await(ConnectionMessage.class, c -> "9051".equals(c.serial) && !c.bAssociated, 10000));
        info = forwarded("9050", "mdsINetMajorEventClear");
        assertEquals("SNMPv2c", info.sVersion);
        // v2c has no agent-address field, so the AP is known only from the sending address chosen
        // by --clientaddr.
        assertEquals(AP, info.sAgentAddress);
        // A clear is marked by adding nClearAlarm to the major severity of the set trap.
        assertEquals(MDSTrapInfo.nClearAlarm + MDSTrapInfo.nSeverityMajor, info.nTrapSev);
        assertEquals("", ((INetStaNode)NodeMediator.getNodeBySerial("9051")).getAPSerial());
        assertTrue(((INetAPNode)NodeMediator.getNodeBySerial("9050")).getAssociatedRemotes().isEmpty());
    }

    /** Sends the INet set trap (a remote associated) from the agent, naming the remote's MAC. */
    static void sendSetTrap(String agent, String mac) throws Exception
    {
        MDSTrapInfo set = new MDSTrapInfo();
        set.sAgentAddress = agent;
        set.sEnterpriseOid = "1.3.6.1.4.1.4130.2.1.1.5";
        // Generic 6 marks an enterprise-specific trap, so it is identified by sEnterpriseOid and
        // specific code 3.
        set.nGenericTrap = 6;
        set.nSpecificTrap = 3;
        set.vVarBinds.add(new MDSVarBind(EVENT, "", "66"));
        set.vVarBinds.add(new MDSVarBind(REMOTE_MAC, "", mac));
        set.send("127.0.0.1", "public");
    }

    /** Sends the INet set trap from the agent; true once the station reports that AP. */
    static boolean associates(String agent, String mac, String station, String ap) throws Exception
    {
        // await removes the matching ConnectionMessage, so every call needs a fresh association to
        // return true.
        sendSetTrap(agent, mac);
        return ServiceFixture.await(ConnectionMessage.class, c -> station.equals(c.serial) && ap.equals(c.associatedSerial), 10000) != null;
    }

    @Test
    void stationWithALowerCaseMacMovesToTheApThatTookTheAddressOfItsRemovedAp() throws Exception
    {
        addNode(INetAPNode.getType(), "127.0.0.53", "9053", "00063D000053", "");
        // Here the station holds its MAC in lower case and the trap names it in upper case, the
        // reverse of the first test.
        addNode(INetStaNode.getType(), "127.0.0.54", "9054", "00063D000054", "00063d0106b4");
        assertTrue(associates("127.0.0.53", "00063D0106B4", "9054", "9053"));
        // A new AP takes the address, then the old one is removed.
        addNode(INetAPNode.getType(), "127.0.0.53", "9055", "00063D000055", "");
        ServiceFixture.command("9053", "RemNode", null);
        assertTrue(associates("127.0.0.53", "00063D0106B4", "9054", "9055"));
        // The station was added with this MAC in upper case; the connected message shows that the
        // lower-case lookup still reached 9054.
        NodeMediator.sendByMACAddress("00063d000054", new NodeCommand("9054", "GUI", "ping", null));
        assertNotNull(ServiceFixture.await(GUIMessage.class, g -> "127.0.0.54 is connected".equals(g.text), 10000));
    }

    @Test
    void trapFromAnUnknownAddressIsDroppedAndAnUndefinedTrapReachesItsNode() throws Exception
    {
        MDSTrapInfo.main(new String[] {"127.0.0.1"});
        Predicate<PDU> fromMain = p -> p instanceof PDUv1 && ((PDUv1)p).getAgentAddress().toString().equals("10.4.141.26");
        // Polls for up to 50 × 100 ms = 5 s, stopping as soon as that PDU arrives.
        for(int i = 0; i < 50 && received.stream().noneMatch(fromMain); i++)
            Thread.sleep(100);
        assertTrue(received.stream().anyMatch(fromMain));
        // The PDU arrived, yet nothing with that agent address is forwarded within a second.
        assertNull(ServiceFixture.await(MDSTrapInfo.class, t -> t.sAgentAddress.equals("10.4.141.26"), 1000));

        // Enterprise 1.3.6.1.4.1.99999 with generic 6 and specific 7 is a trap that none of the
        // loaded names defines, sent with the station's agent address.
        snmptrap("-v1", "127.0.0.1:162", "1.3.6.1.4.1.99999", STATION, "6", "7", "", "1.3.6.1.4.1.99999.1.0", "s", "x");
        // The undefined trap is named enterprise OID + .0 + specific code, and it still reaches
        // 9051 with unknown severity.
        MDSTrapInfo info = forwarded("9051", "1.3.6.1.4.1.99999.0.7");
        assertNotNull(info);
        assertEquals(MDSTrapInfo.nSeverityUnknown, info.nTrapSev);
        assertEquals("1.3.6.1.4.1.99999.1.0 = x;", info.varBindsToString());
    }

    @Test
    void sendCarriesASixByteHexValueAndClosesItsSocket() throws Exception
    {
        MDSTrapInfo trap = new MDSTrapInfo();
        trap.sAgentAddress = STATION;
        trap.sEnterpriseOid = "1.3.6.1.4.1.99999";
        trap.nGenericTrap = 6;
        trap.nSpecificTrap = 8;
        // HEX_OCTET_STRING sends the twelve hex characters as six bytes, which varBindsToString
        // prints separated by colons.
        trap.vVarBinds.add(new MDSVarBind("1.3.6.1.4.1.99999.2.0", "", "a0063d0106a9", MDSVarBind.HEX_OCTET_STRING));
        // Each send opens a UDP socket of its own, which it closes once the trap is out.
        int open = new File("/proc/self/fd").list().length;
        for(int i = 0; i < 20; i++)
            trap.send("127.0.0.1", "public");
        // Reads the process's open descriptors under /proc, so this check needs Linux; the margin
        // of 10 allows for descriptors opened elsewhere, far fewer than the 20 sockets that would
        // stay open if send kept them.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        // Only one of the twenty forwarded copies is taken; the rest stay among the collected
        // messages.
        MDSTrapInfo info = forwarded("9051", "1.3.6.1.4.1.99999.0.8");
        assertNotNull(info);
        assertEquals("1.3.6.1.4.1.99999.2.0 = a0:06:3d:01:06:a9;", info.varBindsToString());
    }

    @Test
    void trapCommandAnswersTheLoadedTrapNames()
    {
        // GET_OIDS answers a String array of the loaded trap names, and the whole list is shown if
        // the check fails.
        List<String> names = Arrays.asList((String[])MDSMediator.sendAndReceive(new TrapCommand(TrapCommand.GET_OIDS), 10000));
        assertTrue(names.containsAll(List.of("mdsINetMajorEventSet", "mdsINetMajorEventClear", "linkDown", "coldStart")), names.toString());
    }

    @Test
    void pingSendsLinkDownThenLinkUp() throws Exception
    {
        // Every 127.0.0.x answers the ping here, so the link goes down only at an address that Java
        // rejects without a lookup; that trap's agent address cannot be encoded, so send hands it
        // on through MDSMediator. The link-up trap comes back through port 162.
        addNode(GenericSNMPNode.getType(), "127.0.0.52:0", "9052", "", "");
        ServiceFixture.command("9052", "ping", null);
        // Generic trap 2 is linkDown, forwarded for 9052 after the ping at the unusable address.
        assertNotNull(ServiceFixture.await(MDSTrapInfo.class, t -> "9052".equals(t.deviceSerialNumber) && t.nGenericTrap == 2, 10000));
        MapNodeModelProperties prop = NodeMediator.getNodeBySerial("9052").getMapNodeModelProperties();
        // Editing the node to the plain address lets the next ping succeed.
        prop.deviceAddress = "127.0.0.52";
        ServiceFixture.command("9052", "EditNode", prop);
        ServiceFixture.command("9052", "ping", null);
        MDSTrapInfo info = forwarded("9052", "linkUp");
        assertNotNull(info);
        assertEquals("127.0.0.52", info.sAgentAddress);
    }
}
