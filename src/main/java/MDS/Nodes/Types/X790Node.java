/*
 * Defines the x790 transparent radio type, which takes both master and remote roles and draws its
 * definitions from the Transparent and X790 MIB modules.
 */
package MDS.Nodes.Types;

import MDS.Nodes.DefinitionFactory;

public class X790Node extends TransparentNode implements TransparentMasterNode, TransparentRemoteNode
{
    public static String getType() {
        return "x790";
    }

    public String getThisType() {
        return getType();
    }

    public static void registerMIBS()
    {
        DefinitionFactory.assignMib(X790Node.getType(), DefinitionFactory.getModule("Transparent"));
        DefinitionFactory.assignMib(X790Node.getType(), DefinitionFactory.getModule("X790"));
    }

    public X790Node(String serial, String address, int dci)
    {
        super(serial, address, dci);
    }

    /**
     * Empty, so unlike TransparentNode no register 102 probe is sent after each received message.
     */
    public void requestRadioType() {
    }
}
