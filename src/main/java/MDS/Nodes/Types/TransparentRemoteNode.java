package MDS.Nodes.Types;

/**
 * Marks a transparent (D-Link) radio type that can be a remote of its link.
 */
public interface TransparentRemoteNode
{
}
