// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble;

/**
 * A value definition: an OID assignment or macro (its value the dotted OID string), a TRAP-TYPE (its
 * value the specific trap number) or a named number of an enumeration (its value the number).
 */
public class MibValueSymbol extends MibSymbol
{
    private MibType type;
    private Object value;

    MibValueSymbol(String name, MibType type, Object value)
    {
        super(name);
        this.type = type;
        this.value = value;
    }

    /** Returns the macro or type of the value, null for a named number */
    public MibType getType()
    {
        return type;
    }

    /** Returns the value; its toString is the dotted OID or the number */
    public Object getValue()
    {
        return value;
    }
}
