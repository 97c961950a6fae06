package MDS.Nodes.DLink.DCI;

/**
 * Event code of a signal, two hex characters: 1 open channel request, 2 channel open, 3 close
 * request, 4 channel closed.
 */
public class EventCode extends DataType {

    protected EventCode(int code) throws Exception {
        setValue(code);
    }

    protected EventCode(byte[] bCode) {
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
