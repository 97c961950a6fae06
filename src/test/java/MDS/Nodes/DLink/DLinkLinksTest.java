/*
 * Exercises adding, editing, deleting and restoring D-Link links through ServiceFixture.command,
 * and checks each result in two places: the GetDCIList listing and the connection count reported
 * by a DLinkMasterRadio listening on a local TCP port. Every test starts its own radio on a
 * different port, so links left in the shared service by one test never match a port another test
 * looks up. The helpers build remote link properties, find a listed link by port, build the reply
 * a unit gives to a register read, and poll a condition until a deadline. The serial test uses
 * socat to bridge a pseudo-terminal to a radio's TCP port, so the same radio answers over both
 * kinds of link.
 */
package MDS.Nodes.DLink;

import MDS.GUI.GUIMessage;
import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.MDSSnmpManager;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.DLink.DCI.Message;
import MDS.Nodes.DLink.DCI.MessageFactory;
import MDS.Nodes.HardwarePropertiesDLink;
import MDS.Nodes.PollEngineCommand;
import MDS.ServiceFixture;
import dlinkmaster.DLinkMasterRadio;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/** D-Link links, remote (TCP) and local (serial, through a socat pseudo-terminal). */
class DLinkLinksTest
{
    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
    }

    static DLinkMasterRadio radio(int port) throws Exception
    {
        DLinkMasterRadio radio = new DLinkMasterRadio(port);
        // The radio is started before it is returned, so it is already listening when AddDCI opens
        // a connection to it.
        radio.start();
        return radio;
    }

    static HardwarePropertiesDLink remote(int port, boolean intrusive)
    {
        // Only the loopback address, the port and the intrusive flag are set; every other field
        // keeps its default.
        HardwarePropertiesDLink p = new HardwarePropertiesDLink();
        p.sIPAddress = "127.0.0.1";
        p.nPort = port;
        p.bAllowIntrusive = intrusive;
        return p;
    }

    /** The listed link to a TCP port (Integer) or a serial port (String), else null. */
    static HardwarePropertiesDLink listed(Object link)
    {
        // Local links match on portID and remote links on nPort, boxed to an Integer. So
        // listed(47010) compares Integer 47010 with each port, and a String argument can only
        // match a local link.
        for (HardwarePropertiesDLink p : (HardwarePropertiesDLink[]) ServiceFixture.command("", "GetDCIList", null))
            if (link.equals(p.local ? p.portID : p.nPort))
                return p;
        // Null here lets the tests check that a failed add or a delete left nothing listed.
        return null;
    }

    /** The answer to a Get of a unit's serial register (104), as a DCI hands it on. */
    static Message serialResponse(DLinkMasterRadio radio, int unit, int dci) throws Exception
    {
        // The body is the unit as four hex digits, then 68 (104 in hex), then the stored register
        // value. For unit 1 with a value "ABCD" it is "000168ABCD", 10 characters. The frame then
        // becomes "R05000168ABCD\r\n", where 05 is the byte count.
        String body = String.format("%04X68", unit) + radio.units.get(unit).get(104);
        Message msg = MessageFactory.createMessage(String.format("R%02X%s\r\n", body.length() / 2, body).getBytes());
        // This ties the message to the given link's index, as a message that arrived on that link
        // would be.
        msg.setDCIIndex(dci);
        return msg;
    }

    static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException
    {
        // The condition is tested before the deadline on each 100 ms step. A condition that is
        // already true returns true even when ms is 0.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(100))
            if (System.currentTimeMillis() > end)
                return false;
        return true;
    }

    @Test
    void addRemoteLinkTwiceEditsItAndAnUnreachableOneIsReported() throws Exception
    {
        DLinkMasterRadio radio = radio(47010);
        // The first add returns null and lists the link as non-intrusive.
        assertNull(ServiceFixture.command("", "AddDCI", remote(47010, false)));
        assertFalse(listed(47010).bAllowIntrusive);
        // A second AddDCI to the same port changes the listed link in place, so the radio still
        // counts one connection. The flag change shows up asynchronously, which is why it is
        // waited for.
        ServiceFixture.command("", "AddDCI", remote(47010, true));
        assertTrue(waitFor(() -> listed(47010).bAllowIntrusive, 5000));
        assertEquals(1, radio.connections());

        // Nothing listens on 47011, so an ERROR message naming the address and port is expected,
        // and no link stays listed.
        ServiceFixture.command("", "AddDCI", remote(47011, false));
        assertNotNull(ServiceFixture.await(GUIMessage.class,
            m -> m.type == GUIMessage.ERROR && m.text.contains("127.0.0.1/47011"), 5000));
        assertNull(listed(47011));
    }

    @Test
    void localLinkCarriesDiscoveryOverTheSerialPort() throws Exception
    {
        DLinkMasterRadio radio = radio(47012);
        String pty = "/tmp/dlinklinks-pty";
        // socat makes the pty path a symlink to a raw, no-echo pseudo-terminal whose data is
        // forwarded to the radio's TCP port.
        Process socat = new ProcessBuilder("socat", "pty,link=" + pty + ",raw,echo=0", "tcp:127.0.0.1:47012").start();
        try
        {
            // The link is only added once the symlink exists; otherwise the serial port could not
            // be opened.
            assertTrue(waitFor(() -> new File(pty).exists(), 5000));
            assertTrue(ServiceFixture.command("", "Get_Ports", null) instanceof String[]);
            HardwarePropertiesDLink p = new HardwarePropertiesDLink();
            p.local = true;
            p.portID = pty;
            p.baudRate = 9600;
            p.databits = 8;
            p.parity = 'N';
            p.stopbits = 1;
            p.bAllowIntrusive = true;
            ServiceFixture.command("", "AddDCI", p);
            // The new link's index tags the serial response, so the node is discovered over this
            // link.
            int dci = listed(pty).dciIndex;
            // The node asks its radio type (register 102) over the serial link; the answer retypes it.
            ServiceFixture.command("1", "AddNode", serialResponse(radio, 1, dci));
            assertNotNull(ServiceFixture.await(MapNodeModelProperties.class, m -> "x710".equals(m.deviceType), 20000));
        }
        finally
        {
            // The socat process is destroyed in finally, so it does not outlive a failed
            // assertion.
            socat.destroy();
        }
    }

    @Test
    void editLinkMovesItToAnotherRadio() throws Exception
    {
        DLinkMasterRadio first = radio(47013), second = radio(47014);
        ServiceFixture.command("", "AddDCI", remote(47013, false));
        HardwarePropertiesDLink p = listed(47013);
        // Changing the port on the listed properties and sending Edit_Dlink moves the link. The
        // connection leaves the first radio, and the dciIndex stays the same.
        p.nPort = 47014;
        ServiceFixture.command("", "Edit_Dlink", p);
        assertTrue(waitFor(() -> first.connections() == 0 && second.connections() == 1, 5000));
        assertEquals(p.dciIndex, listed(47014).dciIndex);

        // To a port where nothing listens the edit fails as AddDCI does, and the manager goes on.
        p.nPort = 47019;
        ServiceFixture.command("", "Edit_Dlink", p);
        assertNotNull(ServiceFixture.await(GUIMessage.class,
            m -> m.text != null && m.text.equals("Unable to establish connection to 127.0.0.1/47019"), 5000));
        // Even when the connection fails, the link stays listed under the new port with its index.
        assertEquals(p.dciIndex, listed(47019).dciIndex);
    }

    @Test
    void deleteLinkClosesIt() throws Exception
    {
        DLinkMasterRadio radio = radio(47015);
        ServiceFixture.command("", "AddDCI", remote(47015, false));
        assertTrue(waitFor(() -> radio.connections() == 1, 5000));
        // Delete_Dlink and the poll engine name a link as "dci" followed by its index.
        String dci = "dci" + listed(47015).dciIndex;
        ServiceFixture.command("", "Delete_Dlink", dci);
        assertNull(listed(47015));
        // After the delete, the poll engine reports both polls of that link as off.
        assertArrayEquals(new Boolean[] {false, false},
            (Object[]) MDSMediator.sendAndReceive(new PollEngineCommand(PollEngineCommand.ALL_POLL, PollEngineCommand.COMM_GET, dci)));
        assertTrue(waitFor(() -> radio.connections() == 0, 5000));
    }

    @Test
    void linksAreRestoredFromTheNodesFileAtStart() throws Exception
    {
        DLinkMasterRadio radio = radio(47016);
        ServiceFixture.command("", "AddDCI", remote(47016, false));
        // The data directory's settings are written to a file that the second service process is
        // started with.
        File props = new File(ServiceFixture.dataDir, "restart.properties");
        try (FileOutputStream out = new FileOutputStream(props))
        {
            ServiceFixture.settings(ServiceFixture.dataDir).store(out, null);
        }
        MDSSnmpManager.stop();   // the second service binds the trap port
        // A new JVM with the same classpath runs MDS.NetworkService on that file, and all its
        // output goes to restart.log.
        Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "MDS.NetworkService", props.getPath())
            .redirectErrorStream(true).redirectOutput(new File(ServiceFixture.dataDir, "restart.log")).start();
        try
        {
            // Two connections means the first service's link is still open and the second service
            // has reopened the link it read at start.
            assertTrue(waitFor(() -> radio.connections() == 2, 30000));
        }
        finally
        {
            service.destroy();
        }
    }
}
