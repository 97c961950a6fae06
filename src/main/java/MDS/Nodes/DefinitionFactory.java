package MDS.Nodes;

import MDS.Exceptions.MDSException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.Nodes.Types.Node;
import MDS.Nodes.Types.TransNetNode;
import MDS.Nodes.Types.TransparentNode;
import MDS.Nodes.Types.X710Node;
import MDS.Nodes.Types.X790Node;
import MDS.Nodes.Types.X810Node;
import MDS.Traps.TrapFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import net.percederberg.mibble.Mib;
import net.percederberg.mibble.MibLoader;
import net.percederberg.mibble.MibLoaderException;
import net.percederberg.mibble.MibSymbol;
import net.percederberg.mibble.MibType;
import net.percederberg.mibble.MibTypeSymbol;
import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.snmp.SnmpAccess;
import net.percederberg.mibble.snmp.SnmpModuleIdentity;
import net.percederberg.mibble.snmp.SnmpNotificationType;
import net.percederberg.mibble.snmp.SnmpObjectType;
import net.percederberg.mibble.snmp.SnmpStatus;
import net.percederberg.mibble.snmp.SnmpTrapType;
import net.percederberg.mibble.type.BitSetType;
import net.percederberg.mibble.type.BooleanType;
import net.percederberg.mibble.type.ChoiceType;
import net.percederberg.mibble.type.ElementType;
import net.percederberg.mibble.type.IntegerType;
import net.percederberg.mibble.type.NullType;
import net.percederberg.mibble.type.ObjectIdentifierType;
import net.percederberg.mibble.type.RealType;
import net.percederberg.mibble.type.SequenceOfType;
import net.percederberg.mibble.type.SequenceType;
import net.percederberg.mibble.type.StringType;

/**
 * DefinitionFactory is a factory that contains all of the definitions of
 * boards, and other nodes in the MDS.
 * The DefinitionFactory can also have MIB files added to it so that the
 * data definitions can be automatically constructed.
 * Ultimately, the DefinitionFactory stores multiple collections. One collection
 * is the collection of modules that are added through the MIB. The second collection
 * is the collection of all data definitions compiled from the MIBs, indexed by the OID.
 * This is in order to allow fast searching and retrieval rather than searching through
 * deep trees to find the data definition. Finally, there is a collection
 * which maps a device definition to the device type that it belongs to.
 * <br><br>
 * Definitions fetched from the factory are copies, so the actual data of a
 * DataValue can be changed without altering the stored definition.
 */
public class DefinitionFactory
{
    //This collection is the collection of all modules if MIB files were used
    private static Vector<Module> moduleCollection = new Vector<Module>();
    //Valuecollection is a collection of all data value definitions indexed by the identifier
    private static HashMap<String, DataValue> valueCollection = new HashMap<String, DataValue>();
    //Device definitions indexed by String of the node type that that device applies to
    private static HashMap<String, DeviceDefinition> deviceCollection = new HashMap<String, DeviceDefinition>();

    /**
     * Fetches the definition of a data value for a particular node. This is necessary
     * to use instead of the getDefinition(String Type) because of the Transparent,
     * which contains definitions of many other nodes
     * @param name Name of the data value
     * @param node Actual node instance
     * @return The data definition
     * @throws MDS.Exceptions.MDSNotFoundException Throws this if there is no
     *         data definition found for that data name
     */
    public static DataValue getDefinition(Node node, String name) throws MDSNotFoundException
    {
        // The type comes from the node instance, so each node resolves against its own device
        // definition.
        return getDefinition(node.getThisType(), name);
    }

