// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble;

/**
 * Thrown when a MIB file cannot be loaded; the message lists the parser's errors.
 */
public class MibLoaderException extends Exception
{
    MibLoaderException(String message)
    {
        super(message);
    }
}
