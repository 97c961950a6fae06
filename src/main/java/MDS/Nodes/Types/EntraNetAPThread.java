package MDS.Nodes.Types;

import MDS.Mediator.MDSMediator;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;

/**
 * Tracks the remotes of an EntraNet access point. At once and then every TRACK_INTERVAL it reads
 * the remotes connected to the AP; for each remote that is not yet a node it asks the network manager
 * to add one (an AddNode whose parameter is the setAP command) and waits for the reply, then hands
 * the list to the AP, which tells the remotes that it is their AP (an address that is no node would
 * end in NodeMediator's MAC lookup). It ends once the AP is no longer the node registered under its
 * serial number.
 */
public class EntraNetAPThread extends Thread
{
    /** Time between two reads of the AP's remote table, in milliseconds */
    private static final long TRACK_INTERVAL = 60000;

    private EntraNetAPNode ap;

    public EntraNetAPThread(EntraNetAPNode ap)
    {
        super("EntraNetAPThread");
        this.ap = ap;
        setDaemon(true);
    }

    public void run()
    {
        do
        {
            String[] remotes = ap.getConnectedRemoteList();
            for (int i = 0; remotes != null && i < remotes.length; i++)
            {
                // Remotes are addressed as "e_" + unit ID, so unit 5 is "e_5".
                String address = "e_" + remotes[i];
                if (!NodeMediator.containsAddress(address))
                {
                    NodeCommand setAP = new NodeCommand(address, ap.getColleagueID(), "setAP", ap.getColleagueID());
                    MDSMediator.sendAndReceive(new NodeCommand("Network", ap.getColleagueID(), "AddNode", setAP));
                }
            }
            ap.setRemoteList(remotes);
            try
            {
                sleep(TRACK_INTERVAL);
            }
            catch (InterruptedException ex)
            {
                return;
            }
        }
        while (NodeMediator.getNodeBySerial(ap.getSerialNumber()) == ap);
    }
}
