package MDS.Exceptions;

/**
 * Base of the exceptions the MDS packages throw.
 */
public class MDSException extends Exception
{
    public MDSException()
    {
        super();
    }

    public MDSException(String message)
    {
        super(message);
    }
}
