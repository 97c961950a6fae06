package MDS.Nodes;

import java.io.Serializable;
import java.util.Vector;

/**
 * This is different so that it can also set the properties about the master unit.
 * This is needed for serial or far-end settings on the D-Link master unit
 */
public class HardwarePropertiesDLink extends HardwareProperties implements Serializable
{
    /**
     * Keep this constant unchanged, or previously serialized properties will no longer
     * deserialize.
     */
    static final long serialVersionUID = 127013543485950750L;

    public boolean local;
    public String portID;
    public int baudRate;
    public int databits;
    public int stopbits;
    public char parity;

    public String sIPAddress;
    public int nPort;
    public int tcpTimeout = 60;
    public int dciIndex = -1;

    //Options for polling
    public boolean bAllowIntrusive;
    public boolean bIsCooperative;
    public int numMessagesToSend = 0;
    public long gapTimeMillis = 0;
    public int networkFirst = 0;

    //SNMP Properties
    //These are needed by the slave unit because they have to poll based on those
    public Vector<String> pollParameters;

    @Override
    public String toString()
    {
        String retVal = "";

        // A local link is shown as port, speed and frame format. For example, port "COM1", 9600, 8
        // data bits, parity 'N' and 1 stop bit give "COM1, 9600bps, 8N1".
        if(local) retVal = portID+", "+baudRate+"bps, "+databits+parity+stopbits;
        else retVal = sIPAddress + ", port "+nPort;

        // Cooperative mode takes precedence in the label, even when intrusive polling is also
        // allowed.
        if(bIsCooperative)
        {
            retVal += ", Cooperative:";
            retVal += " Sending " + numMessagesToSend + " messages";
            retVal += " every " + gapTimeMillis + " milliseconds";
            retVal += " connected to " + networkFirst;
        }
        else if(bAllowIntrusive)
        {
            retVal += ", Invasive";
        }
        else
        {
            retVal += ", Submissive";
        }
        return retVal;
    }
}
