package MDS.Nodes.Types;

/**
 * Marks a node that is a remote radio, reached through or served by an access point.
 */
public interface RemoteInterface
{
}
