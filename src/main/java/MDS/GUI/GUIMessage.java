package MDS.GUI;

import java.io.Serializable;

/**
 * A status or error text for the user, with its source, a kind and a poll type.
 */
public class GUIMessage implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Kinds. */
    public static final int ERROR = 0;
    public static final int ADDTEXT = 1;
    public static final int POLL = 2;
    public static final int POLLCOMPLETE = 3;

    /** Poll types. */
    public static final int NONE = 0;
    public static final int PERFORMANCE = 1;
    public static final int CONNECTIVITY = 2;
    public static final int AVAILABILITY = 3;

    public final String source;
    public final int type;
    public final int pollType;
    public final String text;

    public GUIMessage(String src, int nType, int nPollType, String sText)
    {
        source = src;
        type = nType;
        pollType = nPollType;
        text = sText;
    }
}
