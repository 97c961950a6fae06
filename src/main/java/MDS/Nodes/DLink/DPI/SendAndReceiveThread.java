package MDS.Nodes.DLink.DPI;

import MDS.Nodes.DLink.DLinkTransportPacket;

import java.util.LinkedList;

/**
 * Sends the packets of one connection in order. After a packet with a timeout it waits that long
 * for any answer, sends it again up to its retry count, and hands back exception 11 when none
 * came. Starts on creation.
 */
public class SendAndReceiveThread extends Thread
{
	private DLinkProtocolInterface dpi;
	private LinkedList<DLinkTransportPacket> queue = new LinkedList<DLinkTransportPacket>();
	/** The packet waiting for its answer, null when none. */
	private DLinkTransportPacket current;
	private boolean run = true;

	public SendAndReceiveThread(DLinkProtocolInterface protocol)
	{
		dpi = protocol;
		setName("DPI send " + protocol);
		setDaemon(true);
		start();
	}

	public synchronized void send(DLinkTransportPacket packet)
	{
		queue.add(packet);
		notifyAll();
	}

	public synchronized void answerReceived()
	{
		current = null;
		notifyAll();
	}

	public synchronized void stopThread()
	{
		run = false;
		notifyAll();
	}

	public synchronized void run()
	{
		try
		{
			while (run)
			{
				if (queue.isEmpty())
				{
					wait();
					continue;
				}
				DLinkTransportPacket sent = queue.remove();
				byte[] bytes = sent.getPacketByteArray();
				if (sent.getTimeout() <= 0)
				{
					dpi.sendMessage(bytes);
					continue;
				}
				current = sent;
				// wait() releases the lock, so answerReceived can clear current meanwhile.
				for (int i = 0; i <= sent.getRetry() && current == sent && run; i++)
				{
					dpi.sendMessage(bytes);
					long end = System.currentTimeMillis() + sent.getTimeout();
					long left;
					while (current == sent && run && (left = end - System.currentTimeMillis()) > 0)
						wait(left);
				}
				if (current == sent && run)
				{
					current = null;
					DLinkTransportPacket noAnswer = new DLinkTransportPacket(11);
					noAnswer.setMessage(sent.getMessage());
					dpi.toTransport(noAnswer);
				}
			}
		}
		catch (InterruptedException ex)
		{
		}
	}
}