    /**
     * Fetches the definition of a data value for a NODE_TRANSPARENT. This is necessary because the
     * definition names are not specific to the node.
     * @param name Name of the data value
     * @return The data definition
     * @throws MDS.Exceptions.MDSNotFoundException Throws this if there is no
     *         data definition found for that data name
    */
    public static DataValue getDefinitionTransparent(String name) throws MDSNotFoundException
    {
        DataValue retVal = null;

        // The types are tried in this order, and the first one that defines the name wins. A name
        // defined for several of these types always resolves to the earliest type listed.
        String[] types =
            {TransparentNode.getType(), X710Node.getType(), TransNetNode.getType(), X790Node.getType(), X810Node.getType()};
        for(int i=0; i<types.length; i++)
        {
            try
            {
                retVal = getDefinition(types[i], name);
            }
            catch(MDSNotFoundException ex)
            {
                //Not defined for this type, try the next one
            }
            if(retVal != null) break;
        }
        if(retVal == null)
            throw new MDSNotFoundException(name);
        return retVal;
    }

    /**
     * Fetches the definition of a data value directly through the types. This should
     * only be necessary to use when dealing directly with a node. This public but
     * really shouldn't be needed. The getDefinition(Node node, String name) method is
     * the prefered method. This would not work correctly for the Transparent, which
     * contains the definitions of variables for another node.
     * @param name Name of the data value
     * @param nodeType Type of node
     * @return The data definition
     * @throws MDS.Exceptions.MDSNotFoundException Throws this if there is no
     *         data definition found for that data name
     */
    public static DataValue getDefinition(String nodeType, String name) throws MDSNotFoundException
    {
        //First search collection for the node collection
        DeviceDefinition def = deviceCollection.get(nodeType);
        if(def == null)
        {
            throw new MDSNotFoundException("Device is not defined");
        }

        DataValue retVal = def.search(name);
        // A copy is returned so callers can set its value without altering the stored definition.
        return(retVal.copy());
    }

    /**
     * Searches for a parameter by the OID of the parameter
     * @param oid OID Identifier of the parameter to find
     * @return Returns the copy of the data value
     * @throws MDSNotFoundException Thrown if parameter cannot be found
     */
    public static DataValue getDefinitionByOID(String oid) throws MDSNotFoundException
    {
        DataValue retVal = valueCollection.get(oid);
        if(retVal == null)
            throw new MDSNotFoundException("Did not find definition for "+oid);
        // The map is keyed by the dotted OID string that buildDataValue stores as the identifier.
        return retVal.copy();
    }

    /**
     * Fetches all data definitions of a device type
     * @param nodeType Type of node
     * @return All data definitions of the device, or null if the device is not defined
     */
    public static DataValue[] getAllDataDefinitions(String nodeType)
    {
        DeviceDefinition def = deviceCollection.get(nodeType);
        if(def != null)
            return def.getAllDataValues();
        else
            return null;
    }

    public static String[] getAllDeviceCollections()
    {
        // The order of the returned type names follows HashMap iteration and is unspecified.
        Set x = deviceCollection.keySet();
        Iterator iter = x.iterator();
        String[] retVal = new String[x.size()];
        int i=0;
        while(iter.hasNext())
        {
            retVal[i] = (String)iter.next();
            i++;
        }

        return retVal;
    }

    /**
     * Compiles all of the MIBs in a directory; subdirectories are skipped. This is used in preference
     * to compileMIB if all MIBs are in the same directory because the compiler must know where all
     * of them are to fetch dependencies
     * @param dir Directory to search for MIBs
     */
    public static void compileDirectory(File dir) throws MDSException
    {
        // If dir is not a readable directory, listFiles returns null and the loop throws
        // NullPointerException. An MDSException from any file stops the remaining files from being
        // compiled.
        File[] files = dir.listFiles();
        for(int i=0; i<files.length; i++)
        {
            if(!files[i].isDirectory())
            {
                compileMib(files[i]);
            }
        }
    }

    public static void addModule(Module mod)
    {
        moduleCollection.add(mod);
    }

    public static void addDataValue(DataValue dv)
    {
        valueCollection.put(dv.getIdentifier(), dv);
    }

