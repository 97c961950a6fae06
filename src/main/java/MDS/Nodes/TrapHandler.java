/*
 * Base for trap handlers tied to one node; process is given a trap, and subclasses test it with
 * equal before acting.
 */
package MDS.Nodes;

import MDS.Nodes.Types.Node;
import MDS.Traps.MDSTrapInfo;

public abstract class TrapHandler
{
    protected Node node;

    public TrapHandler(Node theNode)
    {
        node = theNode;
    }

    public abstract String getName();

    protected abstract boolean equal(MDSTrapInfo info);

    public abstract void process(MDSTrapInfo info);

}
