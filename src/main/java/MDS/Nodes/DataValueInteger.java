/*
 * Holds one signed integer plus an optional table from numbers, as decimal strings, to names, so a
 * value can be set by number or by name and printed by name where one exists.
 */
package MDS.Nodes;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 *
 * The integer is a signed 32-bit integer
 */
public class DataValueInteger extends DataValue
{
		static final long serialVersionUID = -1975521864555689306L;

    Integer value;
    HashMap<String, String> namedNumbers = new HashMap<String, String>(); //Map from number to name
    int length;

    public DataValueInteger()
    {
    }

	public DataValueInteger(int nValue)
	{
		setValue(nValue+"");
	}

	public DataValueInteger(String sValue)
	{
		setValue(sValue);
	}

    /**
     * The namedNumbers reference is assigned rather than rebuilt, so the copy and the original
     * share one map.
     */
    @Override
    protected DataValue copy(DataValue dv)
    {
    	((DataValueInteger)dv).value = value;
        ((DataValueInteger)dv).length = length;
        ((DataValueInteger)dv).namedNumbers = namedNumbers;
    	super.copy(dv);
    	return dv;
    }

    @Override
    public DataValue copy()
    {
    	return copy(new DataValueInteger());
    }

    @Override
    public String getType()
    {
        return "Integer";
    }
    @Override
    public Object getValue()
    {
        return value;
    }

    @Override
	public void setValue(String sValue)
	{
		// Decimal text is tried first, else the text is looked up as a name: with "1" mapped to
		// "up", setValue("up") stores 1. An unknown name yields null, and new Integer(null) throws
		// NumberFormatException.
		try
		{
			value = new Integer(sValue);
		}
		catch(NumberFormatException e)
		{
			//It isn't a number so get the number from a name
			String nn = getNumberByName(sValue);
			value = new Integer(nn);
		}

		// Reached only after a parse succeeds, so a failed set leaves the old collection time.
		setCollectionTime(new Date(System.currentTimeMillis()));
	}

    public void addNamedNumber(String num, String name)
    {
        namedNumbers.put(num, name);
    }

    public String getNameByNumber(String num)
    {
        String retVal = namedNumbers.get(num);
        // Numbers without a name print as themselves, so 7 gives "7".
        if(retVal == null) retVal = num;
        return retVal;
    }

    public String getNumberByName(String name)
    {
        if(namedNumbers.containsValue(name))
        {
            Set keys = namedNumbers.keySet();
            Iterator iter = keys.iterator();

            while(iter.hasNext())
            {
                String tempNumber = (String)iter.next();
                // If two numbers share a name, the one the HashMap iterates first wins.
                if(namedNumbers.get(tempNumber).equals(name))
                {
                    return tempNumber;
                }
            }
        }
        return null;
    }

    public void setLength(int len)
    {
        length = len;
    }

    public int getLength()
    {
        return length;
    }

    @Override
	public String toDataString()
	{
        return getNameByNumber(value.toString());
    }
}
