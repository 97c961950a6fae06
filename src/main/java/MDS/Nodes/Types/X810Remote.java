/*
 * Defines the x810 remote type, which reuses X810Node's handling and the same Transparent and X810
 * MIB modules.
 */
package MDS.Nodes.Types;

import MDS.Nodes.DefinitionFactory;

public class X810Remote extends X810Node implements TransparentRemoteNode
{
    public static String getType() {
        return "x810 Remote";
    }

    public String getThisType() {
        return getType();
    }

    public static void registerMIBS()
    {
        DefinitionFactory.assignMib(X810Remote.getType(), DefinitionFactory.getModule("Transparent"));
        DefinitionFactory.assignMib(X810Remote.getType(), DefinitionFactory.getModule("X810"));
    }

    /**
     * Empty, overriding X810Node's register 1006 probe, so a node of this type sends no radio-type
     * request after its messages.
     */
    public void requestRadioType()
    {
    }

    public X810Remote(String serial, String address, int dciIndex)
    {
        super(serial, address, dciIndex);
    }
}
