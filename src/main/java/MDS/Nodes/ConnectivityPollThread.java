/*
 * Poller that, every interval, sends the same ping NodeCommand to each listed address through
 * NodeMediator.sendBySerialNumber.
 */
package MDS.Nodes;

import java.util.Iterator;
import java.util.LinkedList;

public class ConnectivityPollThread extends AbstractPollThread {
	static final long serialVersionUID = -7881580152097771967L;

	public ConnectivityPollThread(int interval, LinkedList<String> nodeAddresses) {
		nPollInterval = interval;
		// The list is shared with the caller rather than copied, so edits there alter the poll
		// set.
		nodeList = nodeAddresses;
	}

	public void pollAction() {
		NodeCommand pingCmd = new NodeCommand("", "", "ping", null);

		for (Iterator<String> nodeIter = nodeList.iterator(); nodeIter.hasNext();) {
			String addr = nodeIter.next();
			NodeMediator.sendBySerialNumber(addr, pingCmd);
		}
	}
}
