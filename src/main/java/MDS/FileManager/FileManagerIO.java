package MDS.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Files of the service: serialized objects and text logs under the data folder, and the keys of
 * the settings file.
 */
public class FileManagerIO
{
    /** Settings keys: performance and availability poll interval in minutes. */
    public static final String perfAvailPoll = "perfAvailPollMinutes";
    /** Connectivity poll interval in seconds. */
    public static final String connPoll = "connPollSeconds";
    /** SNMP timeout in seconds. */
    public static final String snmpTimeout = "snmpTimeoutSeconds";

    public static final String definitionsFile = "definitions.dat";
    public static final String nodesFile = "nodes.dat";

    /** Folder that file names resolve against; the start sets it from the settings key "dataDir". */
    public static File dataDir = new File("data");

    /**
     * Reads the one serialized object stored in the named file.
     */
    public static Object openFile(String name) throws ClassNotFoundException, FileNotFoundException, IOException
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dataDir, name))))
        {
            return in.readObject();
        }
    }

    /**
     * Replaces the named file with the serialized object.
     */
    public static void saveFile(String name, Object obj) throws FileNotFoundException, IOException
    {
        dataDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dataDir, name))))
        {
            out.writeObject(obj);
        }
    }

    /**
     * Appends the text as one line to the named log file; a failure is only printed.
     */
    public static void logText(String text, String name)
    {
        dataDir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dataDir, name), true))
        {
            out.write(text + '\n');
        }
        catch (IOException ex)
        {
            System.err.println("Unable to log to " + name + ": " + ex.getMessage());
        }
    }

    /**
     * Writes the text to the file, replacing it; its folder is created if missing.
     */
    public static void writeTextFile(String text, File file) throws IOException
    {
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file))
        {
            out.write(text);
        }
    }
}
