package MDS.Nodes.DLink.DCI;

/**
 * First byte of a frame. The letter gives the kind: 'G' get, 'P' put, 'S' signal, 'R' success
 * response, 'F' failure response. Upper case is active, lower case passive, and 'U' marks a message
 * not yet made active or passive.
 */
public class Tag {

    private char cTag;

    protected Tag(char tag) {
        cTag = tag;
    }

    public char getTag() {
        return cTag;
    }

    public static boolean isGetMessage(char tag) {
        return Character.toUpperCase(tag) == 'G';
    }

    public static boolean isPutMessage(char tag) {
        return Character.toUpperCase(tag) == 'P';
    }

    public static boolean isSignalMessage(char tag) {
        return Character.toUpperCase(tag) == 'S';
    }

    public static boolean isSuccessMessage(char tag) {
        return Character.toUpperCase(tag) == 'R';
    }

    public static boolean isFailureMessage(char tag) {
        return Character.toUpperCase(tag) == 'F';
    }

    public static boolean isResponseMessage(char tag) {
        return isSuccessMessage(tag) || isFailureMessage(tag);
    }

    /**
     * 'U' is neither active nor passive.
     */
    public static boolean isActiveMessage(char tag) {
        return "GPSRF".indexOf(tag) >= 0;
    }

    public static boolean isPassiveMessage(char tag) {
        return "gpsrf".indexOf(tag) >= 0;
    }

    /**
     * The forms below read the tag from byte 0 of a received frame.
     */
    public static boolean isGetMessage(byte[] data) {
        return isGetMessage((char) data[0]);
    }

    public static boolean isPutMessage(byte[] data) {
        return isPutMessage((char) data[0]);
    }

    public static boolean isSignalMessage(byte[] data) {
        return isSignalMessage((char) data[0]);
    }

    public static boolean isSuccessMessage(byte[] data) {
        return isSuccessMessage((char) data[0]);
    }

    public static boolean isFailureMessage(byte[] data) {
        return isFailureMessage((char) data[0]);
    }

    public static boolean isResponseMessage(byte[] data) {
        return isResponseMessage((char) data[0]);
    }

    public static boolean isActiveMessage(byte[] data) {
        return isActiveMessage((char) data[0]);
    }
}
