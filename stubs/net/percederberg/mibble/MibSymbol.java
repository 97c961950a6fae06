// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble;

/**
 * A named definition in a MIB module.
 */
public abstract class MibSymbol
{
    private String name;

    MibSymbol(String name)
    {
        this.name = name;
    }

    /** Returns the name the MIB gives the symbol */
    public String getName()
    {
        return name;
    }
}
