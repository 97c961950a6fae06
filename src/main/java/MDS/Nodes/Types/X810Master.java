/*
 * Defines the x810 master type, which reuses X810Node's handling and the same Transparent and X810
 * MIB modules.
 */
package MDS.Nodes.Types;

import MDS.Nodes.DefinitionFactory;

public class X810Master extends X810Node implements TransparentMasterNode
{
    public static String getType() {
        return "x810 Master";
    }

    public String getThisType()
    {
        return getType();
    }

    public static void registerMIBS()
    {
        DefinitionFactory.assignMib(X810Master.getType(), DefinitionFactory.getModule("Transparent"));
        DefinitionFactory.assignMib(X810Master.getType(), DefinitionFactory.getModule("X810"));
    }

    /**
     * Empty, overriding X810Node's register 1006 probe, so a node of this type sends no radio-type
     * request after its messages.
     */
    public void requestRadioType() {
    }

    public X810Master(String serial, String address, int dciIndex)
    {
        super(serial, address, dciIndex);
    }
}
