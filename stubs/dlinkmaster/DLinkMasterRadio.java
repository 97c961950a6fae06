// Stand-in for a D-Link master radio and the units behind it, for tests: a small TCP server that
// speaks the transport framing of the protocol interfaces (two-byte big-endian count, a type byte,
// the message) and answers Get, Put and Signal frames from a register table it keeps.
package dlinkmaster;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Units 1 (an x710), 2 (a TransNET master: register 1262 is 0) and 3 (an x810 remote: register
 * 1006 is 1). Registers hold the hex characters sent on the wire; a Put changes them. A Put of
 * register 126 to the broadcast unit (non-intrusive poll) makes every unit report the register it
 * names. Signals open (1, answered 2) and close (3, answered 4) the channel of cooperative mode.
 */
public class DLinkMasterRadio extends Thread
{
    /** Unit address to register number to value. */
    public final Map<Integer, Map<Integer, String>> units = new ConcurrentHashMap<>();
    /** Every D-Link frame received, as text without CR LF. */
    public final List<String> frames = new ArrayList<>();
    private final ServerSocket server;
    private int connections;

    public DLinkMasterRadio(int port) throws IOException
    {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
        unit(1, "0012D681", "x710", 20, "0019");
        unit(2, "0012D682", "TransNET", 1262, "0000");
        unit(3, "0012D683", "x810", 1006, "0001");
    }

    private void unit(int addr, String serial, String type, int reg, String value)
    {
        Map<Integer, String> regs = new TreeMap<>();
        regs.put(104, serial);
        StringBuilder hex = new StringBuilder();
        for (char c : type.toCharArray())
            hex.append(String.format("%02X", (int) c));
        regs.put(102, hex.toString());
        regs.put(3, "FFB5");
        regs.put(reg, value);
        units.put(addr, regs);
    }

    /** The links open now. */
    public synchronized int connections()
    {
        return connections;
    }

    private synchronized void count(int n)
    {
        connections += n;
    }

    public void run()
    {
        try
        {
            while (true)
            {
                Socket sock = server.accept();
                new Thread(() -> serve(sock)).start();
            }
        }
        catch (IOException ex)
        {
        }
    }

    public void close() throws IOException
    {
        server.close();
    }

    private void serve(Socket sock)
    {
        count(1);
        try (sock)
        {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            DataOutputStream out = new DataOutputStream(sock.getOutputStream());
            while (true)
            {
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                if (data.length > 1 && data[0] == 1)
                    for (String reply : answer(new String(data, 1, data.length - 1).trim()))
                    {
                        out.writeShort(reply.length() + 3);
                        out.writeByte(1);
                        out.writeBytes(reply + "\r\n");
                    }
            }
        }
        catch (IOException ex)
        {
        }
        count(-1);
    }

    /** The frames that answer one frame: tag, length, unit address, then register or event code. */
    List<String> answer(String frame)
    {
        synchronized (frames)
        {
            frames.add(frame);
        }
        List<String> replies = new ArrayList<>();
        char tag = frame.charAt(0);
        boolean active = Character.isUpperCase(tag);
        int addr = Integer.parseInt(frame.substring(3, 7), 16);
        String rest = frame.substring(7);
        if (Character.toUpperCase(tag) == 'S')
        {
            int event = Integer.parseInt(rest.substring(0, 2), 16);
            if (event == 1 || event == 3)
                replies.add(frame(active ? 'S' : 's', addr, String.format("%02X", event + 1)));
            return replies;
        }
        int regLen = Character.digit(rest.charAt(0), 16) >= 8 ? 4 : 2;
        String regChars = rest.substring(0, regLen);
        int reg = Integer.parseInt(regChars, 16) & 0x7FFF;
        String data = rest.substring(regLen);
        char resp = active ? 'R' : 'r';
        if (Character.toUpperCase(tag) == 'P' && addr == 0xFFFF && reg == 126)
        {
            int polled = Integer.parseInt(data, 16) & 0x7FFF;
            String polledChars = polled < 0x80 ? String.format("%02X", polled) : String.format("%04X", polled | 0x8000);
            for (Map.Entry<Integer, Map<Integer, String>> u : units.entrySet())
                if (u.getValue().containsKey(polled))
                    replies.add(frame('r', u.getKey(), polledChars + u.getValue().get(polled)));
            return replies;
        }
        Map<Integer, String> regs = units.get(addr);
        if (regs == null)
            return replies;
        if (Character.toUpperCase(tag) == 'P')
            regs.put(reg, data);
        if (regs.containsKey(reg))
            replies.add(frame(resp, addr, regChars + regs.get(reg)));
        return replies;
    }

    private static String frame(char tag, int addr, String body)
    {
        String rest = String.format("%04X", addr) + body;
        return tag + String.format("%02X", rest.length() / 2) + rest;
    }

    public static void main(String[] args) throws IOException
    {
        DLinkMasterRadio radio = new DLinkMasterRadio(args.length > 0 ? Integer.parseInt(args[0]) : 47000);
        radio.setDaemon(false);
        radio.start();
    }
}
