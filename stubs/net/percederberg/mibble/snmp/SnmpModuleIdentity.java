// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.snmp;

import net.percederberg.mibble.MibType;

/**
 * The MODULE-IDENTITY macro of a module.
 */
public class SnmpModuleIdentity extends MibType
{
}
