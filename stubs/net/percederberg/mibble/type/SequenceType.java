// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;

/**
 * A SEQUENCE syntax, the syntax of a table row.
 */
public class SequenceType extends MibType
{
    private ElementType[] elements;

    public SequenceType(ElementType[] elements)
    {
        this.elements = elements;
    }

    /** Returns the members in the order the SEQUENCE lists them */
    public ElementType[] getAllElements()
    {
        return elements;
    }
}
