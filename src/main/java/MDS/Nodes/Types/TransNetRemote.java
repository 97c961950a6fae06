/*
 * Defines a TransNet remote type that reuses TransNetNode's message handling and the Transparent
 * and TransNet MIB modules, but never probes its radio type.
 */
package MDS.Nodes.Types;

import MDS.Nodes.DefinitionFactory;

public class TransNetRemote extends TransNetNode implements TransparentRemoteNode
{
    public static String getType() {
        return "TransNet Remote";
    }

    public String getThisType() {
        return getType();
    }

    public static void registerMIBS()
    {
        DefinitionFactory.assignMib(TransNetRemote.getType(), DefinitionFactory.getModule("Transparent"));
        DefinitionFactory.assignMib(TransNetRemote.getType(), DefinitionFactory.getModule("TransNet"));
    }

    public TransNetRemote(String serial, String address, int dciIndex)
    {
        super(serial, address, dciIndex);
    }
    
    /**
     * Empty, overriding TransNetNode's register 1262 probe, so received messages here trigger no
     * further radio-type request.
     */
    public void requestRadioType() {
    }
}
