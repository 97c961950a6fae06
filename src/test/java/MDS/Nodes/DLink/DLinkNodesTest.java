package MDS.Nodes.DLink;

import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.DataValueAlarmCode;
import MDS.Nodes.DataValueBitSet;
import MDS.Nodes.DLink.DCI.DLinkCommunicationInterface;
import MDS.Nodes.DLink.DTI.TransportInterface;
import MDS.Nodes.DLinkInterface;
import MDS.Nodes.HardwarePropertiesDLink;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.PerfStats;
import MDS.Nodes.PerformancePollThread;
import MDS.Nodes.Types.TransparentNode;
import MDS.ServiceFixture;
import dlinkmaster.DLinkMasterRadio;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import static MDS.Nodes.DLink.DLinkLinksTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** Transparent radios behind one remote link: discovery, register get and put, DCI polling. */
class DLinkNodesTest
{
    static final int PORT = 47020;
    static DLinkMasterRadio radio;
    static int dci;

    /** A link to the stand-in master radio and unit 1 added, which its radio type makes an x710. */
    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
        radio = radio(PORT);
        ServiceFixture.command("", "AddDCI", remote(PORT, true));
        dci = listed(PORT).dciIndex;
        assertEquals("x710", addNode(1, "x710"));
    }

    /** Adds a unit's node from its serial response; returns its type once retyping has settled. */
    static String addNode(int unit, String type) throws Exception
    {
        ServiceFixture.command("" + unit, "AddNode", serialResponse(radio, unit, dci));
        ServiceFixture.await(MapNodeModelProperties.class,
            m -> m.deviceAddress.equals("" + unit) && type.equals(m.deviceType), 20000);
        while (ServiceFixture.await(MapNodeModelProperties.class, m -> true, 3000) != null)
            ;   // late radio-type answers may still replace the node
        return NodeMediator.getNodeByAddress("" + unit).getThisType();
    }

    static void mode(boolean intrusive, boolean cooperative)
    {
        HardwarePropertiesDLink p = remote(PORT, intrusive);
        p.dciIndex = dci;
        p.bIsCooperative = cooperative;
        p.numMessagesToSend = 1;
        p.pollParameters = new Vector<>(List.of("RSSI measurement"));
        ServiceFixture.command("", "Edit_Dlink", p);
    }

    static PerfStats stat(String name, String value) throws Exception
    {
        return ServiceFixture.await(PerfStats.class, s -> s.serial.equals("1234561") && value.equals(s.stats.get(name)), 20000);
    }

    /** The Get frames the radio received for a unit's two-byte register, e.g. "G04000284EE" for 1262 of unit 2. */
    static long gets(int unit, int register)
    {
        String frame = String.format("G04%04X%04X", unit, register | 0x8000);
        synchronized (radio.frames)
        {
            return radio.frames.stream().filter(frame::equals).count();
        }
    }

    @Test
    void radioTypeAndModeRegistersRetypeDiscoveredNodes() throws Exception
    {
        mode(true, false);
        assertEquals("TransNet Master", addNode(2, "TransNet Master"));
        assertEquals("x810 Remote", addNode(3, "x810 Remote"));
        // Discovery asks a unit its mode once, after its type answer; a reply brings no more requests.
        assertEquals(1, gets(2, 1262));
        assertEquals(1, gets(3, 1006));
    }

    @Test
    void registerGetAndPutFromANode() throws Exception
    {
        mode(true, false);
        ServiceFixture.command("1234561", "GetValueFromRadio", "Transmit Power");
        assertNotNull(stat("Transmit Power", "25"));
        radio.units.get(1).put(3, "FE0C");   // a signed register of four digits
        ServiceFixture.command("1234561", "GetValueFromRadio", "RSSI measurement");
        assertNotNull(stat("RSSI measurement", "-500"));
        ServiceFixture.command("1234561", "SetParameterTransmit Power", new String[] {"12"});
        assertNotNull(stat("Transmit Power", "12"));
        assertEquals(12, Integer.parseInt(radio.units.get(1).get(20), 16));
    }

    @Test
    void alarmWordIsReportedAsItsNumberAndEachWordGivesOnlyItsAlarms() throws Exception
    {
        mode(true, false);
        radio.units.get(1).put(5, "80000000");   // bit 0: the network address alarm
        ServiceFixture.command("1234561", "GetValueFromRadio", "Alarm Status Code");
        assertNotNull(stat("Alarm Status Code", "2147483648"));

        DataValueAlarmCode alarm = new DataValueAlarmCode();
        alarm.setValue("1");
        alarm.setValue("01");
        assertEquals(1, alarm.getAlarmVariableBindings().size());
        assertEquals("0100", new DataValueBitSet("0100").copy().toDataString());
    }

    @Test
    void dciPollsIntrusiveNonIntrusiveAndCooperative() throws Exception
    {
        PerformancePollThread poll = new PerformancePollThread(0, new LinkedList<>(List.of("dci" + dci)));
        // intrusive: the DCI has each of its nodes ask its unit
        mode(true, false);
        radio.units.get(1).put(3, "FFB4");
        poll.pollAction();
        assertNotNull(stat("RSSI measurement", "-76"));
        // non-intrusive: one broadcast, every unit reports
        mode(false, false);
        radio.units.get(1).put(3, "FFB3");
        poll.pollAction();
        assertNotNull(stat("RSSI measurement", "-77"));
        Thread.sleep(2000);   // the later replies, of units with no node, would wake the next pass's first request
        // cooperative and non-intrusive: a unit with no node answers too; its reply is dropped
        radio.units.put(4, new TreeMap<>(Map.of(3, "FFB0")));
        mode(false, true);
        radio.units.get(1).put(3, "FFB1");
        poll.pollAction();
        assertNotNull(stat("RSSI measurement", "-79"));
        Thread.sleep(2000);
        // cooperative: the channel is opened (event 1) before the Get and closed (event 3) after
        mode(true, true);
        radio.units.get(1).put(3, "FFB2");
        radio.frames.clear();
        poll.pollAction();
        assertNotNull(stat("RSSI measurement", "-78"));
        assertEquals(List.of("s05000001000b", "G03000103", "S03000003"), radio.frames.subList(0, 3));
        // the send thread is idle now; a node asking two registers at once has both sent
        HardwarePropertiesDLink p = listed(PORT);
        p.pollParameters = new Vector<>(List.of("RSSI measurement", "Serial Number"));
        ServiceFixture.command("", "Edit_Dlink", p);
        poll.pollAction();
        assertNotNull(stat("RSSI measurement", "-78"));
        assertNotNull(stat("Serial Number", "1234561"));
    }

    static DLinkTransportPacket packet(int type, String frame)
    {
        DLinkTransportPacket p = new DLinkTransportPacket(type);
        p.setMessage((frame + "\r\n").getBytes());
        return p;
    }

    @Test
    void framesHandedBackByTheRadioAreQueuedWhileTheyArrive() throws Exception
    {
        DLinkCommunicationInterface line = new DLinkCommunicationInterface(90, false, false);
        line.registerTransportInterface(new TransportInterface());
        // a handed-back frame of no known kind is not queued, so the next arrival sends nothing
        line.receivePacket(packet(10, "x03000103"));
        assertDoesNotThrow(() -> line.receivePacket(packet(1, "x03000103")));
        // each packet comes on its own thread (TransportInterface.sendToDCI); here a put of unit 1
        List<Thread> threads = new LinkedList<>();
        for (int i = 0; i < 4; i++)
            threads.add(new Thread(() -> { for (int j = 0; j < 5000; j++) line.receivePacket(packet(10, "p050001140019")); }));
        threads.forEach(Thread::start);
        for (Thread t : threads)
            t.join();
        assertEquals(20000, line.getQueueSize());
    }

    /** A node's register queue, whose reply to a request comes before the request returns. */
    @Test
    void queuedRegisterIsAskedAfterAFastReplyToTheOneBefore() throws Exception
    {
        Vector<String> asked = new Vector<>();
        DLinkInterface[] inf = new DLinkInterface[1];
        inf[0] = new DLinkInterface(new TransparentNode("queued", "99", 999), 999) {
            public String getValue(String reg)
            {
                asked.add(reg);
                if (reg.equals("102"))
                {
                    new Thread(inf[0]::notifyThread).start();
                    try { Thread.sleep(500); } catch (InterruptedException e) {}
                }
                return null;
            }
        };
        inf[0].addToQueue("102");
        inf[0].addToQueue("104");
        for (int i = 0; i < 30 && asked.size() < 2; i++)
            Thread.sleep(100);
        assertEquals(List.of("102", "104"), asked);
    }
}
