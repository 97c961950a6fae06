package MDS;

import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.ConnectionMessage;
import MDS.Nodes.DeviceProperties;
import MDS.Nodes.NetAvailabilityObject;
import MDS.Nodes.NetworkManager;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.PerfStats;
import MDS.Traps.MDSTrapInfo;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

/**
 * Test support: starts the service as NetworkService does, in a new data folder, stands in for the
 * GUI side by collecting what NetworkManager sends through MDSMediator, and runs stand-in radios.
 * Each test class runs in its own JVM (surefire reuseForks=false), since the mediators are static.
 */
public class ServiceFixture extends PackageManager
{
    public static final List<Object> received = new ArrayList<>();
    public static NetworkManager manager;
    public static File dataDir;

    private ServiceFixture()
    {
        super("GUI");
    }

    public Object receive(Object obj)
    {
        synchronized(received)
        {
            received.add(obj);
            received.notifyAll();
        }
        return null;
    }

    public void loadProperties(Properties props) {}

    protected void loadAllNodes(DeviceProperties[] nodes) {}

    /** Reads mds.properties, with the data folder set to a new temporary one unless given. */
    public static Properties settings(File data) throws Exception
    {
        Properties props = new Properties();
        try(FileInputStream in = new FileInputStream("mds.properties"))
        {
            props.load(in);
        }
        dataDir = data != null ? data : Files.createTempDirectory("mds").toFile();
        props.setProperty("dataDir", dataDir.getPath());
        return props;
    }

    /** Starts the service, once per JVM, and registers the collector for the GUI-side messages. */
    public static synchronized NetworkManager start() throws Exception
    {
        if(manager == null)
        {
            MDSMediator.registerManager(new ServiceFixture(), new Class[] {GUIMessage.class,
                MapNodeModelProperties.class, PerfStats.class, NetAvailabilityObject.class,
                ConnectionMessage.class, MDSTrapInfo.class});
            manager = NetworkService.start(settings(null));
        }
        return manager;
    }

    /** Sends a NodeCommand to NetworkManager the way the GUI side does and returns the reply. */
    public static Object command(String address, String command, Object parameter)
    {
        return MDSMediator.sendAndReceive(new NodeCommand(address, "GUI", command, parameter), 30000);
    }

    /** Waits up to ms for a collected message of the class that matches, and takes it. */
    public static <T> T await(Class<T> type, Predicate<T> match, long ms) throws InterruptedException
    {
        long end = System.currentTimeMillis() + ms;
        synchronized(received)
        {
            while(true)
            {
                for(Object obj : received)
                {
                    if(type.isInstance(obj) && match.test(type.cast(obj)))
                    {
                        received.remove(obj);
                        return type.cast(obj);
                    }
                }
                long left = end - System.currentTimeMillis();
                if(left <= 0)
                    return null;
                received.wait(left);
            }
        }
    }

    /**
     * Starts the stand-in SNMP radio stubs/snmpd/NAME.conf on address:161, with any further snmpd
     * options (e.g. --exactEngineID=...); stop it with destroy.
     */
    public static Process snmpd(String name, String address, String... options) throws Exception
    {
        File state = Files.createTempDirectory("snmpd").toFile();
        ProcessBuilder pb = new ProcessBuilder("snmpd", "-f", "-Lo", "-C", "-c",
            new File("stubs/snmpd/" + name + ".conf").getAbsolutePath(), "-p", new File(state, "pid").getPath());
        pb.command().addAll(List.of(options));
        pb.command().add("udp:" + address + ":161");
        pb.environment().put("SNMP_PERSISTENT_DIR", state.getPath());
        pb.redirectErrorStream(true).redirectOutput(new File(state, "log"));
        Process p = pb.start();
        Thread.sleep(1000);
        return p;
    }
}
