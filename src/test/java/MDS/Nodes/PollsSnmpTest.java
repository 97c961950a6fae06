package MDS.Nodes;

import static MDS.Nodes.DiscoveryAndNodesSnmpTest.*;
import static MDS.Nodes.PollEngineCommand.*;
import static org.junit.jupiter.api.Assertions.*;

import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.Types.EntraNetAPNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.ServiceFixture;
import MDS.Traps.MDSTrapInfo;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Performance, connectivity and availability polls run by the poll engine, PollEngineCommand and
 * PollSettings, and the link-down and link-up traps of a remote whose AP stops answering.
 */
class PollsSnmpTest
{
    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
    }

    /**
     * Sets every poll interval to one second and the SNMP timeout to one second, and wakes the poll
     * threads so the new interval applies at once (the settings allow no less than a minute for the
     * performance and availability polls).
     */
    static void pollEverySecond()
    {
        PollEngineSupervisor engine = NodeMediator.getPollEngineForTest();
        engine.setPerfInterval(1);
        engine.setConnInterval(1);
        engine.setAvailInterval(1);
        SNMPInterface.setTimeout(1000);
        Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof AbstractPollThread).forEach(Thread::interrupt);
    }

    static GUIMessage message(String text) throws Exception
    {
        return ServiceFixture.await(GUIMessage.class, g -> g.text.startsWith(text), 15000);
    }

    static Object engineInformation(String serial)
    {
        return MDSMediator.sendAndReceive(new PollEngineCommand(ALL_POLL, COMM_GET, serial));
    }

    /** Waits for the node's poll commands, which go to the poll engine on their own threads. */
    static void awaitEngineInformation(String serial, boolean polled) throws Exception
    {
        Boolean[] expected = {polled, polled};
        for(int i = 0; i < 50 && !Arrays.equals(expected, (Object[])engineInformation(serial)); i++)
            Thread.sleep(100);
        assertArrayEquals(expected, (Object[])engineInformation(serial));
    }

    @Test
    void performanceConnectivityAndAvailabilityPollsReportTheStation() throws Exception
    {
        radio("inetremote", "127.0.0.11");
        MapNodeModelProperties prop = props(INetStaNode.getType(), "127.0.0.11", "1011", new HardwarePropertiesV1());
        prop.bPerformancePoll = true;
        prop.bConnectivityPoll = true;
        addNode(prop);
        ServiceFixture.command("1011", "AddPollParam", "iNetStaRssi");
        ServiceFixture.command("1011", "AddPollParam", "iNetStaSNR");
        pollEverySecond();

        PerfStats stats = ServiceFixture.await(PerfStats.class, p -> "1011".equals(p.serial) && p.bPoll, 10000);
        assertEquals(Map.of("iNetStaRssi", "-71", "iNetStaSNR", "24"), stats.stats);
        assertEquals(GUIMessage.PERFORMANCE,
            message("Performance Poll Complete 127.0.0.11: 2 parameters polled - 2 parameters retrieved").pollType);
        assertEquals(GUIMessage.CONNECTIVITY, message("127.0.0.11 is connected").pollType);
        assertNotNull(ServiceFixture.await(ConnectionMessage.class, c -> "1011".equals(c.serial) && c.bAssociated, 10000));

        // The connectivity poll puts the node on the availability poll too.
        assertNotNull(ServiceFixture.await(NetAvailabilityObject.class,
            a -> "127.0.0.11".equals(a.address) && a.nAttempts > 0 && a.nAttempts == a.nSuccesses, 10000));
        assertEquals(GUIMessage.AVAILABILITY, message("Received Availability for 127.0.0.11").pollType);

        // Loaded again from the saved nodes file, as at a start, the node is polled with no command.
        ServiceFixture.command("", "SaveNodes", null);
        NodeMediator.getNodeBySerial("1011").delete();
        awaitEngineInformation("1011", false);
        ServiceFixture.command("", "Reload", null);
        awaitEngineInformation("1011", true);
        synchronized(ServiceFixture.received)
        {
            ServiceFixture.received.clear();
        }
        assertNotNull(ServiceFixture.await(PerfStats.class, p -> "1011".equals(p.serial) && p.bPoll, 10000));
        assertNotNull(message("127.0.0.11 is connected"));
        assertNotNull(ServiceFixture.await(NetAvailabilityObject.class, a -> "127.0.0.11".equals(a.address), 10000));
    }

    @Test
    void remoteWhoseApStopsAnsweringGivesLinkDownOnceThenLinkUp() throws Exception
    {
        Process ap = radio("entranetap", "127.0.0.15");
        addNode(props(EntraNetAPNode.getType(), "127.0.0.15", "1015", new HardwarePropertiesV1()));
        assertNotNull(ServiceFixture.await(MapNodeModelProperties.class,
            m -> "e_5".equals(m.serialNumber) && m.sAccessPoint != null, 20000));

        // PollSettings turns the remote's connectivity poll on; the node and the poll engine report it.
        ServiceFixture.command("e_5", "PollSettings", new PollEngineCommand(CONN_POLL, COMM_SET_TRUE, "e_5"));
        pollEverySecond();
        assertNotNull(message("e_5 is connected"));
        assertArrayEquals(new Boolean[] {true, false}, (Object[])ServiceFixture.command("e_5", "PollSettings",
            new PollEngineCommand(ALL_POLL, COMM_GET, "e_5")));
        assertArrayEquals(new Boolean[] {true, false}, (Object[])engineInformation("e_5"));

        ap.destroy();
        ap.waitFor();
        assertNotNull(ServiceFixture.await(MDSTrapInfo.class, t -> "linkDown".equals(t.sGenericTrap), 15000));
        assertNotNull(message("e_5 is not connected"));
        assertNotNull(message("e_5 is not connected"));
        assertNull(ServiceFixture.await(MDSTrapInfo.class, t -> "linkDown".equals(t.sGenericTrap), 0));

        radio("entranetap", "127.0.0.15");
        assertNotNull(ServiceFixture.await(MDSTrapInfo.class, t -> "linkUp".equals(t.sGenericTrap), 20000));

        // A PollEngineCommand through MDSMediator takes the remote off the connectivity poll.
        MDSMediator.sendAndReceive(new PollEngineCommand(CONN_POLL, COMM_SET_FALSE, "e_5"));
        assertArrayEquals(new Boolean[] {false, false}, (Object[])engineInformation("e_5"));
    }
}
