/*
 * On each poll interval set in the superclass, sends a "poll" NodeCommand to every node ID in
 * nodeList.
 */
package MDS.Nodes;

import java.util.Iterator;
import java.util.LinkedList;

public class PerformancePollThread extends AbstractPollThread{
  
    public PerformancePollThread (int delay, LinkedList<String> nodeList_) {
        nPollInterval = delay;        
        nodeList = nodeList_;
    }
    public void pollAction() {
        // One command object is shared by all nodes in a pass.
        NodeCommand pollCommand = new NodeCommand("", "", "poll", null);
        Iterator<String> nodeIter = nodeList.iterator();    
        System.err.println("Polling " + nodeList.size() + " nodes");
        while (nodeIter.hasNext()) {
            String nodeID = nodeIter.next();
            // IDs starting with "dci" are handled in this thread through sendToDCI, and any other
            // ID gets its own send thread.
            if (nodeID.startsWith("dci"))            
                NodeMediator.sendToDCI(nodeID, pollCommand);
            else
                NodeMediator.sendBySerialNumber(nodeID, pollCommand);
        }
    }
}
