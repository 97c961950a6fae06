package MDS.Nodes.DLink.DCI;

/**
 * Exception code a failure response carries in place of data, two hex characters; 6 means the
 * channel could not be opened.
 */
public class ExceptionCode extends DataType {

    protected ExceptionCode(int code) throws Exception {
        setValue(code);
    }

    protected ExceptionCode(byte[] bCode) {
        setValue(bCode);
    }

    protected int getValue() {
        return Integer.parseInt(sValue, 16);
    }

    @Override
    protected int getNumOfBytes() {
        return 2;
    }
}
