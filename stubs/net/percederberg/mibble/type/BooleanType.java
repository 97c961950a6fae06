// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;

/**
 * A BOOLEAN syntax (ASN.1 only, never an SMI object's).
 */
public class BooleanType extends MibType
{
}
