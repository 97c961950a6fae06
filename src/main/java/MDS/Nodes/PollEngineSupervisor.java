package MDS.Nodes;

import java.util.LinkedList;

/**
 * Manages the performance, connectivity and availability polling threads.
 * <br>
 * Colleague of NodeMediator
 */
public class PollEngineSupervisor implements NodeMediatorColleague {
    
    private PerformancePollThread perfPollThread;
    /**
     * Connectivity and availability threads start with an interval of 60 and no nodes.
     */
    private ConnectivityPollThread connPollThread = new ConnectivityPollThread(60, new LinkedList<String>());
    private AvailabilityPollThread availPollThread = new AvailabilityPollThread(60, new LinkedList<String>());
    
    /** Creates a new instance of PollEngineSupervisor */
    public PollEngineSupervisor() {
        perfPollThread = new PerformancePollThread(60, new LinkedList<String>());
        // Threads start before registration, so they run even if registration fails. A failure is
        // swallowed.
        startThreads();
        try {
            // Makes this the mediator's single poll engine. A later instance replaces it.
            NodeMediator.registerColleague(this);
        }
        catch (MDS.Exceptions.MDSException ex) {}
    }
    public String getColleagueID() {
        return "PollEngine";
    }
    /**
     * Handles requests in the form of PollEngineCommands; anything else yields null.
     */
    public Object receiveFromNodeMediator (Object message) throws MDS.Exceptions.MDSException {
        if (message instanceof PollEngineCommand)
            return handlePollCommand((PollEngineCommand) message);
        else 
            return null;
    }    
    private void startThreads() {
        perfPollThread.start();
        connPollThread.start();
        availPollThread.start();
    }
    
    public void setPerfInterval(int n) {perfPollThread.setInterval(n);}
    public void setAvailInterval(int n) {availPollThread.setInterval(n);}
    public void setConnInterval(int n) {connPollThread.setInterval(n);}
    
    public void addDeviceToPerfPoll (String nodeID) {
        System.err.println("Adding Device to Perf Poll " + nodeID);
        perfPollThread.addNode(nodeID);        
    }                   
    public void addDeviceToAvailabiltyPoll(String nodeID) {
        availPollThread.addNode(nodeID);
    }
    public void addDeviceToConnectivityPoll(String nodeID) {
        connPollThread.addNode(nodeID);
        availPollThread.addNode(nodeID);
    }
    public void removeDevice (String nodeID) {
        // Removes the node from all three threads, since connectivity removal also covers
        // availability.
        removeFromConnectivityPolling(nodeID);
        removeFromPerformancePolling(nodeID);
    }
    public void removeFromConnectivityPolling(String nodeID) {
        // Availability polling goes with connectivity polling, on and off.
        connPollThread.removeNode(nodeID);
        availPollThread.removeNode(nodeID);
    }
    public void removeFromPerformancePolling(String nodeID) {
        perfPollThread.removeNode(nodeID);
    }
    /**
     * @param nodeID the ID of the node
     * @return An array of Boolean objects -- first entry is the value from connectivity polling.  2nd from performance
     */
    public Boolean [] getPollInformationFor(String nodeID) {
        // [0] is connectivity and [1] is performance; availability is not reported.
        Boolean[] retVal = new Boolean[2];
        retVal[0] = new Boolean(connPollThread.contains(nodeID));
        retVal[1] = new Boolean(perfPollThread.contains(nodeID));
        return retVal;
    }
    /**
     * @param command the PollEngineCommand to carry out
     * @return the poll information for COMM_GET, otherwise null
     */
    public Object handlePollCommand (PollEngineCommand command) {
        System.err.println("Got pollEngineCommand");
        Object retVal = null;
        // REGISTER acts as COMM_SET_TRUE and UNREGISTER as COMM_SET_FALSE; any other value returns
        // null without effect.
        switch (command.nCommand){
            case PollEngineCommand.COMM_GET : {
                retVal = getPollInformationFor(command.sAddress);
                break;
            }
            case PollEngineCommand.REGISTER :
            case PollEngineCommand.COMM_SET_TRUE : {
                switch (command.nPollThread) {
                    case PollEngineCommand.PERF_POLL : {
                        addDeviceToPerfPoll(command.sAddress);
                        break;
                    }
                    case PollEngineCommand.CONN_POLL : {
                        addDeviceToConnectivityPoll(command.sAddress);
                        break;
                    }     
                    // ALL_POLL and unknown thread selectors are ignored.
                    default : {
                    }
                }
                break;
            }
            case PollEngineCommand.UNREGISTER :
            case PollEngineCommand.COMM_SET_FALSE : {
                switch (command.nPollThread) {
                    case PollEngineCommand.PERF_POLL : {
                        removeFromPerformancePolling(command.sAddress);
                        break;
                    }
                    case PollEngineCommand.CONN_POLL : {
                        removeFromConnectivityPolling(command.sAddress);
                        break;
                    }                          
                    default : {
                    } 
                }
                break;
            }
            default : {
            }
        }
        return retVal;
    }
}
