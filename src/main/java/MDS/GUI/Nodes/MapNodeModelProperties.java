package MDS.GUI.Nodes;

import MDS.Nodes.HardwareProperties;

import java.io.File;
import java.io.Serializable;

/**
 * The properties of a node as the map shows and edits them.
 */
public class MapNodeModelProperties implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String deviceType;
    public String deviceAddress;
    public String serialNumber;
    public String displayName;
    /** Wired MAC first, wireless MAC second. */
    public String[] sMacAddr;
    public boolean bStaticIP;
    public HardwareProperties hardwareProperties;
    public File customIcon;
    public boolean bConnectivityPoll;
    public boolean bPerformancePoll;
    /** Serial of an EntraNet remote's access point. */
    public String sAccessPoint;

    public String toString()
    {
        return deviceType + " " + serialNumber + " @ " + deviceAddress;
    }
}
