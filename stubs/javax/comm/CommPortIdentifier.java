// Stand-in for the javax.comm serial port API (no registry serves it): only the members the
// project calls, handing the work on to jSerialComm.
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Names a serial port and opens it.
 */
public class CommPortIdentifier
{
    private com.fazecast.jSerialComm.SerialPort port;
    private String name;

    private CommPortIdentifier(com.fazecast.jSerialComm.SerialPort serialPort, String portName)
    {
        port = serialPort;
        name = portName;
    }

    /**
     * The ports the system lists, each named by its device path.
     */
    public static Enumeration getPortIdentifiers()
    {
        Vector<CommPortIdentifier> ids = new Vector<CommPortIdentifier>();
        for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts())
            ids.add(new CommPortIdentifier(p, p.getSystemPortPath()));
        return ids.elements();
    }

    /**
     * A listed name, or any device path, such as a pseudo-terminal or a link to one.
     */
    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException
    {
        try
        {
            return new CommPortIdentifier(com.fazecast.jSerialComm.SerialPort.getCommPort(portName), portName);
        }
        catch (RuntimeException ex)
        {
            throw new NoSuchPortException();
        }
    }

    public String getName()
    {
        return name;
    }

    /**
     * @param appName owner name (not kept)
     * @param timeout ms to wait for the port (not used: the port opens at once or not at all)
     */
    public SerialPort open(String appName, int timeout) throws PortInUseException
    {
        if (!port.openPort())
            throw new PortInUseException();
        return new SerialPort(port);
    }
}
