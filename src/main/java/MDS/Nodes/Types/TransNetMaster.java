package MDS.Nodes.Types;

import MDS.Nodes.DefinitionFactory;

/**
 * An extension of the Node class with additional functionality for TransNet Master Links
 */
public class TransNetMaster extends TransNetNode implements TransparentMasterNode
{
    public TransNetMaster(String serial, String address, int dciIndex)
    {
        super(serial, address, dciIndex);
    }
    
    public static String getType()
    {
        // This constant is one of the names Node.isTransparent accepts.
        return "TransNet Master";
    }

    public String getThisType()
    {
        return TransNetMaster.getType();
    }
    
    public void requestRadioType()
    {
        
    }
    
    /**
     * Assigns the MIB modules for this node type with the DefinitionFactory
     */
    public static void registerMIBS()
    {
        // This is static and hides Node.registerMIBS, so it must be called on this class directly.
        // Both modules are assigned to this type, Transparent first.
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("Transparent"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("TransNet"));
    }
}
