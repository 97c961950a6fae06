/*
 * Serializable holder for a map node's on-screen location, plus a device identifier and address
 * string.
 */
package MDS.GUI.Nodes;

import java.awt.Point;
import java.io.Serializable;

public class MapNodeViewProperties implements Serializable {
    final static long serialVersionUID = -5569220454087127464l;
    public Point mapLocation = new Point();
    public String deviceIdentifier;
    public String deviceAddress;
}
