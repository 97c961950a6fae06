package MDS.Nodes;

import java.io.Serializable;

/**
 * A named command for a node (or a DCI, the poll engine, the network manager), with the sender
 * and one parameter of any type.
 */
public class NodeCommand implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String nodeAddress;
    private String from;
    private String command;
    private Object parameter;

    /**
     * @param address serial number or address of the target
     * @param sender ID of the sender
     * @param comm the command name
     * @param param the command's parameter, may be null
     */
    public NodeCommand(String address, String sender, String comm, Object param)
    {
        nodeAddress = address;
        from = sender;
        command = comm;
        parameter = param;
    }

    public String getNodeAddress()
    {
        return nodeAddress;
    }

    public String getFrom()
    {
        return from;
    }

    public String getCommand()
    {
        return command;
    }

    public Object getParameter()
    {
        return parameter;
    }
}
