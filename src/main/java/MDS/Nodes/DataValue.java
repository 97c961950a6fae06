package MDS.Nodes;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of every data definition and value. A definition carries the name, identifier (an OID, or
 * a register number for transparent radios), access, status and description; a value also carries
 * the time it was collected. Subclasses decide how text is turned into their value.
 */
public abstract class DataValue implements Serializable
{
    static final long serialVersionUID = 4419236310675329410L;

    String name;
    String identifier;
    /**
     * Codes as DefinitionFactory sets them: 0 not accessible, 1 read-only, 2 read-write,
     * 3 write-only, 5 read-create.
     */
    int access;
    /**
     * 0 current, 1 deprecated, 2 mandatory, 3 obsolete, 4 optional.
     */
    int status;
    String description;
    Date collectionTime;

    public abstract String getType();

    public abstract Object getValue();

    public abstract void setValue(String sValue);

    /**
     * Returns a copy that can take its own value without changing this one.
     */
    public abstract DataValue copy();

    /**
     * Fills dv with the fields of this base class; subclasses copy their own fields first.
     */
    protected DataValue copy(DataValue dv)
    {
        dv.name = name;
        dv.identifier = identifier;
        dv.access = access;
        dv.status = status;
        dv.description = description;
        dv.collectionTime = collectionTime;
        return dv;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String sName)
    {
        name = sName;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(String sIdentifier)
    {
        identifier = sIdentifier;
    }

    public void setAccess(int nAccess)
    {
        access = nAccess;
    }

    public void setStatus(int nStatus)
    {
        status = nStatus;
    }

    public void setDescription(String sDescription)
    {
        description = sDescription;
    }

    public Date getCollectionTime()
    {
        return collectionTime;
    }

    public void setCollectionTime(Date time)
    {
        collectionTime = time;
    }

    /**
     * The value as text, also the text written to a transparent radio's register.
     */
    public String toDataString()
    {
        return String.valueOf(getValue());
    }

    /**
     * The value as shown to the user.
     */
    public String toDisplayString()
    {
        return toDataString();
    }
}
