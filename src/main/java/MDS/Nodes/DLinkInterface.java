/*
 * Connects a TransparentNode to a numbered DCI line, reached through NodeMediator under the name
 * "dci" plus the line number. Register reads and writes are wrapped as PollRequestDLink messages
 * for the node's unit address and sent to that line. Reads only send a request, while
 * sendPutMessage waits for a reply. Register names can also be queued on a TransparentQueueThread,
 * which is started on the first addToQueue.
 */
package MDS.Nodes;

import MDS.Exceptions.MDSException;
import MDS.Nodes.DLink.DCI.GetMessage;
import MDS.Nodes.DLink.DCI.Message;
import MDS.Nodes.DLink.DCI.MessageFactory;
import MDS.Nodes.DLink.DCI.PutMessage;
import MDS.Nodes.DLink.DCI.ResponseSuccessMessage;
import MDS.Nodes.Types.TransparentNode;

/*This class provides simple what-you-see-is-what-you-get interaction with
 *the DLink Interface.
 */
public class DLinkInterface extends HardwareInterface {
	private TransparentNode node;
	/**
	 * Stays -1 until the constructor's setDCI runs, so that first call sends RemoveDevice to
	 * "dci-1" before AddDevice to the real line.
	 */
	private int dciIndex = -1;
	private TransparentQueueThread queueThread;

	public DLinkInterface(TransparentNode node_, HardwarePropertiesDLink prop) {
		this(node_, prop.dciIndex);
		// The chained constructor already set this same index, so setDCI sees no change here and
		// sends no commands.
		editProperties(prop);
	}

	public DLinkInterface(TransparentNode node_, int dci) {
		super();
		
		node = node_;
		
		setDCI(dci);
		
		System.err.println("Creating new queue");
		queueThread = new TransparentQueueThread(this);
	}

	/**
	 * Moves the node from its current DCI line to the given one.
	 * 
	 * @param index
	 *            a number signifying which line the node is now plugged into
	 */
	protected void setDCI(int index) {
        if (getDCI() != index) {
		// Each step swallows its own NullPointerException, so a failed removal still lets the add
		// and the index update happen.
		try {
			NodeCommand removeCommand = new NodeCommand("", "", "RemoveDevice",
					node.getSerialNumber());
			NodeMediator.sendToDCI("dci" + getDCI(), removeCommand);
		} catch (NullPointerException e) {
		}
		try {
			NodeCommand addCommand = new NodeCommand("", "", "AddDevice", node
					.getSerialNumber());
			NodeMediator.sendToDCI("dci" + index, addCommand);
			
			
		} catch (NullPointerException e) {
		}
        }
		System.err.println(node.getSerialNumber() + " now connected to "
				+ index + " from ");
		dciIndex = index;

	}

	public int getDCI() {
		System.err.println(node.getSerialNumber() + " is connected to "
				+ dciIndex);
		return dciIndex;
	}

	private int getUnitAddr() {
		// Parsed as a decimal integer; a non-numeric address throws NumberFormatException, which
		// getValue and putValue swallow but sendPutMessage passes on.
		return Integer.parseInt(node.getAddress());
	}

	/**
	 * Sends a request for a register value to the node's DCI.
	 * 
	 * @param reg
	 *            register number
	 * @return always null; the value arrives asynchronously
	 */
	public String getValue(String reg) {
		System.err.println("GetValue to " + getDCI());
		try {
			GetMessage msg = MessageFactory.createGetMessage(getUnitAddr(),
					Integer.parseInt(reg));
			PollRequestDLink rqst = new PollRequestDLink(getUnitAddr(), msg);
			NodeMediator.sendToDCI("dci" + getDCI(), rqst);
		} catch (Exception ex) {
		}

		return null;
	}

	public boolean sendPutMessage(PutMessage msg) {
		PollRequestDLink rqst = new PollRequestDLink(getUnitAddr(), msg);
		// Blocks for the reply keyed by the register; any answer other than
		// ResponseSuccessMessage, no answer included, counts as failure.
		Message resp = (Message) NodeMediator.sendToDCIAndReceive("dci"
				+ getDCI(), rqst, msg.getRegister());
		if (resp instanceof ResponseSuccessMessage) {
			return true;
		} else {
			return false;
		}
	}
	
	public void putValue(String reg, DataValue val) {
		System.err.println("PUT " + reg + " = " + val);
		try {
			// The data field holds hex characters, so an integer value is converted as Data(int) does.
			Message msg = MessageFactory.createPutMessage(getUnitAddr(), Integer
					.parseInt(reg), val.getValue() instanceof Integer ? Integer.toHexString((Integer) val.getValue()) : val.toDataString());
			PollRequestDLink rqst = new PollRequestDLink(getUnitAddr(), msg);
			NodeMediator.sendToDCI("dci" + getDCI(), rqst);
		} catch (MDSException ex) {
		} catch (Exception ex) {
		}
	}

	public boolean ping() {

		return false;
	}

	public String[] getValue(String[] reg) {
		for (int i = 0; i < reg.length; i++)
			getValue(reg[i]);

		// Requests go out one by one and results arrive asynchronously, so the returned array is
		// always empty.
		return new String[0];
	}

	public void putValue(String[] reg, DataValue[] val) {
		// val must be at least as long as reg, or indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < reg.length; i++)
			putValue(reg[i], val[i]);
	}

	public void editProperties(HardwarePropertiesDLink prop) {
		setDCI(prop.dciIndex);
	}

	public HardwareProperties getProperties() {
		HardwarePropertiesDLink props = NodeMediator.getDCIProperties("dci"
				+ getDCI());
		return props;
	}

	public void addToQueue(String reg) {

		queueThread.addToQueue(reg);
		System.err.println("Added " + reg + " to queue");
		// The queue thread starts only once a register has been queued.
		if (!queueThread.isAlive())
			queueThread.start();

	}

	public void stopSendingQueue() {
		queueThread.clearQueue();
	}

	public void receiveResponses() {

	}

	public void startQueueThread() {

	}

	public void notifyThread() {
		synchronized (queueThread) {
			// Wakes one thread waiting on the queue thread's monitor.
			queueThread.notify();
		}
	}

}