    /**
     * Builds the register modules of the transparent radios from a plain table whose lines read
     * module;register;kind;name, where kind names a DataValue class (Integer for DataValueInteger)
     * and the register number is the identifier. Lines starting with # are skipped.
     */
    public static void compileRegisterTable(File file) throws MDSException, IOException
    {
        for(String line : java.nio.file.Files.readAllLines(file.toPath()))
        {
            String[] field = line.split(";");
            if(line.startsWith("#") || field.length < 4)
                continue;
            Module mod = getModule(field[0]);
            if(mod == null)
            {
                mod = new Module(field[0]);
                addModule(mod);
            }
            DataValue val;
            try
            {
                val = (DataValue)Class.forName("MDS.Nodes.DataValue"+field[2]).getDeclaredConstructor().newInstance();
            }
            catch(ReflectiveOperationException ex)
            {
                throw new MDSException("Unknown Syntax Type:"+field[2]);
            }
            val.setIdentifier(field[1]);
            val.setName(field[3]);
            addDataValue(val);
            mod.addDataValue(val);
        }
    }

    public static void compileMib(File file) throws MDSException
    {
        // This placeholder collects objects that appear before any MODULE-IDENTITY. It is never
        // added to moduleCollection, so those values are reachable only through valueCollection.
        Module thisModule = new Module("INIT");

        MibLoader loader = new MibLoader();
        File dir = file.getParentFile();
        // Adding the file's own directory lets the loader resolve imported MIBs that sit beside
        // it.
        loader.addDir(dir);

        Mib myMib = null;
        try
        {
            myMib = loader.load(file);
        }
        catch(MibLoaderException ex)
        {
            throw new MDSException(ex.getMessage());
        }
        catch(IOException ex)
        {
            throw new MDSException(ex.getMessage());
        }

        //Iterate through the MIB to construct the definitions
        Collection symbols = myMib.getAllSymbols();
        Iterator iter = symbols.iterator();

        while(iter.hasNext())
        {
            MibSymbol sym = (MibSymbol)iter.next();

            if(sym instanceof MibTypeSymbol)
            {
            }
            if(sym instanceof MibValueSymbol)
            {
                MibType type = ((MibValueSymbol)sym).getType();

                if(type instanceof SnmpModuleIdentity)
                {
                    //Create a new definition if you have a new module
                    thisModule = new Module(sym.getName());
                    // Each MODULE-IDENTITY starts a new module, and later object types in the file
                    // are attached to it.
                    moduleCollection.add(thisModule);
                }
                else if(type instanceof SnmpObjectType)
                {
                    DataValue val = buildDataValue(sym);
                    // The value is indexed by OID. A later MIB defining the same OID replaces the
                    // earlier entry.
                    valueCollection.put(val.getIdentifier(), val);
                    thisModule.addDataValue(val);
                }
                else if(type instanceof ObjectIdentifierType)
                {
                    //OID doesn't have a descriptive name so don't count it
                }
                else if(type instanceof SnmpNotificationType)
                {
                    //put trap definition into factory
                    TrapFactory.addTrapDefinition(sym, (SnmpNotificationType)type);
                }
                else if(type instanceof SnmpTrapType)
                {
                    //put trap definition into factory
                    TrapFactory.addTrapDefinition(sym, (SnmpTrapType)type);
                }
            }
        }
        //Refactor out sub-sequences
        DataValue[] values = thisModule.getAllDataValue();
        // Refactoring runs only after every symbol is read, because a sequence's members may be
        // declared after the sequence itself. Only the module current at the end of the file is
        // refactored. Values moved into sequences stay in valueCollection under their OIDs.
        for(int i=0; i<values.length; i++)
        {
            if(values[i] instanceof DataValueSequence)
                refactorDataValueSequence((DataValueSequence)values[i], thisModule);
            else if(values[i] instanceof DataValueSequenceOf)
                refactorDataValueSequenceOf((DataValueSequenceOf)values[i], thisModule);
        }
    }

    /**
     * Copies DataValues which are referred to by the DataValueSequence::sequences from
     * the module to the sequence then removes them from the module
     * @param seq DataValueSequence to be filled
     * @param mod Module to remove DataValues from
     */
    private static void refactorDataValueSequence(DataValueSequence seq, Module mod)
    {
        String[] names = seq.getSequenceStringArray();
        for(int i=0; i<names.length; i++)
        {
            try
            {
                // Names that are not in this module are skipped. The members that are found are
                // appended in the order the SEQUENCE lists them.
                DataValue moveValue = mod.getDataValue(names[i]);
                seq.addToSequence(moveValue);
                mod.removeDataValue(moveValue);
            }
            catch(MDSNotFoundException ex)
            {
                //Value is not in this module, skip it
            }
        }
    }

