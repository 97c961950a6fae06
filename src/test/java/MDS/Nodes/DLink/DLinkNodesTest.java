package MDS.Nodes.DLink;

import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.HardwarePropertiesDLink;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.PerfStats;
import MDS.Nodes.PerformancePollThread;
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

/** Job 13: transparent radios behind one remote link: discovery, register get and put, DCI polling. */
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
        ServiceFixture.command("1234561", "SetParameterTransmit Power", new String[] {"12"});
        assertNotNull(stat("Transmit Power", "12"));
        assertEquals(12, Integer.parseInt(radio.units.get(1).get(20), 16));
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
    }
}
