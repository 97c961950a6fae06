/*
 * Checked MDSException subtype, built bare or with a detail message.
 */
package MDS.Exceptions;

public class MDSBadValueException extends MDSException
{
    public MDSBadValueException()
    {
        super();
    }

    public MDSBadValueException(String message)
    {
        super(message);
    }
}
