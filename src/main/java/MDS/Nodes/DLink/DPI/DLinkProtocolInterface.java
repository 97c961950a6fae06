package MDS.Nodes.DLink.DPI;

import MDS.Exceptions.MDSException;
import MDS.Nodes.DLink.DLinkTransportPacket;
import MDS.Nodes.DLink.DTI.TransportInterface;
import MDS.Nodes.HardwarePropertiesDLink;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of the protocol interfaces (DPI) that carry transport packets to and from the master
 * radio. A subclass opens the link, sets its input stream, calls converseThreads and creates the
 * send thread; packets to send come from the registered TransportInterface and arriving ones go
 * back to it.
 */
public abstract class DLinkProtocolInterface
{
	protected DataInputStream inputStream;

	protected InputThread inputThread;

	protected SendAndReceiveThread sendThread;

	/** The last bytes written to the link. */
	protected byte[] lastMessage;

	protected TransportInterface transport;

	/** Writes the bytes to the link. */
	protected abstract void sendMessage(byte[] msg);

	public abstract HardwarePropertiesDLink getDCIProperties();

	public abstract void edit(HardwarePropertiesDLink props) throws MDSException;

	public abstract void close();

	protected void setInputStream(DataInputStream stream)
	{ inputStream = stream; }

	/**
	 * Starts listening on the current input stream. The send thread of the previous connection
	 * is ended; the caller creates the new one.
	 */
	protected void converseThreads()
	{
		if (sendThread != null)
			sendThread.stopThread();
		inputThread = new InputThread(inputStream);
		inputThread.start();
	}

	/**
	 * Packets are sent one at a time, in order, by the send thread.
	 */
	public void sendPacket(DLinkTransportPacket packet)
	{ sendThread.send(packet); }

	/**
	 * Called with the counted bytes of each packet that arrives. Any packet answers the one the
	 * send thread waits for; it is then handed to the transport interface.
	 */
	public void messageReceived(byte[] msg)
	{
		if (sendThread != null)
			sendThread.answerReceived();
		toTransport(new DLinkTransportPacket(msg));
	}

	protected void toTransport(DLinkTransportPacket packet)
	{
		if (transport != null)
			transport.sendToDCI(packet);
	}

	public void registerTransportInterface(TransportInterface trans)
	{
		transport = trans;
		trans.registerDPI(this);
	}

	/**
	 * Leaves the transport interface; nothing more is sent, so the send thread ends too.
	 */
	public void unregisterTransportInterface()
	{
		if (transport != null)
			transport.unregisterDPI();
		transport = null;
		if (sendThread != null)
			sendThread.stopThread();
	}

	/**
	 * Reads packets from one input stream until it is stopped or the stream fails. A failed link
	 * only ends the thread; reconnecting is up to the owner.
	 */
	protected class InputThread extends Thread
	{
		private DataInputStream in;
		private boolean run = true;

		InputThread(DataInputStream stream)
		{
			in = stream;
			setDaemon(true);
		}

		public void stopThread()
		{ run = false; }

		public void run()
		{
			try
			{
				while (run)
				{
					byte[] data = new byte[in.readUnsignedShort()];
					in.readFully(data);
					if (run && data.length > 0)
						messageReceived(data);
				}
			}
			catch (IOException ex)
			{
				System.err.println("DPI input ended: " + ex);
			}
		}
	}
}
