/*
 * Undoes a station's association with this handler's node when a matching event-clear trap
 * arrives. A trap matches when its enterprise OID contains mdsinetmajoreventclear in any case and
 * its mdsINetEventObject binding mentions eventRemote. The station is then found by the MAC
 * carried in the trap.
 */
package MDS.Nodes;

import MDS.Nodes.Types.INetAPNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.Nodes.Types.Node;
import MDS.Traps.MDSTrapInfo;
import MDS.Traps.MDSVarBind;

public class TrapHandlerINetDisAssociate extends TrapHandler
{
    public TrapHandlerINetDisAssociate(Node theNode)
    {
        super(theNode);
    }

    @Override
    public String getName()
    {
        return "INet DisAssociate Trap";
    }

    @Override
    protected boolean equal(MDSTrapInfo info)
    {
         boolean retVal=false;
        if (info.sEnterpriseOid.toLowerCase().contains("mdsinetmajoreventclear"))
        {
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
            rxDisAssociate(info);
    }

    private void rxDisAssociate(MDSTrapInfo info)
    {
        String remoteMacAddress = null;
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
          try{
          INetStaNode remoteNode = (INetStaNode)NodeMediator.getNodeByMAC(remoteMacAddress);
           // An unknown MAC leaves every node unchanged.
           if (remoteNode != null)
           {
              // The AP serial is cleared only if it still names this node, so a station that has
              // already joined another AP keeps it; this node's list is pruned either way.
              if (remoteNode.getAPSerial().equals(node.getSerialNumber()))
                remoteNode.setAPSerial("");
              ((INetAPNode)node).removeAssociatedRemote(remoteNode.getSerialNumber());
           }
          } catch (ClassCastException e) {}
      }
    }
}
