/*
 * Base for periodic pollers: run loops forever, sleeping nPollInterval seconds and then calling
 * the subclass's pollAction, which works through the list of node address strings.
 */
package MDS.Nodes;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class AbstractPollThread extends Thread {
	protected int nPollInterval;

	protected LinkedList<String> nodeList = new LinkedList<String>();

	public void run() {
		while (true) {
			try {
				// Any exception, an interrupt included, is printed and the loop goes on, so the
				// thread never ends; an interval of 0 polls back to back.
				sleep(nPollInterval * 1000);
				System.err.println("pollAction()");
				pollAction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public abstract void pollAction();

	public void addNode(String addr) {
		// Duplicate addresses are skipped.
		if (!nodeList.contains(addr)) nodeList.add(addr);
		System.err.println("POLL LIST = " + toString());
	}
	
	public String toString() {
		String retVal = this.getClass().getName()+" {";
		Iterator iter = nodeList.listIterator();
		while (iter.hasNext())
			retVal += iter.next() + ",";
		return retVal + "}";
	}

	public void removeNode(String addr) {
		nodeList.remove(addr);
	}

	public void setInterval(int nDelay) {
		nPollInterval = nDelay;
	}

	public int getInterval() {
		return nPollInterval;
	}

	public LinkedList<String> getNodeList() {
		return nodeList;
	}

	public boolean contains(String address) {
		return nodeList.contains(address);
	}
}
