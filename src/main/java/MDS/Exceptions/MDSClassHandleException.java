/*
 * Checked MDSException subtype; both constructors only pass the optional message up.
 */
package MDS.Exceptions;

public class MDSClassHandleException extends MDSException
{
    public MDSClassHandleException()
    {
        super();
    }

    public MDSClassHandleException(String message)
    {
        super(message);
    }
}
