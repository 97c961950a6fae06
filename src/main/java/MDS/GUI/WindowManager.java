package MDS.GUI;

/**
 * Text helpers for the windows.
 */
public class WindowManager
{
    /**
     * Pads the string on the left with the fill character up to the given length; a longer
     * string is returned unchanged. extendString("42", '0', 5) gives "00042".
     */
    public static String extendString(String s, char fill, int length)
    {
        StringBuilder retVal = new StringBuilder();
        for (int i = s.length(); i < length; i++)
            retVal.append(fill);
        return retVal.append(s).toString();
    }
}
