package MDS.Nodes.DLink.DPI;

import MDS.Exceptions.MDSConnectionFailed;
import MDS.Nodes.HardwarePropertiesDLink;

import java.io.DataInputStream;
import java.io.IOException;
import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
 * The DPI which talks to a master radio on a local serial port, through javax.comm.
 */
public class DLinkProtocolInterfaceLocal extends DLinkProtocolInterface
{
	private String portID;
	private int baudRate;
	private int databits;
	private char parity;
	private int stopbits;

	private SerialPort port;

	/**
	 * Opens the port and starts the listening and send threads.
	 *
	 * @param parity 'N', 'O', 'E', 'M' or 'S'
	 * @param stopbits 1 or 2
	 * @exception MDSConnectionFailed Thrown if the port cannot be opened or set up.
	 */
	public DLinkProtocolInterfaceLocal(String portID, int baudRate, int databits, char parity,
		int stopbits) throws MDSConnectionFailed
	{
		this.portID = portID;
		this.baudRate = baudRate;
		this.databits = databits;
		this.parity = parity;
		this.stopbits = stopbits;

		open();
	}

	private void open() throws MDSConnectionFailed
	{
		try
		{
			port = (SerialPort) CommPortIdentifier.getPortIdentifier(portID).open("MDS", 2000);
			// javax.comm numbers the parities N, O, E, M, S from 0 to 4.
			port.setSerialPortParams(baudRate, databits, stopbits,
				"NOEMS".indexOf(Character.toUpperCase(parity)));
			setInputStream(new DataInputStream(port.getInputStream()));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new MDSConnectionFailed("Cannot open " + portID);
		}

		converseThreads();

		sendThread = new SendAndReceiveThread(this);
	}

	protected void sendMessage(byte[] msg)
	{
		lastMessage = msg;
		try
		{
			port.getOutputStream().write(msg);
		}
		catch (IOException ex)
		{
			System.err.println("Cannot write to " + portID + ": " + ex.getMessage());
		}
	}

	public String toString()
	{
		return portID + ", " + baudRate + "bps, " + databits + parity + stopbits;
	}

	public HardwarePropertiesDLink getDCIProperties()
	{
		HardwarePropertiesDLink prop = new HardwarePropertiesDLink();
		prop.local = true;
		prop.portID = portID;
		prop.baudRate = baudRate;
		prop.databits = databits;
		prop.parity = parity;
		prop.stopbits = stopbits;

		return prop;
	}

	/**
	 * Reopens the port when any of its settings changed.
	 */
	public void edit(HardwarePropertiesDLink props) throws MDSConnectionFailed
	{
		if (!portID.equals(props.portID) || baudRate != props.baudRate || databits != props.databits
			|| parity != props.parity || stopbits != props.stopbits)
		{
			inputThread.stopThread();
			port.close();

			portID = props.portID;
			baudRate = props.baudRate;
			databits = props.databits;
			parity = props.parity;
			stopbits = props.stopbits;

			open();
		}
	}

	public void close()
	{
		inputThread.stopThread();
		unregisterTransportInterface();
		port.close();
	}
}
