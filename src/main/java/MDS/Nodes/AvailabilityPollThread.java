/*
 * Poller that, every interval, sends one shared AvailPoll NodeCommand to each listed address by
 * serial number.
 */
package MDS.Nodes;

import java.util.Iterator;
import java.util.LinkedList;

public class AvailabilityPollThread extends AbstractPollThread {
	public AvailabilityPollThread(int interval, LinkedList<String> nodeAddresses) {
		nPollInterval = interval;
		// Keeps the caller's list itself, so later changes to it change what gets polled.
		nodeList = nodeAddresses;
	}

	public void pollAction() {
		NodeCommand cmd = new NodeCommand("", "", "AvailPoll", null);

		for (Iterator<String> nodeIter = nodeList.iterator(); nodeIter.hasNext();) {
			String addr = nodeIter.next();
			NodeMediator.sendBySerialNumber(addr, cmd);
		}
	}
}
