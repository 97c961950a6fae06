package MDS.Nodes;

import MDS.Traps.TrapFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * What the definitions file stores: DefinitionFactory's collections and, in defs, the trap
 * definitions of TrapFactory.
 */
public class DefinitionsFile implements Serializable
{
    static final long serialVersionUID = -1191316306413855052L;

    Vector<Module> moduleCollection;
    HashMap<String, DataValue> valueCollection;
    HashMap<String, DeviceDefinition> deviceCollection;
    public TrapFactory defs;
}
