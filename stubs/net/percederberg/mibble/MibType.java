// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble;

/**
 * The type of a MIB value: an SNMP macro or an object's syntax. A syntax this stand-in does not
 * know stays a plain MibType.
 */
public class MibType
{
    //Symbol of the named type this type was written as, null if it was written out in place
    MibTypeSymbol reference;

    /** Returns the symbol of the named type this type refers to, or null */
    public MibTypeSymbol getReferenceSymbol()
    {
        return reference;
    }
}
