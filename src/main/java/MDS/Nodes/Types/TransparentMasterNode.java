package MDS.Nodes.Types;

/**
 * Marks a transparent (D-Link) radio type that can be the master of its link.
 */
public interface TransparentMasterNode
{
}
