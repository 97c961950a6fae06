package MDS.Nodes.DLink;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * One unit of traffic between a DCI, its protocol interface (DPI) and the master radio. Types:
 * <UL>
 * <LI>1 a D-Link message frame</LI>
 * <LI>2 a response to a request, as text</LI>
 * <LI>5 mode command, one byte: 'T' terminal, 'D' diagnostics</LI>
 * <LI>6 self-discovery request: start and end address, four hex characters each</LI>
 * <LI>7 mode request</LI>
 * <LI>10 and up, exceptions: 10 a message handed back to be queued and sent later, 11 no answer
 * after all retries, 13 wrong mode</LI>
 * </UL>
 * On the wire a packet is a two-byte big-endian count, then that many bytes: the type byte and
 * the message. Timeout (ms) and retry stay on this side: the DPI waits that long for an answer and
 * sends the packet again up to retry times; a timeout of 0 waits for nothing.
 */
public class DLinkTransportPacket
{
	private int type;
	private int timeout;
	private int retry;
	private byte[] message = new byte[0];

	public DLinkTransportPacket(int packetType)
	{
		type = packetType;
	}

	/**
	 * A D-Link message frame.
	 */
	public DLinkTransportPacket(int nTimeout, int nRetry, byte[] msg)
	{
		type = 1;
		timeout = nTimeout;
		retry = nRetry;
		message = msg;
	}

	/**
	 * Reads a packet from the counted bytes of the wire form: the type byte, then the message.
	 */
	public DLinkTransportPacket(byte[] data)
	{
		type = data[0] & 0xFF;
		message = Arrays.copyOfRange(data, 1, data.length);
	}

	/**
	 * The wire form: count, type, message.
	 */
	public byte[] getPacketByteArray()
	{
		return ByteBuffer.allocate(3 + message.length).putShort((short) (1 + message.length))
			.put((byte) type).put(message).array();
	}

	public void setMessage(byte[] msg)
	{ message = msg; }

	public byte[] getMessage()
	{ return message; }

	public void setRetry(int nRetry)
	{ retry = nRetry; }

	public int getRetry()
	{ return retry; }

	public void setTimeout(int nTimeout)
	{ timeout = nTimeout; }

	public int getTimeout()
	{ return timeout; }

	public boolean isDLinkMessage()
	{ return type == 1; }

	public boolean isResponseMessage()
	{ return type == 2; }

	public boolean isExceptionMessage()
	{ return type >= 10; }

	/**
	 * The exception number, or 0 when this packet is no exception.
	 */
	public int getException()
	{ return isExceptionMessage() ? type : 0; }

	public String getExceptionString()
	{
		switch (type)
		{
			case 10: return "Message queued";
			case 11: return "No answer";
			case 13: return "Wrong mode";
			default: return "Exception " + type;
		}
	}

	public String toString()
	{
		return "type " + type + ": " + new String(message);
	}
}
