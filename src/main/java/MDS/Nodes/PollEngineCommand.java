package MDS.Nodes;

/**
 * The object that we send through NodeMediator to the PollEngineSupervisor
 * in order to perform operations on its polling threads
 * @see PollEngineSupervisor
 */
public class PollEngineCommand {    
                        
    /**
     * nPollThread takes PERF_POLL, CONN_POLL or ALL_POLL. nCommand takes COMM_GET through
     * UNREGISTER.
     */
    public static final int PERF_POLL = 0, CONN_POLL = 1, ALL_POLL = 2, COMM_GET = 3;
    public static final int COMM_SET_TRUE = 4, COMM_SET_FALSE = 5;
    public static final int REGISTER = 6, UNREGISTER = 7;    
    public int nPollThread, nCommand;
    /**
     * The node ID passed on to the poll threads.
     */
    public String sAddress;
    public PollEngineCommand (int thread, int command, String address) {
        nPollThread = thread;
        nCommand = command;
        sAddress = address;
    }    
}
