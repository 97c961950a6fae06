// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble;

/**
 * A type definition: a textual convention or a named type such as a table's SEQUENCE.
 */
public class MibTypeSymbol extends MibSymbol
{
    MibTypeSymbol(String name)
    {
        super(name);
    }
}
