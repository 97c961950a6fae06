/*
 * Runs the network service end to end, both in this JVM through ServiceFixture and in a second
 * JVM. One test checks that the first start writes the definitions file and starts at least three
 * poll threads, and that definitions added at run time show up in AllParams. It then checks that a
 * later start with no MIB folder loads the stored definitions and the saved nodes, and that a
 * record it cannot load stays in the file. The other test sends settings messages and watches the
 * performance poll thread's interval change, or stay the same when a setting is not a number.
 */
package MDS;

import static org.junit.jupiter.api.Assertions.*;

import MDS.FileManager.FileManagerIO;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.AbstractPollThread;
import MDS.Nodes.PerformancePollThread;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.DeviceProperties;
import MDS.Nodes.HardwarePropertiesV1;
import MDS.Nodes.Module;
import MDS.Nodes.NodeProperties;
import MDS.Nodes.Types.GateNetNode;
import MDS.Nodes.Types.GenericSNMPNode;
import MDS.Nodes.Types.INetAPUnAuthNode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class NetworkServiceTest
{
    /** Runs NetworkService in its own JVM with the given settings until it reports running. */
    private static String runService(Properties props) throws Exception
    {
        File settings = new File(ServiceFixture.dataDir, "test.properties");
        try(FileOutputStream out = new FileOutputStream(settings))
        {
            props.store(out, null);
        }
        File log = new File(ServiceFixture.dataDir, "service.log");
        // The child runs on this JVM's own java binary and classpath, with its output and errors
        // merged into service.log so the loop below can read them.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "MDS.NetworkService", settings.getPath())
            .redirectErrorStream(true).redirectOutput(log).start();
        String out = "";
        // Polls the log every 100 ms, up to 300 times, so for about 30 seconds; if the line never
        // appears, the text is returned anyway and the caller's assertion prints it.
        for(int i = 0; i < 300 && !out.contains("Network service running"); i++)
        {
            Thread.sleep(100);
            out = Files.readString(log.toPath());
        }
        // The child is stopped in either case and given up to 10 seconds to exit, so it does not
        // outlive the test.
        p.destroy();
        p.waitFor(10, TimeUnit.SECONDS);
        return out;
    }

    @Test
    void firstStartBuildsDefinitionsAndLaterStartLoadsThemWithTheSavedNodes() throws Exception
    {
        ServiceFixture.start();
        assertTrue(new File(ServiceFixture.dataDir, FileManagerIO.definitionsFile).isFile());
        Vector<?> params = (Vector<?>)ServiceFixture.command("", "AllParams", GenericSNMPNode.getType());
        assertTrue(params.contains("sysName"));
        Module extra = new Module("extraModule");
        DataValue value = new DataValueInteger();
        value.setName("extraValue");
        extra.addDataValue(value);
        // assignMib attaches the extra module to the GateNet node type, so extraValue must then
        // appear in that type's AllParams list.
        DefinitionFactory.assignMib(new GateNetNode("70", new String[] {""}), extra);
        assertTrue(((Vector<?>)ServiceFixture.command("", "AllParams", GateNetNode.getType())).contains("extraValue"));
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof AbstractPollThread).count() >= 3);
        // Binding 162, the SNMP trap port, must fail because the running service already holds it.
        assertThrows(SocketException.class, () -> new DatagramSocket(162).close());

        MapNodeModelProperties prop = new MapNodeModelProperties();
        prop.deviceType = GenericSNMPNode.getType();
        prop.deviceAddress = "127.0.0.60";
        prop.serialNumber = "60";
        prop.displayName = "kept";
        prop.sMacAddr = new String[] {"", ""};
        prop.hardwareProperties = new HardwarePropertiesV1();
        // AddNode answers with an empty string when the node is accepted.
        assertEquals("", ServiceFixture.command("", "AddNode", prop));
        ServiceFixture.command("", "SaveNodes", null);
        MDSSnmpManager.stop();
        // Added to the file: an unauthorized access point, which loads, and a record of a type this
        // build does not know, which does not load but stays in the file.
        DeviceProperties[] saved = (DeviceProperties[])FileManagerIO.openFile(FileManagerIO.nodesFile);
        // copyOf keeps the saved record in slot 0 and pads the array with nulls to three slots,
        // which are filled below.
        saved = Arrays.copyOf(saved, 3);
        saved[1] = record(INetAPUnAuthNode.getType(), "61");
        saved[2] = record("Retired Radio", "62");
        FileManagerIO.saveFile(FileManagerIO.nodesFile, saved);

        Properties props = ServiceFixture.settings(ServiceFixture.dataDir);
        // With no MIB folder the child cannot compile MIBs, so its successful start shows that it
        // read the stored definitions file.
        props.setProperty("mibDir", "no such folder");
        String out = runService(props);
        assertTrue(out.contains("Network service running"), out);
        assertFalse(out.contains("Building the definitions file"));
        assertTrue(out.contains("Loading 3 Nodes"), out);
        // Splitting on the marker gives one more piece than there are matches, so 2 means that two
        // records loaded: the generic node and the access point.
        assertEquals(2, out.split("Done Loading").length - 1, out);
        // The file still holds all three records after the child has run.
        assertEquals(3, ((DeviceProperties[])FileManagerIO.openFile(FileManagerIO.nodesFile)).length);
    }

    private static NodeProperties record(String type, String serial)
    {
        // Only the fields the loader reads are set; serial 61 gives the address 127.0.0.61.
        NodeProperties node = new NodeProperties();
        node.sType = type;
        node.serialNumber = serial;
        node.deviceAddress = "127.0.0." + serial;
        node.hardwareProperties = new HardwarePropertiesV1();
        return node;
    }

    private static int perfInterval()
    {
        // getAsInt throws if no PerformancePollThread is running, which fails the test at once.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PerformancePollThread)
            .mapToInt(t -> ((PerformancePollThread)t).getInterval()).findFirst().getAsInt();
    }

    @Test
    void settingsMessageAppliesIntervalsAndABadNumberLeavesThem() throws Exception
    {
        ServiceFixture.start();
        assertEquals(300, perfInterval());
        Properties props = ServiceFixture.settings(ServiceFixture.dataDir);
        // A setting of 2 shows up as an interval of 120.
        props.setProperty(FileManagerIO.perfAvailPoll, "2");
        MDSMediator.send(props);
        // The loop gives the new interval up to 50 tries of 100 ms to take effect.
        for(int i = 0; i < 50 && perfInterval() != 120; i++)
            Thread.sleep(100);
        assertEquals(120, perfInterval());

        props.setProperty(FileManagerIO.perfAvailPoll, "3");
        // A value that is not a number keeps the valid 3 from being applied as well, so the
        // interval stays at 120.
        props.setProperty(FileManagerIO.connPoll, "soon");
        MDSMediator.send(props);
        // There is no change to wait for, so a fixed one-second pause replaces the polling loop.
        Thread.sleep(1000);
        assertEquals(120, perfInterval());
    }
}
