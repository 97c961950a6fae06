// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.snmp;

import net.percederberg.mibble.MibType;

/**
 * An OBJECT-TYPE macro: the syntax, access, status and description of an object.
 */
public class SnmpObjectType extends MibType
{
    private MibType syntax;
    private SnmpAccess access;
    private SnmpStatus status;
    private String description;

    public SnmpObjectType(MibType syntax, SnmpAccess access, SnmpStatus status, String description)
    {
        this.syntax = syntax;
        this.access = access;
        this.status = status;
        this.description = description;
    }

    /** Returns the SYNTAX type; a table's is a SequenceOfType, a row's a SequenceType */
    public MibType getSyntax()
    {
        return syntax;
    }

    public SnmpAccess getAccess()
    {
        return access;
    }

    public SnmpStatus getStatus()
    {
        return status;
    }

    /** Returns the DESCRIPTION text as written, line breaks kept */
    public String getDescription()
    {
        return description;
    }
}
