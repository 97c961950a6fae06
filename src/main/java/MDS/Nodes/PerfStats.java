package MDS.Nodes;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Values read from one node, by data name, with the time they were read.
 */
public class PerfStats implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String serial;
    /** True for the results of a poll, false for a single value asked for. */
    public boolean bPoll;
    public String pollTime;
    public LinkedHashMap<String, String> stats = new LinkedHashMap<String, String>();

    public PerfStats(String sSerial)
    {
        this(sSerial, false);
    }

    public PerfStats(String sSerial, boolean poll)
    {
        serial = sSerial;
        bPoll = poll;
    }

    public void addStat(String name, String value)
    {
        stats.put(name, value);
    }

    public String toString()
    {
        return serial + " " + pollTime + " " + stats;
    }
}
