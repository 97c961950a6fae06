// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.snmp;

/**
 * The ACCESS or MAX-ACCESS of an OBJECT-TYPE; the names match jsmiparser's.
 */
public enum SnmpAccess
{
    READ_ONLY, READ_WRITE, WRITE_ONLY, NOT_ACCESSIBLE, ACCESSIBLE_FOR_NOTIFY, READ_CREATE, NOT_IMPLEMENTED
}
