package MDS.Nodes;

import java.io.Serializable;

/**
 * Settings of the hardware interface a node is reached through; the subclass names the kind of
 * interface HardwareInterface builds from it.
 */
public abstract class HardwareProperties extends DeviceProperties implements Serializable
{
    static final long serialVersionUID = 1L;
}
