// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;

/**
 * An OBJECT IDENTIFIER syntax, or the type of a plain OID value.
 */
public class ObjectIdentifierType extends MibType
{
}
