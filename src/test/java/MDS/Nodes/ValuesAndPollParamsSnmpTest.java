package MDS.Nodes;

import static MDS.Nodes.DiscoveryAndNodesSnmpTest.*;
import static org.junit.jupiter.api.Assertions.*;

import MDS.Nodes.Types.INetStaNode;
import MDS.ServiceFixture;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * GetValueFromRadio, GetValue, AddPollParam, RemPollParam, PollParams and UpdatePollParams on an
 * INet Remote stand-in.
 */
class ValuesAndPollParamsSnmpTest
{
    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
        radio("inetremote", "127.0.0.11");
        addNode(props(INetStaNode.getType(), "127.0.0.11", "1011", new HardwarePropertiesV1()));
    }

    /**
     * The immediate reply must be null; the reading comes as a PerfStats from serial 1011 within
     * ten seconds, and await removes it so the next call sees a fresh report.
     */
    static PerfStats value(String command, String name) throws Exception
    {
        assertNull(ServiceFixture.command("1011", command, name));
        return ServiceFixture.await(PerfStats.class, p -> "1011".equals(p.serial) && p.stats.containsKey(name), 10000);
    }

    @Test
    void valueIsReadFromTheRadioThenFromTheNode() throws Exception
    {
        PerfStats read = value("GetValueFromRadio", "iNetStaRssi");
        assertEquals("-71", read.stats.get("iNetStaRssi"));
        // A value read on request arrives with bPoll false.
        assertFalse(read.bPoll);
        // GetValue must answer the same -71 that the radio read above produced.
        assertEquals("-71", value("GetValue", "iNetStaRssi").stats.get("iNetStaRssi"));
    }

    @Test
    void pollParamsAreAddedRemovedAndReplacedAndUnknownNamesDropped()
    {
        ServiceFixture.command("1011", "AddPollParam", "iNetStaRssi");
        ServiceFixture.command("1011", "AddPollParam", "iNetStaSNR");
        // An unknown name is accepted without error but never enters the list, as the PollParams
        // check shows.
        ServiceFixture.command("1011", "AddPollParam", "noSuchObject");
        // List.equals compares order too, so the names must come back in the order they were
        // added.
        assertEquals(List.of("iNetStaRssi", "iNetStaSNR"), ServiceFixture.command("1011", "PollParams", null));
        ServiceFixture.command("1011", "RemPollParam", "iNetStaSNR");
        assertEquals(List.of("iNetStaRssi"), ServiceFixture.command("1011", "PollParams", null));
        // UpdatePollParams takes a Vector and replaces the whole list, which drops the iNetStaRssi
        // left from before.
        ServiceFixture.command("1011", "UpdatePollParams", new Vector<>(List.of("iNetStaSNR", "iNetPInfoCurrentRFOutputPower")));
        assertEquals(List.of("iNetStaSNR", "iNetPInfoCurrentRFOutputPower"), ServiceFixture.command("1011", "PollParams", null));
    }
}
