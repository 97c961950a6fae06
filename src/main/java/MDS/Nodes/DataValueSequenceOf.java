package MDS.Nodes;

/**
 * A SEQUENCE OF, such as a table. It first knows only the name of its entry type; DefinitionFactory
 * later sets the entry sequence itself.
 */
public class DataValueSequenceOf extends DataValueElement
{
    static final long serialVersionUID = -3245897000171259931L;

    String sequenceName;
    DataValueSequence sequence;

    protected DataValue copy(DataValue dv)
    {
        ((DataValueSequenceOf)dv).sequenceName = sequenceName;
        ((DataValueSequenceOf)dv).sequence = sequence;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueSequenceOf());
    }

    public String getType()
    {
        return "Sequence Of";
    }

    public void setSequenceName(String name)
    {
        sequenceName = name;
    }

    public String getSequenceString()
    {
        return sequenceName;
    }

    public void setSequence(DataValueSequence seq)
    {
        sequence = seq;
    }
}
