/*
 * Checks node discovery, adding, editing, listing and removal against snmpd processes bound to
 * separate loopback addresses. It also holds the helpers that FirmwareCommandsRadioTest and
 * PollsSnmpTest import statically. radio starts an snmpd from a named config, and snmpget reads an
 * object back from it. props builds the properties a GUI client would send, addNode sends them and
 * waits for the echoed properties, and discover asks the service what it finds at an address. The
 * last test runs NodeMediatorSendAndReceiveThread directly to check that a waiting sender is woken
 * when its colleague throws.
 */
package MDS.Nodes;

import static org.junit.jupiter.api.Assertions.*;

import MDS.Exceptions.MDSException;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.Types.GateNetNode;
import MDS.Nodes.Types.GenericSNMPNode;
import MDS.Nodes.Types.INetAPNode;
import MDS.Nodes.Types.INetAPUnAuthNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.Nodes.Types.INetStaUnAuthNode;
import MDS.Nodes.Types.UnstableGenericSNMPNode;
import MDS.ServiceFixture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DiscoverNodeInformation, AddNode, EditNode, RemNode and GetAllMapNodeModelProperties against
 * stand-in radios (stubs/snmpd). Also holds the small helpers the other SNMP radio tests use.
 */
class DiscoveryAndNodesSnmpTest
{
    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
    }

    /** Runs the stand-in radio stubs/snmpd/NAME.conf on its address until stopped or the JVM ends. */
    static Process radio(String name, String address, String... options) throws Exception
    {
        Process p = ServiceFixture.snmpd(name, address, options);
        // The shutdown hook destroys the snmpd when the JVM exits, so radios that no test stops do
        // not keep running after the suite.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        return p;
    }

    /** Reads one object of a stand-in with Debian's snmpget (v1, public); null if it has none. */
    static String snmpget(String address, String oid) throws Exception
    {
        // -Oqv makes snmpget print only the value, with no OID or type.
        Process p = new ProcessBuilder("snmpget", "-v1", "-c", "public", "-Oqv", address, oid).start();
        // All output is read before waitFor, so the process cannot block on a full pipe. Quotes
        // and surrounding whitespace are removed so string values compare plainly.
        String out = new String(p.getInputStream().readAllBytes()).trim().replace("\"", "");
        // A nonzero exit, such as for a missing object, gives null instead of snmpget's error
        // text.
        return p.waitFor() == 0 ? out : null;
    }

    static MapNodeModelProperties props(String type, String address, String serial, HardwareProperties hw)
    {
        MapNodeModelProperties prop = new MapNodeModelProperties();
        prop.deviceType = type;
        prop.deviceAddress = address;
        prop.serialNumber = serial;
        // The display name starts as the serial, and tests that need another one overwrite it.
        prop.displayName = serial;
        // There are two MAC entries, both empty. Callers set index 0 when the node's MAC matters.
        prop.sMacAddr = new String[] {"", ""};
        prop.hardwareProperties = hw;
        return prop;
    }

    /** Adds the node as the GUI side does and waits for its properties to come back. */
    static void addNode(MapNodeModelProperties prop) throws Exception
    {
        // A successful AddNode returns an empty string, while a refusal returns its reason as
        // text. The echoed properties must then carry the same serial and type.
        assertEquals("", ServiceFixture.command("", "AddNode", prop));
        assertNotNull(ServiceFixture.await(MapNodeModelProperties.class,
            m -> prop.serialNumber.equals(m.serialNumber) && prop.deviceType.equals(m.deviceType), 10000));
    }

    static MapNodeModelProperties discover(String address)
    {
        // The address is the command's target, and a fresh SNMPv1 HardwarePropertiesV1 is the
        // parameter. The reply is cast to the discovered properties.
        return (MapNodeModelProperties)ServiceFixture.command(address, "DiscoverNodeInformation", new HardwarePropertiesV1());
    }

    @Test
    void discoverNodeInformationReadsTypeSerialNameMacAndIpMode() throws Exception
    {
        radio("inetap", "127.0.0.10");
        radio("inetremote", "127.0.0.11");
        radio("generic", "127.0.0.12");
        radio("gatenet", "127.0.0.17");

        // Access point and station answer "not authorized": their UnAuthorized types, read no further.
        MapNodeModelProperties ap = discover("127.0.0.10");
        assertEquals(INetAPUnAuthNode.getType(), ap.deviceType);
        // An unauthorized type is reported with an empty serial, because nothing past the type is
        // read.
        assertEquals("", ap.serialNumber);
        assertEquals(INetStaUnAuthNode.getType(), discover("127.0.0.11").deviceType);

        MapNodeModelProperties generic = discover("127.0.0.12");
        assertEquals(GenericSNMPNode.getType(), generic.deviceType);
        // The generic device's serial is its MAC. Its display name is built as "Generic @ " plus
        // the address, and it is marked as having a static IP.
        assertEquals("00A0C900000C", generic.serialNumber);
        assertEquals("Generic @ 127.0.0.12", generic.displayName);
        assertArrayEquals(new String[] {"00A0C900000C", ""}, generic.sMacAddr);
        assertTrue(generic.bStaticIP);

        MapNodeModelProperties gateNet = discover("127.0.0.17");
        assertEquals(GateNetNode.getType(), gateNet.deviceType);
        assertEquals("1017", gateNet.serialNumber);
        assertEquals("GateNet stand-in", gateNet.displayName);
        assertEquals("00063D000011", gateNet.sMacAddr[0]);

        // The .invalid top-level domain never resolves, so discovery falls back to Unstable
        // Generic with an empty serial.
        MapNodeModelProperties none = discover("no-such-radio.invalid");
        assertEquals(UnstableGenericSNMPNode.getType(), none.deviceType);
        assertEquals("", none.serialNumber);
    }

    @Test
    void addEditListAndRemoveNodesAndRefuseASecondSerial() throws Exception
    {
        // Authorized types are named by the GUI side; the generic device keeps its discovered serial.
        MapNodeModelProperties ap = props(INetAPNode.getType(), "127.0.0.10", "1010", new HardwarePropertiesV1());
        // The MAC is set so that containsMACAddres can find the node by it after the add.
        ap.sMacAddr[0] = "00063D000010";
        addNode(ap);
        assertTrue(NodeMediator.containsMACAddres("00063D000010"));
        addNode(props(INetStaNode.getType(), "127.0.0.11", "1011", new HardwarePropertiesV1()));
        MapNodeModelProperties generic = props(GenericSNMPNode.getType(), "127.0.0.12", "00A0C900000C", new HardwarePropertiesV1());
        generic.sMacAddr[0] = "00A0C900000C";
        addNode(generic);
        // An unreachable device is added as the type discovery gives it, Unstable Generic.
        addNode(props(UnstableGenericSNMPNode.getType(), "no-such-radio.invalid", "9999", new HardwarePropertiesV1()));
        // Serial 1010 is refused even with a different type and address, and the reply names the
        // serial.
        assertEquals("Device with Serial Number 1010 already exists in NetView",
            ServiceFixture.command("", "AddNode", props(GenericSNMPNode.getType(), "127.0.0.12", "1010", new HardwarePropertiesV1())));

        MapNodeModelProperties edit = props(GenericSNMPNode.getType(), "127.0.0.12", "00A0C900000C", new HardwarePropertiesV1());
        edit.displayName = "renamed";
        edit.sMacAddr[0] = "00A0C900000D";
        // EditNode targets the node by its current serial and carries the new name and MAC.
        ServiceFixture.command("00A0C900000C", "EditNode", edit);
        assertNotNull(ServiceFixture.await(MapNodeModelProperties.class, m -> "renamed".equals(m.displayName), 10000));
        // The node is found by its new MAC only.
        assertEquals("00A0C900000C", NodeMediator.getNodeByMAC("00A0C900000D").getSerialNumber());
        assertFalse(NodeMediator.containsMACAddres("00A0C900000C"));

        // Removing the node by serial also drops its MAC from the lookup.
        ServiceFixture.command("1010", "RemNode", null);
        assertFalse(NodeMediator.containsMACAddres("00063D000010"));
        // GetAllMapNodeModelProperties sends every node's properties again. The two remaining
        // nodes must arrive, and the removed 1010 must not arrive within a second.
        ServiceFixture.command("", "GetAllMapNodeModelProperties", null);
        for(String serial : new String[] {"1011", "00A0C900000C"})
            assertNotNull(ServiceFixture.await(MapNodeModelProperties.class, m -> serial.equals(m.serialNumber), 10000), serial);
        assertNull(ServiceFixture.await(MapNodeModelProperties.class, m -> "1010".equals(m.serialNumber), 1000));
    }

    @Test
    void aSenderIsWokenWhenTheColleagueThrows() throws Exception
    {
        // waitKey is the monitor the thread is given for waking the sender.
        Object waitKey = new Object();
        NodeMediatorSendAndReceiveThread thread = new NodeMediatorSendAndReceiveThread(new NodeMediatorColleague() {
            public String getColleagueID() { return "failing"; }
            public Object receiveFromNodeMediator(Object message) throws MDSException { throw new MDSException(); }
        }, "message", waitKey);
        long start = System.currentTimeMillis();
        // The thread is started while waitKey is held. Any notify it makes needs the monitor, so
        // the notify cannot come before wait releases it and be missed, which would leave the wait
        // running for the full 10 s.
        synchronized(waitKey)
        {
            thread.start();
            waitKey.wait(10000);
        }
        // Returning well before the 10 s timeout shows the sender was woken rather than timed out.
        // The reply stays null because the colleague threw.
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertNull(thread.getReply());
    }
}
