package MDS.Nodes;

import static MDS.Nodes.DiscoveryAndNodesSnmpTest.*;
import static org.junit.jupiter.api.Assertions.*;

import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.Types.EntraNetAPNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.ServiceFixture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SNMP v1, v2c and v3 access chosen by a node's hardware properties: gets, sets read back from the
 * stand-in, the v3 users' rights, and a table read over v3.
 */
class SnmpVersionsRadioTest
{
    /**
     * OID that ActFirmware sets on the agent; reading it back with snmpget shows which image the
     * last set that took effect chose.
     */
    static final String REBOOT_IMAGE = "1.3.6.1.4.1.4130.3.6.0";

    @BeforeAll
    static void start() throws Exception
    {
        ServiceFixture.start();
        radio("inetremote", "127.0.0.11");
        radio("entranetap", "127.0.0.15");
    }

    /**
     * Only the user name and level vary between cases; both passwords are set at every level,
     * whether or not that level uses them.
     */
    static HardwarePropertiesV3 v3(String user, int level)
    {
        HardwarePropertiesV3 hw = new HardwarePropertiesV3();
        hw.sSecurityName = user;
        hw.securityLevel = level;
        hw.sAuthPwd = "mdsauthpass";
        hw.sPrivPwd = "mdsprivpass";
        return hw;
    }

    /** Switches the station to the hardware properties, reads a value and sets the image to boot. */
    static void readAndSet(HardwareProperties hw, int image) throws Exception
    {
        readAndSet("127.0.0.11", hw, image);
    }

    /**
     * Every call works on serial 1011, so the address only changes where the edited node points
     * and which address the ActFirmware reply must name.
     */
    static void readAndSet(String address, HardwareProperties hw, int image) throws Exception
    {
        ServiceFixture.command("1011", "EditNode", props(INetStaNode.getType(), address, "1011", hw));
        // The match includes the hardware-properties class so that an older echo for serial 1011
        // is not taken; await also removes the message it returns.
        assertNotNull(ServiceFixture.await(MapNodeModelProperties.class,
            m -> "1011".equals(m.serialNumber) && m.hardwareProperties.getClass() == hw.getClass(), 10000));
        // GetValueFromRadio answers null at once and delivers the reading later as a PerfStats
        // message, hence the wait for SNR 24 below.
        assertNull(ServiceFixture.command("1011", "GetValueFromRadio", "iNetStaSNR"));
        assertNotNull(ServiceFixture.await(PerfStats.class, p -> "24".equals(p.stats.get("iNetStaSNR")), 10000));
        assertEquals("NetView has successfully commanded " + address + " to reboot.", ServiceFixture.command("1011", "ActFirmware", image));
    }

    @Test
    void stationIsReadAndSetOverEachVersionAndAViewerCannotSet() throws Exception
    {
        // The node is added once with v1 properties, and each readAndSet below edits that same
        // node.
        addNode(props(INetStaNode.getType(), "127.0.0.11", "1011", new HardwarePropertiesV1()));
        readAndSet(new HardwarePropertiesV1(), 1);
        assertEquals("1", snmpget("127.0.0.11", REBOOT_IMAGE));
        readAndSet(new HardwarePropertiesV2(), 2);
        assertEquals("2", snmpget("127.0.0.11", REBOOT_IMAGE));
        // Images alternate between 1 and 2, so each snmpget shows whether this step's set landed
        // rather than what the step before it left.
        readAndSet(v3("enc_mdsadmin", SNMPV3Interface.AUTH_PRIV), 1);
        assertEquals("1", snmpget("127.0.0.11", REBOOT_IMAGE));
        readAndSet(v3("auth_mdsadmin", SNMPV3Interface.AUTH_NOPRIV), 2);
        assertEquals("2", snmpget("127.0.0.11", REBOOT_IMAGE));
        // The viewer still gets the value and the same reboot reply text, but its set of image 1
        // does not reach the agent, so the image stays 2.
        readAndSet(v3("def_mdsviewer", SNMPV3Interface.NOAUTH_NOPRIV), 1);
        assertEquals("2", snmpget("127.0.0.11", REBOOT_IMAGE));

        // Moved to another address, the station answers over v3 under that address's engine ID.
        radio("inetremote", "127.0.0.21", "--exactEngineID=0x80001022017f000015");
        readAndSet("127.0.0.21", v3("enc_mdsadmin", SNMPV3Interface.AUTH_PRIV), 1);
        assertEquals("1", snmpget("127.0.0.21", REBOOT_IMAGE));
    }

    @Test
    void apFirmwareTableIsReadOverV3()
    {
        MapNodeModelProperties prop = props(EntraNetAPNode.getType(), "127.0.0.15", "1015", v3("enc_mdsviewer", SNMPV3Interface.AUTH_PRIV));
        // AddNode answers an empty string when it accepts the node.
        assertEquals("", ServiceFixture.command("", "AddNode", prop));
        // UpdateFirmwareParams answers synchronously with a String array, unlike
        // GetValueFromRadio.
        assertArrayEquals(new String[] {"3.1.0", "3.2.4", "2"}, (String[])ServiceFixture.command("1015", "UpdateFirmwareParams", null));
    }

    @Test
    void v3InterfaceMovedToTheApReadsItsValueAndAnUnevenTable()
    {
        // Built for the station's address and then moved, so the reads below show that the
        // interface follows setAddress and not its constructor address.
        SNMPV3Interface inf = new SNMPV3Interface("127.0.0.11", v3("enc_mdsadmin", SNMPV3Interface.AUTH_PRIV));
        inf.setAddress("127.0.0.15");
        assertEquals("16", inf.getValue("1.3.6.1.4.1.4130.2.1.2.2.1.0"));
        // The remote database table holds 7 values: as 3 columns they fill 2 rows.
        assertEquals(2, inf.retrieveTable("1.3.6.1.4.1.4130.2.1.2.3.1", 3).length);
    }
}
