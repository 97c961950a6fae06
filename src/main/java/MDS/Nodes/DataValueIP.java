package MDS.Nodes;

import MDS.Exceptions.MDSBadValueException;

/**
 * An IP address in dotted text, sent over SNMP as an IpAddress.
 */
public class DataValueIP extends DataValueString
{
    static final long serialVersionUID = 6197408553260917046L;

    public DataValueIP()
    {
    }

    /**
     * @throws MDSBadValueException if the text is not a dotted IPv4 address, e.g. "10.4.1.300"
     */
    public DataValueIP(String sValue) throws MDSBadValueException
    {
        String[] parts = sValue.split("\\.", -1);
        boolean valid = parts.length == 4;
        for (int i = 0; valid && i < parts.length; i++)
            valid = parts[i].matches("\\d{1,3}") && Integer.parseInt(parts[i]) < 256;
        if (!valid)
            throw new MDSBadValueException("Not an IP address: " + sValue);
        setValue(sValue);
    }

    public DataValue copy()
    {
        return copy(new DataValueIP());
    }

    public String getType()
    {
        return "IP Address";
    }
}