    /**
     * Moves the data value sequence from the module to the sequence
     * @param seqOf DataValueSequence to be filled
     * @param mod Module to remove DataValues from
     */
    private static void refactorDataValueSequenceOf(DataValueSequenceOf seqOf, Module mod)
    {
        String name = seqOf.getSequenceString();
        try
        {
            DataValue moveValue = mod.getDataValue(name);
            // The named value must be a DataValueSequence; otherwise the cast throws
            // ClassCastException out of compileMib.
            seqOf.setSequence((DataValueSequence)moveValue);
            mod.removeDataValue(moveValue);
        }
        catch(MDSNotFoundException ex)
        {
            //Sequence is not in this module, leave it
        }
    }

    /**
     * Creates a generic DataValue from the MIB symbol
     * @param sym MibSymbol to create the DataValue from
     * @return Returns a newly constructed DataValue from the symbol
     * @throws MDSException Thrown if there is an unknown syntax type
     */
    private static DataValue buildDataValue(MibSymbol sym) throws MDSException
    {
        MibType type  = ((MibValueSymbol)sym).getType();
        MibType syntax = ((SnmpObjectType)type).getSyntax();

        //Description of data value
        DataValue def = null;

        //Construct definition of the type and syntax
        if(syntax instanceof BitSetType)
            def = new DataValueBitSet();
        else if(syntax instanceof BooleanType)
            def = new DataValueBoolean();
        else if(syntax instanceof ChoiceType)
            def = new DataValueChoice();
        else if(syntax instanceof ElementType)
            def = new DataValueElement();
        else if(syntax instanceof IntegerType)
        {
            // Each enumerated label becomes a named number. For example, up(1) is stored as
            // addNamedNumber("1", "up").
            def = new DataValueInteger();
            //Parse through the syntax to determine if there are valid values that will be used by the DataValueInteger
            MibValueSymbol smybs[] = ((IntegerType)syntax).getAllSymbols();
            for(int i=0; i<smybs.length; i++)
            {
                String num = smybs[i].getValue().toString();
                String name = smybs[i].getName();
                ((DataValueInteger)def).addNamedNumber(num, name);
            }
        }
        else if(syntax instanceof NullType)
            def = new DataValueNull();
        else if(syntax instanceof ObjectIdentifierType)
            def = new DataValueObjectIdentifier();
        else if(syntax instanceof RealType)
            def = new DataValueReal();
        else if(syntax instanceof SequenceOfType)
        {
            def = new DataValueSequenceOf();
            //Fill with the name of the DataValueSequence that it replicates
            MibType mibType = ((SequenceOfType)syntax).getElementType();
            // Only the name of the referenced entry type is kept here; refactorDataValueSequenceOf
            // later swaps in the actual sequence.
            MibTypeSymbol symbol = mibType.getReferenceSymbol();
            ((DataValueSequenceOf)def).setSequenceName(symbol.getName());
        }
        else if(syntax instanceof SequenceType)
        {
            def = new DataValueSequence();
            //Fill in all of the sequences that this DataValues is composed of
            ElementType[] types = ((SequenceType)syntax).getAllElements();
            for(int i=0; i<types.length; i++)
            {
                ((DataValueSequence)def).addToSequenceString(types[i].getName());
            }
        }
        else if(syntax instanceof StringType)
            def = new DataValueString();
        else
            throw new MDSException("Unknown Syntax Type:"+syntax.getClass().getName());

        //Fill in basic information of the type
        def.setName(sym.getName());

        SnmpAccess access = ((SnmpObjectType)type).getAccess();
        // Access codes: read-create 5, read-only 1, read-write 2, write-only 3, and every other
        // access, such as not-accessible, is 0.
        if(access == SnmpAccess.READ_CREATE)
            def.setAccess(5);
        else if(access == SnmpAccess.READ_ONLY)
            def.setAccess(1);
        else if(access == SnmpAccess.READ_WRITE)
            def.setAccess(2);
        else if(access == SnmpAccess.WRITE_ONLY)
            def.setAccess(3);
        else
            def.setAccess(0);

        //Set status of the node
        SnmpStatus status = ((SnmpObjectType)type).getStatus();
        // Status codes: current 0, deprecated 1, mandatory 2, obsolete 3, optional 4. Any other
        // status leaves the default status untouched.
        if(status == SnmpStatus.CURRENT)
            def.setStatus(0);
        else if(status == SnmpStatus.DEPRECATED)
            def.setStatus(1);
        else if(status == SnmpStatus.MANDATORY)
            def.setStatus(2);
        else if(status == SnmpStatus.OBSOLETE)
            def.setStatus(3);
        else if(status == SnmpStatus.OPTIONAL)
            def.setStatus(4);


        String desc = ((SnmpObjectType)type).getDescription();
        //Replace new line with spaces in description
        desc = desc.replace('\n',' ');

        def.setDescription(desc);
        // This OID string is the key used in valueCollection and by getDefinitionByOID.
        def.setIdentifier(((MibValueSymbol)sym).getValue().toString());

        return def;
    }

