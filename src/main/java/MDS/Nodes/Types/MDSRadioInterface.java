package MDS.Nodes.Types;

/**
 * Marks a node that is an MDS radio without being an MDSRadioNode, such as a remote reached
 * through its access point.
 */
public interface MDSRadioInterface
{
}
