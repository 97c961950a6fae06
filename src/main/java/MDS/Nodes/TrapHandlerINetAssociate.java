/*
 * Moves a wireless station's association to this handler's node when a remote-station event trap
 * arrives. equal accepts a trap whose enterprise OID contains mdsinetmajoreventset in any case and
 * whose mdsINetEventObject binding mentions eventRemote. rxAssociate then finds the station by the
 * MAC carried in the trap, drops it from its previous AP's list and records this node as its AP on
 * both sides.
 */
package MDS.Nodes;

import MDS.Nodes.Types.INetAPNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.Nodes.Types.Node;
import MDS.Traps.MDSTrapInfo;
import MDS.Traps.MDSVarBind;

public class TrapHandlerINetAssociate extends TrapHandler
{
    
    public TrapHandlerINetAssociate(Node theNode)
    {
        super(theNode);
    }

    @Override
    public String getName()
    {
        return "INet Associate Trap";
    }

    @Override
    protected boolean equal(MDSTrapInfo info)
    {
        boolean retVal=false;
        if (info.sEnterpriseOid.toLowerCase().contains("mdsinetmajoreventset"))
        {
            // Scans every binding; a single match is enough.
            for (int i=0;i<info.vVarBinds.size();i++)
            {
                MDSVarBind vb = (MDSVarBind)info.vVarBinds.get(i);
                if (vb.getName().equals("mdsINetEventObject") && vb.getVariable().contains("eventRemote"))
                    retVal=true;
            }
        }
        return retVal;
    }

    @Override
    public void process(MDSTrapInfo info)
    {
        if (equal(info))
            rxAssociate(info);
    }

    private void rxAssociate(MDSTrapInfo info)
    {
        String remoteMacAddress = null;
        // If several bindings carry the MAC, the last one is used.
        for (int i=0;i<info.vVarBinds.size();i++)
        {
            MDSVarBind vb = (MDSVarBind)info.vVarBinds.get(i);
            if (vb.getName().equals("inetRemoteMACAddress"))
            {
                remoteMacAddress = vb.getVariable();
            }
        }
      if (remoteMacAddress != null)
      {
          // A node of another type raises ClassCastException and the trap is dropped. A remote not
          // found ends in a printed NullPointerException, and the steps after it are skipped; an
          // old AP not found has nothing to drop.
          try{
          System.err.println("Associate "+remoteMacAddress+ " to " + node.getSerialNumber());
          INetStaNode remoteNode = (INetStaNode)NodeMediator.getNodeByMAC(remoteMacAddress);
          if (remoteNode == null)
          {
              System.err.println("Could Not Find " + remoteMacAddress);
              System.err.println(NodeMediator.toStringSerialMAC());
          }
          else
          {
              System.err.println("Found " + remoteMacAddress);
          }
          System.err.println("Remote Node AP Serial is "+remoteNode.getSerialNumber());
           // An empty AP serial means the station had no previous AP to detach from.
           if (!remoteNode.getAPSerial().equals(""))
           {
               INetAPNode oldAP = (INetAPNode)NodeMediator.getNodeBySerial(remoteNode.getAPSerial());
               if (oldAP != null)
                   oldAP.removeAssociatedRemote(remoteNode.getSerialNumber());
           }
           // The station's AP serial and this AP's list are updated together, so each side names
           // the other.
           remoteNode.setAPSerial(node.getSerialNumber());
           ((INetAPNode)node).addAssociatedRemote(remoteNode.getSerialNumber());
          } catch (ClassCastException e) {}
          catch (NullPointerException e)
          {
              e.printStackTrace();
          }
      }
    }
}
