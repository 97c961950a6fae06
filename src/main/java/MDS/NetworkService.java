package MDS;

import MDS.FileManager.FileManagerIO;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.NetworkManager;
import MDS.Traps.TrapManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Starts the network management service: reads the settings file (first argument, else
 * mds.properties), starts the SNMP manager and its trap listener, builds and saves the definitions
 * on a first start, then creates the network manager (poll engine, definitions, nodes) and the
 * trap manager, and runs until stopped.
 */
public class NetworkService
{
    public static void main(String[] args) throws Exception
    {
        Properties props = new Properties();
        try(FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "mds.properties"))
        {
            props.load(in);
        }
        start(props);
        System.err.println("Network service running");
        Thread.currentThread().join();
    }

    /**
     * Starts the service's parts from the given settings and returns the network manager.
     */
    public static NetworkManager start(Properties props) throws Exception
    {
        FileManagerIO.dataDir = new File(props.getProperty("dataDir", "data"));
        MDSSnmpManager.start();

        if(!new File(FileManagerIO.dataDir, FileManagerIO.definitionsFile).exists())
        {
            System.err.println("Building the definitions file");
            DefinitionFactory.compileDirectory(new File(props.getProperty("mibDir", "mibs")));
            DefinitionFactory.compileRegisterTable(new File(props.getProperty("registerTable", "registers.txt")));
            NetworkManager.saveDefinitions();
        }
        NetworkManager manager = new NetworkManager(props);
        new TrapManager(props);
        return manager;
    }
}
