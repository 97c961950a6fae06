package MDS.Nodes;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Connectivity pings to one address in a time window: how many were tried and how many answered.
 */
public class NetAvailabilityObject implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String address;
    public Timestamp startTime;
    public Timestamp endTime;
    public int nAttempts;
    public int nSuccesses;

    public NetAvailabilityObject(String sAddress, Timestamp start, Timestamp end, int attempts, int successes)
    {
        address = sAddress;
        startTime = start;
        endTime = end;
        nAttempts = attempts;
        nSuccesses = successes;
    }
}
