package MDS.Nodes;

/**
 * Object which described all of the properties of the node.  Objects of this type are serialized when 
 * the application shuts down so that structures don't have to be rebuilt.
 */
public class NodeProperties extends DeviceProperties implements java.io.Serializable {
    /**
     * Changing this value makes previously saved instances fail to deserialize.
     */
    static final long serialVersionUID = 4069468893455773574L;
    public String serialNumber;
    public String deviceAddress;    
    public String [] macAddress;
    public boolean bStatic;
    public String sType;
    public String sAPSerial;
    public String sName;
    public java.util.Collection values;       
    public java.util.Vector pollParams;
    public HardwareProperties hardwareProperties;
    public boolean bPerformancePoll, bConnectivityPoll;
    public java.io.File fCustomIcon;
    /**
     * Equality is by serial number only. Throws NullPointerException if the other object's serial
     * is null.
     */
    public boolean equals(Object o) {
        boolean retVal = false;
        if (o instanceof NodeProperties)
            if (((NodeProperties) o).serialNumber.equals(serialNumber))
                retVal = true;
        return retVal;
    }
    public String toString() {
        String retVal = "Type=" + sType + " Serial=" + serialNumber + " Address=" + deviceAddress +" MAC="+java.util.Arrays.toString(macAddress)+ " PollParams=" + pollParams;
        return retVal;
    }
}
