/*
 * Holds a raw string value under the type name "Element". setValue stores it and stamps the
 * collection time, and copy passes the same value reference into the new instance.
 */
package MDS.Nodes;

import java.util.Date;

public class DataValueElement extends DataValue {
    final static long serialVersionUID = 8350902699803093805l;
    /**
     * Null until setValue runs.
     */
    Object value;

    public DataValueElement() {
    }

    public DataValueElement(String value) {
        setValue(value);
    }

    protected DataValue copy(DataValue dv) {
        ((DataValueElement) dv).value = value;
        super.copy(dv);
        return dv;
    }

    public DataValue copy() {
        return copy(new DataValueElement());
    }


    public String getType() {
        return "Element";
    }

    public Object getValue() {
        return value;
    }

    public void setValue(String sValue) {
        value = sValue;
        setCollectionTime(new Date(System.currentTimeMillis()));
    }
}
