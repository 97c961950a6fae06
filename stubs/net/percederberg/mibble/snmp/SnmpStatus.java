// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.snmp;

/**
 * The STATUS of an OBJECT-TYPE, SMIv1 and SMIv2 values alike.
 */
public enum SnmpStatus
{
    MANDATORY, OPTIONAL, OBSOLETE, DEPRECATED, CURRENT
}
