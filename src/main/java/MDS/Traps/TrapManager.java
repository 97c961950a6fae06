package MDS.Traps;

import MDS.Exceptions.MDSClassHandleException;
import MDS.Exceptions.MDSException;
import MDS.MDSSnmpManager;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.NodeMediatorColleague;

import java.util.Properties;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;

/**
 * The TrapManager is the Colleague of the MDS trap package. It receives
 * incoming traps and forwards them through the NodeMediator.<br>
 * The constructor of this colleague adds the MDSCommandResponder
 * to the MDSSnmpManager.<br>
 * 
 */
public class TrapManager implements NodeMediatorColleague {
    
    /**
     * The only constructor for the class, requires a Properties object
     * to be passed in through it.
     * 
     * @param props Properties for the TrapManager; currently unused.
     * @throws MDSException
     */
	public TrapManager(Properties props) throws MDSException {
        //Register itself as the mediator's colleague
        NodeMediator.registerColleague(this);
        
        //Register MDSCommandResponder to MDSSnmpManager
        MDSCommandResponder mdsRespond = new MDSCommandResponder();
        // From this point on, incoming PDUs reach MDSCommandResponder.processPdu.
        MDSSnmpManager.addCommandResponder(mdsRespond);
	}

	/**
	 * Will be used when dispatching messages from mediator.
	 */
	public String getColleagueID() {
		return "Trap Manager";
	}

	/**
	 * Will be used when dispatching messages from mediator.
	 */
	public Object receiveFromNodeMediator(Object msg)
			throws MDSClassHandleException, MDSException {
	    // Every TrapCommand is answered with the full list of definition names, whatever its
	    // nCommand. Any other message returns null.
	    if (msg instanceof TrapCommand) {
	        String oids[] = getOIDs();
	        return oids;
	    }
	    return null;
	}
	
	private String[] getOIDs() {
	    String retVal[] = TrapFactory.saveDefinitions().getAllNames();
	    return retVal;
	}

    /**
	 * Does nothing; this colleague has no properties to load.
	 */
	public void loadProperties(Properties props) {
    }
	
	class MDSCommandResponder implements CommandResponder {
		/**
		 * Synchronized, so this responder handles one PDU at a time.
		 */
		public synchronized void processPdu(CommandResponderEvent e) {
			MDSTrapInfo info = TrapFactory.create(e);
			System.out.println(info.toString());
			// Each trap is printed to standard output and then routed by the agent address taken
			// from the PDU.
			NodeMediator.sendByAddress(info.sAgentAddress, info);
		}
	}
}
