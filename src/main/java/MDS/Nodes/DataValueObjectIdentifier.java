package MDS.Nodes;

/**
 * An OBJECT IDENTIFIER value in dotted text, sent over SNMP as an OID.
 */
public class DataValueObjectIdentifier extends DataValueString
{
    static final long serialVersionUID = -5528019722304718353L;

    public DataValue copy()
    {
        return copy(new DataValueObjectIdentifier());
    }

    public String getType()
    {
        return "Object Identifier";
    }
}
