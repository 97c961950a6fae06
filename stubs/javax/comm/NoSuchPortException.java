// Stand-in for the javax.comm serial port API (no registry serves it): only the members the
// project calls, handing the work on to jSerialComm.
package javax.comm;

public class NoSuchPortException extends Exception
{
}
