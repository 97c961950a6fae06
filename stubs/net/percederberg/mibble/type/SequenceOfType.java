// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;

/**
 * A SEQUENCE OF syntax, the syntax of a table.
 */
public class SequenceOfType extends MibType
{
    private MibType elementType;

    public SequenceOfType(MibType elementType)
    {
        this.elementType = elementType;
    }

    /** Returns the row type; its reference symbol names the row's SEQUENCE type */
    public MibType getElementType()
    {
        return elementType;
    }
}
