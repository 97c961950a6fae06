package MDS.Nodes;

import java.io.Serializable;

/**
 * Base of everything stored in the nodes file: the properties of a node or of a DCI.
 */
public abstract class DeviceProperties implements Serializable
{
    static final long serialVersionUID = 1L;
}
