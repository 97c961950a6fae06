package MDS.Nodes;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A register that carries a signed integer in fixed units; the value is that integer times the
 * scale, e.g. a raw 138 with scale 0.1 is 13.8.
 */
public class DataValueScaleInteger extends DataValue
{
    static final long serialVersionUID = 5019274469380123766L;

    double scale = 1;
    Double value;

    public DataValueScaleInteger()
    {
    }

    public DataValueScaleInteger(double dScale)
    {
        scale = dScale;
    }

    protected DataValue copy(DataValue dv)
    {
        ((DataValueScaleInteger)dv).scale = scale;
        ((DataValueScaleInteger)dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy()
    {
        return copy(new DataValueScaleInteger());
    }

    public String getType()
    {
        return "Scale Integer";
    }

    public Double getValue()
    {
        return value;
    }

    /**
     * sValue is the raw integer as decimal text. The product is taken in decimal, so 3 with
     * scale 0.1 gives 0.3 rather than 0.30000000000000004.
     */
    public void setValue(String sValue)
    {
        value = new BigDecimal(Integer.parseInt(sValue)).multiply(BigDecimal.valueOf(scale)).doubleValue();
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
