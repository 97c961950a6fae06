/*
 * Reaches a remote unit only through its access point: each read, write and ping becomes a
 * NodeCommand carrying the access point serial, the unit ID and an operation name, which
 * NodeMediator delivers to that access point. The serial and unit ID are the only addressing
 * state; they come from the constructor or the properties and can be repointed with changeAP.
 */
package MDS.Nodes;

import MDS.Exceptions.MDSNotFoundException;
import MDS.Nodes.Types.EntraNetAPNode;

/**
 * This is the hardware interface that is used to fetch information about
 * the remote units through the access point they are connected to.
 */
public class EntraNetRemInterface extends HardwareInterface
{
    private String sAPSerial;
    private String nUnitID;
    /**
     * Reply wait used only by ping; the other reads call the overload without a timeout.
     */
    private int pingTimeout = 5000;

    public EntraNetRemInterface(HardwarePropertiesEntraNetRemote prop)
    {
        editProperties(prop);
    }

    public EntraNetRemInterface(String sAPSerial, String nUnitID)
    {
        this.sAPSerial = sAPSerial;
        this.nUnitID = nUnitID;
    }

    //Some interfaces can be moved between units
    public void changeAP(String newAPSerial)
    {
        // Later commands go to the new access point while the unit ID stays the same.
        sAPSerial = newAPSerial;
    }

    @Override
    public String getValue(String reg)
    {
        System.err.println("GetValue("+reg+")");

        // Requests go to the access point identified by sAPSerial, and the unit ID tells it which
        // remote to query. The remote's objects are scalars, so the ".0" instance is added, as ping does.
        NodeCommand getValueCommand = new NodeCommand(sAPSerial, ""+nUnitID, "getRemoteValue", reg+".0");
        String retVal = (String) NodeMediator.sendToNodeAndReceive(sAPSerial, getValueCommand);
        System.err.println("Rem:get:"+retVal);
        return retVal;
    }

    @Override
    public void putValue(String reg, DataValue val)
    {
        Object[] array = new Object[]{reg,val};
        NodeCommand putValueCommand = new NodeCommand(sAPSerial, ""+nUnitID, "putRemoteValue", array);
        // The write's outcome is not checked here.
        NodeMediator.sendBySerialNumber(sAPSerial, putValueCommand);
    }

    @Override
    public boolean ping()
    {
        boolean retVal = false;
        String getOID = null;
        System.err.println("Begin Ping "+nUnitID);

        try
        {
            //Fetch OID string
            getOID = DefinitionFactory.getDefinition(EntraNetAPNode.getType(), "entraNetRemRadioOutputPower").getIdentifier()+".0";

            NodeCommand getValueCommand = new NodeCommand(sAPSerial, ""+nUnitID, "getRemoteValue", getOID);
            String results = (String) NodeMediator.sendToNodeAndReceive(sAPSerial, getValueCommand, pingTimeout);
            // Any non-null reply, whatever its content, counts as reachable.
            if(results != null) retVal = true;
        }
        catch(MDSNotFoundException ex)
        {
            retVal = false;
        }
        catch(NullPointerException npe)
        {
            retVal = false;
        }
        return retVal;
    }

    @Override
    public String[] getValue(String[] reg)
    {
        // Unlike the single read, no ".0" is appended, so registers are sent exactly as given.
        NodeCommand getValueCommand = new NodeCommand(sAPSerial, ""+nUnitID, "getRemoteValues", reg);
        String[] retVal = (String[])NodeMediator.sendToNodeAndReceive(sAPSerial, getValueCommand);
        return retVal;
    }

    @Override
    public void putValue(String[] reg, DataValue[] val)
    {
        // Both arrays travel as the two rows of one array, registers in row 0 and values in row 1.
        Object[][] array = new Object[][]{reg,val};
        NodeCommand putValueCommand = new NodeCommand(sAPSerial, ""+nUnitID, "putRemoteValues", array);
        NodeMediator.sendBySerialNumber(sAPSerial, putValueCommand);
    }

    public static String getStaticValue(String reg, int nUnitID)
    {
        String retVal = "";
        new NodeCommand(""+nUnitID, ""+nUnitID, "findRemote", null);

        return retVal;
    }

    public void editProperties(HardwarePropertiesEntraNetRemote prop)
    {
        this.sAPSerial = prop.sAPSerialNumber;
        this.nUnitID = prop.nUnitID;
    }

    @Override
    public HardwareProperties getProperties()
    {
        HardwarePropertiesEntraNetRemote prop = new HardwarePropertiesEntraNetRemote();
        prop.sAPSerialNumber = sAPSerial;
        // Only the serial and unit ID are saved, so pingTimeout does not survive a round trip
        // through editProperties.
        prop.nUnitID = nUnitID;
        return prop;
    }
}
