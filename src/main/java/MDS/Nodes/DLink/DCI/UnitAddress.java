package MDS.Nodes.DLink.DCI;

/**
 * Unit address field: four hex characters, e.g. unit 300 is "012C".
 */
public class UnitAddress extends DataType {

    protected UnitAddress(int address) throws Exception {
        setValue(address);
    }

    protected UnitAddress(byte[] bAddress) {
        setValue(bAddress);
    }

    /**
     * The address every unit accepts.
     */
    protected static UnitAddress getBroadcastAddress() {
        return new UnitAddress("FFFF".getBytes());
    }

    /**
     * The address of the master unit the DCI is attached to.
     */
    protected static UnitAddress getThisUnitAddress() {
        return new UnitAddress("0000".getBytes());
    }

    public int getValue() {
        return Integer.parseInt(sValue, 16);
    }

    @Override
    protected int getNumOfBytes() {
        return 4;
    }
}
