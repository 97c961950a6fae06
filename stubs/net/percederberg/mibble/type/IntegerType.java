// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;
import net.percederberg.mibble.MibValueSymbol;

/**
 * An integer syntax: INTEGER, Integer32, Unsigned32, Counter32/64, Gauge32 and TimeTicks.
 */
public class IntegerType extends MibType
{
    private MibValueSymbol[] symbols;

    public IntegerType(MibValueSymbol[] symbols)
    {
        this.symbols = symbols;
    }

    /** Returns the enumeration's named numbers in MIB order, none if it is not an enumeration */
    public MibValueSymbol[] getAllSymbols()
    {
        return symbols;
    }
}
