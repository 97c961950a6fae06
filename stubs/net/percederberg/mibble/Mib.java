// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.percederberg.mibble.snmp.SnmpAccess;
import net.percederberg.mibble.snmp.SnmpModuleIdentity;
import net.percederberg.mibble.snmp.SnmpNotificationType;
import net.percederberg.mibble.snmp.SnmpObjectType;
import net.percederberg.mibble.snmp.SnmpStatus;
import net.percederberg.mibble.snmp.SnmpTrapType;
import net.percederberg.mibble.type.BitSetType;
import net.percederberg.mibble.type.ElementType;
import net.percederberg.mibble.type.IntegerType;
import net.percederberg.mibble.type.ObjectIdentifierType;
import net.percederberg.mibble.type.SequenceOfType;
import net.percederberg.mibble.type.SequenceType;
import net.percederberg.mibble.type.StringType;

import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiNamedNumber;
import org.jsmiparser.smi.SmiNotificationType;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidMacro;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiPrimitiveType;
import org.jsmiparser.smi.SmiSymbol;
import org.jsmiparser.smi.SmiTable;
import org.jsmiparser.smi.SmiTrapType;
import org.jsmiparser.smi.SmiType;

/**
 * One loaded MIB module and its symbols, built from the module jsmiparser parsed.
 */
public class Mib
{
    private List<MibSymbol> symbols = new ArrayList<MibSymbol>();

    Mib(SmiModule module)
    {
        boolean identity = module.getModuleIdentity() != null;
        for (SmiSymbol sym : module.getSymbols())
        {
            String name = sym.getId();
            if (sym instanceof SmiType)
                symbols.add(new MibTypeSymbol(name));
            else if (sym instanceof SmiObjectType)
                symbols.add(new MibValueSymbol(name, objectType((SmiObjectType)sym), ((SmiOidValue)sym).getOidStr()));
            else if (sym instanceof SmiNotificationType)
            {
                SmiNotificationType notification = (SmiNotificationType)sym;
                symbols.add(new MibValueSymbol(name, new SnmpNotificationType(notification.getDescription()),
                    notification.getOidStr()));
            }
            else if (sym instanceof SmiTrapType)
            {
                SmiTrapType trap = (SmiTrapType)sym;
                MibType type = new SnmpTrapType(trap.getEnterpriseOid().getOidStr(), trap.getDescription());
                // The specific trap number is stored as a boxed Integer, not a mibble NumberValue,
                // so code that expects a MibValue here gets something else.
                symbols.add(new MibValueSymbol(name, type, trap.getSpecificType()));
            }
            else if (sym instanceof SmiOidValue)
            {
                // jsmiparser does not mark which OID macro is the MODULE-IDENTITY; RFC 2578 puts it
                // first, so it is the module's first plain OID macro.
                boolean first = identity && sym.getClass() == SmiOidMacro.class;
                MibType type = first ? new SnmpModuleIdentity() : new ObjectIdentifierType();
                // The value stored here is jsmiparser's dotted OID String, whereas mibble gives an
                // ObjectIdentifierValue object; only their toString output agrees.
                symbols.add(new MibValueSymbol(name, type, ((SmiOidValue)sym).getOidStr()));
                identity &= !first;
            }
        }
    }

    /**
     * Returns the module's own symbols in the order the file declares them
     * @return MibSymbol instances
     */
    public Collection<MibSymbol> getAllSymbols()
    {
        return symbols;
    }

    private static SnmpObjectType objectType(SmiObjectType obj)
    {
        MibType syntax;
        if (obj instanceof SmiTable)
            syntax = new SequenceOfType(syntax(((SmiTable)obj).getRow().getType()));
        else
            syntax = syntax(obj.getType());
        return new SnmpObjectType(syntax, SnmpAccess.valueOf(obj.getAccessAll().name()),
            SnmpStatus.valueOf(obj.getStatus().name()), obj.getDescription());
    }

    /** Integer-valued types are IntegerType, IpAddress and Opaque are StringType */
    private static MibType syntax(SmiType t)
    {
        MibType type;
        SmiPrimitiveType prim = t.getPrimitiveType();
        if (t.getFields() != null)
        {
            ElementType[] elements = new ElementType[t.getFields().size()];
            for (int i = 0; i < elements.length; i++)
                elements[i] = new ElementType(t.getFields().get(i).getColumnIdToken().getId());
            type = new SequenceType(elements);
        }
        else if (prim == SmiPrimitiveType.OCTET_STRING || prim == SmiPrimitiveType.IP_ADDRESS
            || prim == SmiPrimitiveType.OPAQUE)
            type = new StringType();
        else if (prim == SmiPrimitiveType.OBJECT_IDENTIFIER)
            type = new ObjectIdentifierType();
        else if (prim == SmiPrimitiveType.BITS)
            type = new BitSetType();
        else if (prim != null)
        {
            List<SmiNamedNumber> numbers = t.getEnumValues();
            MibValueSymbol[] named = new MibValueSymbol[numbers == null ? 0 : numbers.size()];
            for (int i = 0; i < named.length; i++)
                named[i] = new MibValueSymbol(numbers.get(i).getId(), null, numbers.get(i).getValue());
            type = new IntegerType(named);
        }
        else
            type = new MibType();
        // An unknown syntax left as a plain MibType is something mibble never returns, since its
        // MibType is abstract.
        if (t.getId() != null)
            type.reference = new MibTypeSymbol(t.getId());
        return type;
    }
}
