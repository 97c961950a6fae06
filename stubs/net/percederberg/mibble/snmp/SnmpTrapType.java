// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble.snmp;

import net.percederberg.mibble.MibType;

/**
 * An SMIv1 TRAP-TYPE; its symbol's value is the specific trap number.
 */
public class SnmpTrapType extends MibType
{
    private String enterprise;
    private String description;

    public SnmpTrapType(String enterprise, String description)
    {
        this.enterprise = enterprise;
        this.description = description;
    }

    /** Returns the ENTERPRISE as a dotted OID string */
    public Object getEnterprise()
    {
        return enterprise;
    }

    /** Returns the DESCRIPTION text as written, line breaks kept, or null if there is none */
    public String getDescription()
    {
        return description;
    }
}
