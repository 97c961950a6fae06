package MDS.Nodes;

import java.util.Vector;

/**
 * A SEQUENCE, such as a table entry. The MIB gives the names of its members first; once the
 * whole MIB is read, DefinitionFactory moves the member definitions into it.
 */
public class DataValueSequence extends DataValueElement
{
    static final long serialVersionUID = 1893550614467731208L;

    Vector<String> sequenceNames = new Vector<String>();
    Vector<DataValue> sequence = new Vector<DataValue>();

    /**
     * The member lists are shared with the copy.
     */
    protected DataValue copy(DataValue dv)
    {
        ((DataValueSequence)dv).sequenceNames = sequenceNames;
        ((DataValueSequence)dv).sequence = sequence;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueSequence());
    }

    public String getType()
    {
        return "Sequence";
    }

    public void addToSequenceString(String name)
    {
        sequenceNames.add(name);
    }

    public String[] getSequenceStringArray()
    {
        return sequenceNames.toArray(new String[sequenceNames.size()]);
    }

    public void addToSequence(DataValue dv)
    {
        sequence.add(dv);
    }
}
