// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.snmp;

import net.percederberg.mibble.MibType;

/**
 * An SMIv2 NOTIFICATION-TYPE; its symbol's value is the notification OID.
 */
public class SnmpNotificationType extends MibType
{
    private String description;

    public SnmpNotificationType(String description)
    {
        this.description = description;
    }

    /** Returns the DESCRIPTION text as written, line breaks kept */
    public String getDescription()
    {
        return description;
    }
}
