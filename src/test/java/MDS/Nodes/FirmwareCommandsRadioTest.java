/*
 * Adds one node for each radio family against its snmpd, sends the firmware and file commands
 * through ServiceFixture.command, and reads back with snmpget the objects each command set. The
 * first test loops over five families that share one subtree and the same column numbers. The
 * others check the separate subtrees of the EntraNet AP, the LEDR and the Five Series. For the
 * Five Series, the event log is also fetched into a local tftp directory and its contents are
 * compared.
 */
package MDS.Nodes;

import static MDS.Nodes.DiscoveryAndNodesSnmpTest.*;
import static org.junit.jupiter.api.Assertions.*;

import MDS.Nodes.Types.EntraNetAPNode;
import MDS.Nodes.Types.FiveSeriesNode;
import MDS.Nodes.Types.GateNetNode;
import MDS.Nodes.Types.INetAPNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.Nodes.Types.LEDRNode;
import MDS.Nodes.Types.MercuryAPNode;
import MDS.Nodes.Types.MercuryRemoteNode;
import MDS.ServiceFixture;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The firmware and file commands of each radio family, whose SNMP sets are read back from the
 * stand-in. Transfer objects are indexed by the TFTP server (127.0.0.1) and the encoded file name.
 */
class FirmwareCommandsRadioTest
{
    /**
     * Each index suffix starts with the TFTP server part, so for example common + "8" + CFG
     * addresses column 8 in the row for that server and the config file.
     */
    static final String TFTP = ".127.0.0.1", FW = TFTP + ".6.102.119.46.98.105.110", CFG = TFTP + ".7.99.102.103.46.116.120.116",
        LOG = TFTP + ".6.101.118.46.108.111.103";

    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
    }

    static Object run(String serial, String command, Object parameter)
    {
        return ServiceFixture.command(serial, command, parameter);
    }

    @Test
    void inetMercuryAndGateNetSetTheCommonFirmwareObjects() throws Exception
    {
        // Each row gives the snmpd config name, the last address octet, which also serves as the
        // node's serial, and the node type.
        String[][] radios = {{"inetap", "10", INetAPNode.getType()}, {"inetremote", "11", INetStaNode.getType()},
            {"mercuryap", "13", MercuryAPNode.getType()}, {"mercuryremote", "14", MercuryRemoteNode.getType()},
            {"gatenet", "17", GateNetNode.getType()}};
        for(String[] r : radios)
        {
            String address = "127.0.0." + r[1], common = "1.3.6.1.4.1.4130.3.";
            radio(r[0], address);
            addNode(props(r[2], address, r[1], new HardwarePropertiesV1()));
            // Update and Get return the same three values. The third is 1, and activating with no
            // parameter then sets 6.0 to 2.
            assertArrayEquals(new String[] {"06-0001A01", "06-0001A02", "1"}, (String[])run(r[1], "UpdateFirmwareParams", null), r[0]);
            assertArrayEquals(new String[] {"06-0001A01", "06-0001A02", "1"}, (String[])run(r[1], "GetFirmwareParams", null));
            // Without a parameter the other image is activated.
            assertEquals("NetView has successfully commanded " + address + " to reboot.", run(r[1], "ActFirmware", null));
            assertEquals("2", snmpget(address, common + "6.0"));
            run(r[1], "DownFirmware", "fw.bin");
            // Download and upload of the config use the same row of column 8, and the direction is
            // told by the value: 1 after DownConfig, 2 after UpConfig.
            assertEquals("1", snmpget(address, common + "7" + FW));
            run(r[1], "DownConfig", "cfg.txt");
            assertEquals("1", snmpget(address, common + "8" + CFG));
            run(r[1], "UpConfig", "cfg.txt");
            assertEquals("2", snmpget(address, common + "8" + CFG));
            // UpEventLog returns the Integer 1, not text.
            assertEquals(1, run(r[1], "UpEventLog", "ev.log"));
            // The INet and Mercury radios name the log after their address.
            assertEquals(r[0].equals("gatenet") ? "ev.log" : String.format("ev_7f0000%02x.log", Integer.parseInt(r[1])),
                snmpget(address, common + "10.0"));
            assertEquals("1", snmpget(address, common + "11.0"));
            // No transfer is reported in progress, so GetProgress gives 0.
            assertEquals(0, run(r[1], "GetProgress", null));
        }
    }

    @Test
    void entraNetApSetsItsReprogrammingObjects() throws Exception
    {
        String address = "127.0.0.15", ap = "1.3.6.1.4.1.4130.2.1.2.2.";
        radio("entranetap", address);
        addNode(props(EntraNetAPNode.getType(), address, "1015", new HardwarePropertiesV1()));
        assertArrayEquals(new String[] {"3.1.0", "3.2.4", "2"}, (String[])run("1015", "UpdateFirmwareParams", null));
        run("1015", "DownFirmware", "fw.bin");
        // The file name goes to 4.0, and 6.0 takes the download action 2.
        assertEquals("fw.bin", snmpget(address, ap + "4.0"));
        assertEquals("2", snmpget(address, ap + "6.0"));
        // Image 1 is reprog action 4.
        assertEquals("NetView has successfully commanded " + address + " to reboot.", run("1015", "ActFirmware", null));
        assertEquals("4", snmpget(address, ap + "6.0"));
        run("1015", "DownConfig", "cfg.txt");
        // The config name goes to 9.0, and 10.0 reads 2 after a download and 3 after an upload.
        assertEquals("cfg.txt", snmpget(address, ap + "9.0"));
        assertEquals("2", snmpget(address, ap + "10.0"));
        run("1015", "UpConfig", "cfg.txt");
        assertEquals("3", snmpget(address, ap + "10.0"));
        assertEquals(1, run("1015", "UpEventLog", "ev.log"));
        // The log name goes to 12.0, and its action 13.0 reads 2.
        assertEquals("ev.log", snmpget(address, ap + "12.0"));
        assertEquals("2", snmpget(address, ap + "13.0"));
    }

    @Test
    void ledrSetsItsProgrammingObjects() throws Exception
    {
        String address = "127.0.0.16", ledr = "1.3.6.1.4.1.4130.2.1.5.1.";
        radio("ledr", address);
        addNode(props(LEDRNode.getType(), address, "1016", new HardwarePropertiesV1()));
        assertArrayEquals(new String[] {"1.4.0", "1.5.2", "1"}, (String[])run("1016", "UpdateFirmwareParams", null));
        // The LEDR is given the image number directly, and 14.0 then reads that number back.
        run("1016", "ActFirmware", 2);
        assertEquals("2", snmpget(address, ledr + "14.0"));
        run("1016", "DownFirmware", "fw.bin");
        assertEquals("1", snmpget(address, ledr + "15" + FW));
        run("1016", "DownConfig", "cfg.txt");
        // Download and upload of the config read the same file index, with .0 and .1 added, as 1
        // and 0.
        assertEquals("1", snmpget(address, ledr + "16" + CFG + ".0"));
        run("1016", "UpConfig", "cfg.txt");
        assertEquals("0", snmpget(address, ledr + "16" + CFG + ".1"));
        assertEquals(1, run("1016", "UpEventLog", "ev.log"));
        assertEquals("0", snmpget(address, ledr + "17" + LOG));
    }

    @Test
    void fiveSeriesReadsItsImagesAndWritesItsEventLog() throws Exception
    {
        String address = "127.0.0.18";
        radio("fiveseries", address);
        addNode(props(FiveSeriesNode.getType(), address, "1018", new HardwarePropertiesV1()));
        // The image versions of the 11 file types go to the node's values; the last type stays set.
        assertArrayEquals(new String[] {null, null, "2"}, (String[])run("1018", "UpdateFirmwareParams", null));
        // The file-type object reads 11 after the update, the last of the 11 types.
        assertEquals("11", snmpget(address, "1.3.6.1.4.1.4130.2.1.6.1.5.0"));
        assertEquals("NetView experienced an error when attempting to reboot " + address, run("1018", "ActFirmware", 1));
        assertEquals(60, run("1018", "GetProgress", null));

        // The path is relative to the working directory, under a tftp folder.
        File log = new File("tftp", "ev-1018.log");
        try
        {
            assertEquals(1, run("1018", "UpEventLog", log.getName()));
            assertEquals("power up\nlink up\n", Files.readString(log.toPath()));
            // The same over SNMPv2c.
            run("1018", "EditNode", props(FiveSeriesNode.getType(), address, "1018", new HardwarePropertiesV2()));
            // The first copy is deleted so the second comparison reads a file written by the
            // SNMPv2c fetch.
            log.delete();
            assertEquals(1, run("1018", "UpEventLog", log.getName()));
            assertEquals("power up\nlink up\n", Files.readString(log.toPath()));
        }
        finally
        {
            log.delete();
            // File.delete removes a directory only when it is empty, so the tftp folder stays if
            // anything else is left in it.
            log.getParentFile().delete();
        }
    }
}
