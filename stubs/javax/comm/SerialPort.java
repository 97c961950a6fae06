// Stand-in for the javax.comm serial port API (no registry serves it): only the members the
// project calls, handing the work on to jSerialComm.
package javax.comm;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open serial port. Reads block until data arrives.
 */
public class SerialPort
{
    private com.fazecast.jSerialComm.SerialPort port;

    SerialPort(com.fazecast.jSerialComm.SerialPort openPort)
    {
        port = openPort;
        port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
    }

    /**
     * @param stopbits 1, 2, or 3 for one and a half
     * @param parity 0 none, 1 odd, 2 even, 3 mark, 4 space, as javax.comm and jSerialComm both number them
     */
    public void setSerialPortParams(int baudrate, int dataBits, int stopbits, int parity)
        throws UnsupportedCommOperationException
    {
        int stop = (stopbits == 2) ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
            : (stopbits == 3) ? com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS
            : com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
        if (!port.setComPortParameters(baudrate, dataBits, stop, parity))
            throw new UnsupportedCommOperationException();
    }

    public InputStream getInputStream()
    {
        return port.getInputStream();
    }

    public OutputStream getOutputStream()
    {
        return port.getOutputStream();
    }

    public void close()
    {
        port.closePort();
    }
}
