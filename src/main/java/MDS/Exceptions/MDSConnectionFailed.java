/*
 * Distinct MDSException subtype, so callers can catch it on its own.
 */
package MDS.Exceptions;

public class MDSConnectionFailed extends MDSException
{
    public MDSConnectionFailed()
    {
        super();
    }

    public MDSConnectionFailed(String message)
    {
        super(message);
    }
}
