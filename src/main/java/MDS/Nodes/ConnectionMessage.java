package MDS.Nodes;

import java.io.Serializable;

/**
 * Whether a node is connected (or a station associated), and to which serial if known.
 */
public class ConnectionMessage implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String serial;
    public boolean bAssociated;
    public String associatedSerial;
}
