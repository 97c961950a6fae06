package MDS.Nodes.DLink.DTI;

import MDS.Nodes.DLink.DCI.DLinkCommunicationInterface;
import MDS.Nodes.DLink.DLinkTransportPacket;
import MDS.Nodes.DLink.DPI.DLinkProtocolInterface;

/**
 * Joins a protocol interface (DPI) to a DCI: both register the same TransportInterface, which
 * hands packets from one to the other.
 */
public class TransportInterface
{
	private DLinkProtocolInterface dpi;
	private DLinkCommunicationInterface dci;

	public void registerDPI(DLinkProtocolInterface protocol)
	{ dpi = protocol; }

	public void unregisterDPI()
	{ dpi = null; }

	public void registerDCI(DLinkCommunicationInterface comm)
	{ dci = comm; }

	public DLinkProtocolInterface getDPI()
	{ return dpi; }

	/**
	 * Dropped when no DPI is registered.
	 */
	public void sendToDPI(DLinkTransportPacket packet)
	{
		if (dpi != null)
			dpi.sendPacket(packet);
	}

	/**
	 * Each packet reaches the DCI on its own thread, because the DCI may block up to 5 s waiting
	 * for an answer that the same reader still has to deliver. Dropped when no DCI is registered.
	 */
	public void sendToDCI(final DLinkTransportPacket packet)
	{
		final DLinkCommunicationInterface target = dci;
		if (target != null)
			new Thread(() -> target.receivePacket(packet), "DTI to " + target.getColleagueID()).start();
	}

	public void close()
	{ dpi.close(); }
}
