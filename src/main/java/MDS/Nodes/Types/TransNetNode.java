package MDS.Nodes.Types;

import MDS.Nodes.DLink.DCI.Message;
import MDS.Nodes.DLink.DCI.ResponseMessage;
import MDS.Nodes.DLinkInterface;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;

public class TransNetNode extends TransparentNode
{
    public static String getType() {
        return "TransNet";
    }

    public String getThisType() {
        return getType();
    }

    public static void registerMIBS()
    {
        // The type "TransNet" gets both the Transparent module and the TransNet module.
        DefinitionFactory.assignMib(TransNetNode.getType(), DefinitionFactory.getModule("Transparent"));
        DefinitionFactory.assignMib(TransNetNode.getType(), DefinitionFactory.getModule("TransNet"));
    }

    public TransNetNode(String serial, String address, int dci)
    {
        super(serial, address, dci);
    }

    /**
     * A register 1262 response answers requestRadioType. It goes whole to the network manager as
     * DiscDLink and is not stored; discovery asks again while the type is still generic. Other
     * successful responses are stored, and any other message is followed by a radio-type probe.
     */
    public void receiveMessage(Message message)
    {
        if ( message.isResponseMessage() ) {
            //responses
            if ( ((ResponseMessage)message).getRegister() == 1262 )
            {
                //last state message to finish auto-discovery
                NodeCommand command = new NodeCommand("Network",getAddress(),"DiscDLink",message);
                NodeMediator.sendToNetworkManager(command);
                return;
            }
            else
            {
                if ( message.isResponseMessage() && message.isSuccessMessage() )
                    receiveInformation((ResponseMessage) message);
            }
        }
        requestRadioType();
    }
    
    /**
     * This probes register 1262 instead of 102. It runs after every message this node receives
     * except a 1262 answer.
     */
    public void requestRadioType() {
        System.err.println("REQUEST RADIO TYPE 1262");
	((DLinkInterface)hardwareInterface).getValue("1262");
    }
}
