package MDS.Nodes.Types;

import MDS.Nodes.DLinkInterface;
import MDS.Nodes.DefinitionFactory;

/**
 * Reports its own type, so a register 1006 response (0 master, 1 or 2 remote) can retype it.
 */
public class X810Node extends TransparentNode
{
    public static String getType() {
        return "x810";
    }

    public String getThisType() {
        return getType();
    }

    public static void registerMIBS()
    {
        DefinitionFactory.assignMib(X810Node.getType(), DefinitionFactory.getModule("Transparent"));
        DefinitionFactory.assignMib(X810Node.getType(), DefinitionFactory.getModule("X810"));
    }

    public X810Node(String serial, String address, int dci)
    {
        super(serial, address, dci);
    }
    
    public void requestRadioType() {
	((DLinkInterface)hardwareInterface).getValue("1006");   //probe for the radio type
    }
}
