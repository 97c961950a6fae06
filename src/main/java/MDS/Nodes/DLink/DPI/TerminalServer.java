package MDS.Nodes.DLink.DPI;

import MDS.Exceptions.MDSConnectionFailed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Handles a TCP connection to a Terminal Server at a given address and port,
 * exposing its input and output streams.
 */
public class TerminalServer
{
	private String sIPAddress;
	private int nPort;

	private PrintStream outputStream;
	private DataInputStream inputStream;
	private Socket sock;
	
	/**
	 * Constructor.  Stores the address and port of the Terminal Server.
	 * @param ipaddr The IP Address of the Terminal Server.
	 * @param port The port of the Terminal Server.
	 */
	public TerminalServer(String ipaddr, int port) throws MDSConnectionFailed
	{
		// No connection is made here; connect() opens the socket.
		sIPAddress = ipaddr;
		nPort = port;
	}

	/**
	 * Creates a String representation of the Terminal Server.
	 *
	 * @return The address and port of the Terminal Server.
	 */
	public String toString()
	{ return sIPAddress + " " + nPort; }

	/**
	 * Set up a TCP Connection to a Remote Port
	 */
	public void connect() throws MDSConnectionFailed
	{
		try
		{
			// Each call opens a new socket and replaces both streams, so the previous connection
			// is closed first by the callers.
			sock = new Socket(sIPAddress, nPort);

			inputStream = new DataInputStream(sock.getInputStream());
			// Autoflush is on, so each byte array written by sendMessage() is flushed at once.
			outputStream = new PrintStream(sock.getOutputStream(), true);
		}
		catch (Exception ex)
		{
			// Any failure, including an unknown host, is reported to the caller only as
			// MDSConnectionFailed.
			ex.printStackTrace();
			throw new MDSConnectionFailed();
		}
	}
	
	public DataInputStream getInputStream()
	{ return inputStream; }
	
	public PrintStream getOutputStream()
	{ return outputStream; }
	
	public void close()
	{
		// Called before every reconnect and when the interface is closed. A server that never
		// connected has nothing to close.
		System.err.println("Close Terminal Server");
		if (sock == null)
			return;
		try
		{
			outputStream.close();
			inputStream.close();
			sock.close();
		}
		catch (IOException e)
		{ e.printStackTrace(); }
	}
}
