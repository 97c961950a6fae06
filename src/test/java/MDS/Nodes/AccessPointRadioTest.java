package MDS.Nodes;

import static MDS.Nodes.DiscoveryAndNodesSnmpTest.*;
import static org.junit.jupiter.api.Assertions.*;

import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.Types.EntraNetAPNode;
import MDS.Nodes.Types.EntraNetRemoteNode;
import MDS.ServiceFixture;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Access point commands on an EntraNet AP stand-in that lists one remote, unit 5: remote tracking (the
 * AP's tracker adds the remote through AddNode with a setAP command and tells it its AP), remote
 * values read through the AP, and AddNode with a setAP command from the GUI side.
 */
class AccessPointRadioTest
{
    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
        radio("entranetap", "127.0.0.15");
    }

    @Test
    void apTracksItsRemoteWhichIsReadThroughTheAp() throws Exception
    {
        addNode(props(EntraNetAPNode.getType(), "127.0.0.15", "1015", new HardwarePropertiesV1()));
        MapNodeModelProperties remote = ServiceFixture.await(MapNodeModelProperties.class,
            m -> "e_5".equals(m.serialNumber) && "1015".equals(m.sAccessPoint), 20000);
        assertNotNull(remote);
        assertEquals(EntraNetRemoteNode.getType(), remote.deviceType);

        ServiceFixture.command("e_5", "ping", null);
        assertNotNull(ServiceFixture.await(GUIMessage.class, g -> "e_5 is connected".equals(g.text), 10000));
        assertEquals("5", snmpget("127.0.0.15", "1.3.6.1.4.1.4130.2.1.2.2.3.0"));

        ServiceFixture.command("e_5", "GetValueFromRadio", "entraNetRemStatsRSSI");
        assertNotNull(ServiceFixture.await(PerfStats.class, p -> "e_5".equals(p.serial) && "-80".equals(p.stats.get("entraNetRemStatsRSSI")), 10000));
    }

    @Test
    void apReachedOverV2cTracksItsRemote() throws Exception
    {
        addNode(props(EntraNetAPNode.getType(), "127.0.0.15", "2015", new HardwarePropertiesV2()));
        assertNotNull(ServiceFixture.await(MapNodeModelProperties.class,
            m -> "e_5".equals(m.serialNumber) && "2015".equals(m.sAccessPoint), 20000));
    }

    @Test
    void addNodeWithSetApCommandAddsTheRemoteOfThatAp()
    {
        MapNodeModelProperties remote = (MapNodeModelProperties)ServiceFixture.command("", "AddNode",
            new NodeCommand("e_9", "GUI", "setAP", "1015"));
        assertEquals(EntraNetRemoteNode.getType(), remote.deviceType);
        assertEquals("e_9", remote.serialNumber);
        assertEquals("e_9", remote.deviceAddress);
        assertEquals("1015", ((HardwarePropertiesEntraNetRemote)remote.hardwareProperties).sAPSerialNumber);
        assertEquals("9", ((HardwarePropertiesEntraNetRemote)remote.hardwareProperties).nUnitID);
    }

    @Test
    void remoteSetToAnApRegistersWithItBeforeItsFirstTrackingPassEnds() throws Exception
    {
        // No radio answers at this address, so the AP's tracker is still waiting on its first read.
        addNode(props(EntraNetAPNode.getType(), "127.0.0.98", "1098", new HardwarePropertiesV1()));
        ServiceFixture.command("", "AddNode", new NodeCommand("e_8", "GUI", "setAP", "1098"));
        ServiceFixture.command("e_8", "setAP", "1098");
        EntraNetAPNode ap = (EntraNetAPNode)NodeMediator.getNodeBySerial("1098");
        for(int i = 0; i < 20 && (ap.getRemoteList() == null || ap.getRemoteList().isEmpty()); i++)
            Thread.sleep(50);
        assertEquals(List.of("e_8"), ap.getRemoteList());
    }
}
