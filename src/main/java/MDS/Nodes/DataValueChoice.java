package MDS.Nodes;

/**
 * A CHOICE value; whichever alternative is present is kept as its text.
 */
public class DataValueChoice extends DataValueElement
{
    static final long serialVersionUID = -6630154794127203322L;

    public DataValue copy()
    {
        return copy(new DataValueChoice());
    }

    public String getType()
    {
        return "Choice";
    }
}
