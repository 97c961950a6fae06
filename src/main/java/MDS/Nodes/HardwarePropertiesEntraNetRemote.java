package MDS.Nodes;

import java.io.Serializable;

/**
 * Settings of an EntraNet remote, which is reached through its access point: the AP's serial
 * number and the remote's unit ID on that AP.
 */
public class HardwarePropertiesEntraNetRemote extends HardwareProperties implements Serializable
{
    static final long serialVersionUID = 1L;

    public String sAPSerialNumber;
    public String nUnitID;
}
