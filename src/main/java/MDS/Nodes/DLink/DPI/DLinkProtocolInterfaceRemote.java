package MDS.Nodes.DLink.DPI;

import MDS.Exceptions.MDSConnectionFailed;
import MDS.GUI.GUIMessage;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.HardwarePropertiesDLink;

import java.io.IOException;

/**
 * The DPI which handles talking with remote nodes.  Implements 2-way TCP communications with
 * the remote node and performs error handling and reconnecting.
 */
public class DLinkProtocolInterfaceRemote extends DLinkProtocolInterface
{
	private String ip;
	private int nPort;

	TerminalServer term;

	// A Timer to time out the TCP Connection
	TCPTimeoutTimer timer;

	/**
	 * Constructor.  Connects to the remote node, starts the listening threads
	 * and the Send and Receive Communication.
	 *
	 * @param ipaddress The IPAddress of the Remote Node.
	 * @param port The port that the Remote Node is listening.
	 * @exception MDSConnectionFailed Thrown if the connection cannot
	 * be initialized.
	 */
	public DLinkProtocolInterfaceRemote(String ipaddress, int port) throws MDSConnectionFailed
	{
		ip = ipaddress;
		nPort = port;

		// Only the address is stored here; the socket is opened later, in init().
		term = new TerminalServer(ip, nPort);
		// The timer thread starts only after the first connection, which init() arms through
		// reset(), so a failed first connect throws and leaves no timer thread behind.
		timer = new TCPTimeoutTimer(this);

		init();
		timer.start();
	}

	/**
	 * Used both by the constructor and by every reconnect. It connects, takes the new input
	 * stream, starts the listening threads and arms the timeout. A connect failure throws before
	 * the timer is armed.
	 */
	private void init() throws MDSConnectionFailed
	{
		// First connect to the Remote System
		term.connect();

		// Each connection brings new streams, so this is reassigned on every call, before the
		// listening threads start.
		setInputStream(term.getInputStream());

		// Start Listening Threads
		converseThreads();

		sendThread = new SendAndReceiveThread(this);

		startTimer();
	}

	/**
	 * Send Byte Data.  Simple method to send the byte[] over
	 * the TCP Connection.  Remembers the message as the last message sent and
	 * forwards the byte[] to the remote node.
	 *
	 * @param msg The byte[] to send to the Remote Node
	 */
	protected void sendMessage(byte[] msg)
	{
		System.err.println("DPI->Sending Message " + new String(msg) +
			" to " + term.toString());

		// Recorded before the write, so it is kept even when the write fails and a reconnect
		// follows.
		lastMessage = msg;
		try
		{
			term.getOutputStream().write(msg);
		}
		catch (IOException ex)
		{
			errorDetected();
		}
	}

	/**
	 * Tells the interface that a Message has already arrived.  When a message has arrived,
	 * the interface will start a countdown that will timeout if the message does not come for
	 * a certain amount of time.
	 *
	 * DLinkProtocolInterfaceRemote will reset the value of the internal timer when it receives
	 * a message.
	 *
	 * @param msg The byte[] representing the newly arrived message.
	 */
	public synchronized void messageReceived(byte[] msg) 
	{
		super.messageReceived(msg);
		// Any arriving message restarts the full countdown, so the link only times out after
		// nTimeout seconds without traffic.
		timer.reset();
	}

	/**
	 * Creates a String representation of the transport interface.
	 *
	 * @return The String representation of the Transport Interface.
	 */
	public String toString()
	{
		return ip + "/" + nPort;
	}

	/**
	 * Obtain the properties of the Hardware Interface.
	 * @return The HardwarePropertiesDLink of the interface.
	 */
	public HardwarePropertiesDLink getDCIProperties()
	{
		HardwarePropertiesDLink prop = new HardwarePropertiesDLink();
		prop.local = false;
		prop.sIPAddress = ip;
		prop.nPort = nPort;
		prop.tcpTimeout = timer.getTimeout();

		return prop;
	}

	/**
	 * Called whenever an Error has been detected in the
	 * transmission of the data.  In this case,
	 * we try to reconnect to the remote point.
	 */
	protected void errorDetected()
	{
		System.err.println("Error Detected!");
		if (term != null)
			term.close();

		// The old listener is stopped before init() starts new threads on the new stream.
		inputThread.stopThread();

		try
		{
			init();
		}
		catch (MDSConnectionFailed ex)
		{
			System.err.println("Cannot Connect");
			GUIMessage msg2 = new GUIMessage("DPI", GUIMessage.ADDTEXT, GUIMessage.NONE,
				"Connection to Master Radio at " + toString() + " is unable to be reconnected.");
			MDSMediator.send(msg2);
		}

		// The timer is armed even when reconnecting failed, so another attempt follows after the
		// next timeout.
		startTimer();
	}

	/**
	 * Resets the timer to its full timeout, and enables the timer to start a new countdown.
	 */
	private void startTimer()
	{ timer.reset(); }

	public void edit(HardwarePropertiesDLink props) throws MDSConnectionFailed
	{
		// Only a change of address or port reconnects; the new timeout is applied only in that
		// case.
		if (!ip.equals(props.sIPAddress) || nPort != props.nPort)
		{
			// Close stuff down
			term.close();

			ip = props.sIPAddress;
			nPort = props.nPort;
			term = new TerminalServer(ip, nPort);

			// Takes effect at the next reset, which init() performs.
			setMaxTcpTimeout(props.tcpTimeout);

			try
			{
				init();
			}
			catch (MDSConnectionFailed ex)
			{
				// errorDetected() makes one more attempt and arms the timer, but the caller still
				// receives the failure, worded as AddDCI words it.
				errorDetected();
				throw new MDSConnectionFailed("Unable to establish connection to " + toString());
			}
		}
	}

	private void setMaxTcpTimeout(int seconds)
	{
		// Seconds, since the timer counts down once per second.
		timer.nTimeout = seconds;
	}

	/**
	 * Closes the TransportInterface.  Stops the input thread and the timer,
	 * unregisters the interface and closes the TCP Connection with the
	 * remote Node.
	 */
	public void close()
	{
		inputThread.stopThread();
		timer.stopTimer();
		unregisterTransportInterface();
		term.close();
	}
}
