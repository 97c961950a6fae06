// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;

/**
 * One named member of a SEQUENCE.
 */
public class ElementType extends MibType
{
    private String name;

    public ElementType(String name)
    {
        this.name = name;
    }

    /** Returns the member's name, which is the name of its column object */
    public String getName()
    {
        return name;
    }
}
