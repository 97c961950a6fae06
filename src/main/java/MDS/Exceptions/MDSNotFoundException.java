/*
 * Checked MDSException subtype; the message, when given, goes to Exception unchanged.
 */
package MDS.Exceptions;

public class MDSNotFoundException extends MDSException
{
    public MDSNotFoundException()
    {
        super();
    }

    public MDSNotFoundException(String message)
    {
        super(message);
    }
}