    public static void assignMib(Node node, Module mib)
    {
        assignMib(node.getThisType(), mib);
    }

    public static void assignMib(String nodeType, Module mib)
    {
        //Fetch the DeviceDefinition for this node type
        DeviceDefinition def = deviceCollection.get(nodeType);
        if(def == null)
        {
            //Creates a new DeviceDefinition if it does not already exist
            def = new DeviceDefinition(nodeType);
            deviceCollection.put(nodeType, def);
        }
        // Keying on the Module object stops the same module from being added twice to one device
        // type.
        if(!def.dataDefinitions.containsKey(mib))
        {
            //Only add to definitions if it is not already added
            def.addModuleToDefinition(mib);
        }
    }

    /**
     * Fetches everything in all definitions in string format
     * @return String of all definitions formatted into a string
     */
    public static String toStringAllDefinitions()
    {
        String retVal = moduleCollection.size()+" Modules";
        Iterator<Module> iter = moduleCollection.iterator();
        while(iter.hasNext())
        {
            Module mod = iter.next();
            retVal += '\n' + mod.toString();
        }
        return retVal;
    }

    public static Module[] getAllModules()
    {
        Module[] retVal = new Module[moduleCollection.size()];
        int i=0;
        Iterator<Module> iter = moduleCollection.iterator();
        while(iter.hasNext())
        {
            Module mod = iter.next();
            retVal[i] = mod;
            i++;
        }
        return retVal;
    }

    /**
     * Returns module with the assigned name
     * @param sModuleName Name of module to search for
     * @return Module with that name, or null if there is no module with that name
     */
    public static Module getModule(String sModuleName)
    {
        Module next;
        Iterator<Module> iter = moduleCollection.iterator();
        while(iter.hasNext())
        {
            next = iter.next();
            if(next.getName().equals(sModuleName))
            {
                return next;
            }
        }
        return null;
    }

    /**
     * Loads data from a serializable copy of the definitions
     * @param f DefinitionFile to load from
     */
    public static void loadDefinitions(DefinitionsFile f)
    {
        // The file's collections are adopted by reference and replace everything defined so far.
        deviceCollection = f.deviceCollection;
        moduleCollection = f.moduleCollection;
        valueCollection = f.valueCollection;
    }

    /**
     * Saves all of the definition factory data in a serializable format so that it can
     * be saved.
     * @return DefinitionFile of all data defined in DefinitionFactory
     */
    public static DefinitionsFile saveDefinitions()
    {
        // The live collections are handed over without copying, so later changes show up in this
        // object until it is serialized. Trap definitions held by TrapFactory are not included.
        DefinitionsFile saved = new DefinitionsFile();
        saved.deviceCollection = deviceCollection;
        saved.valueCollection = valueCollection;
        saved.moduleCollection = moduleCollection;
        return saved;
    }
}
