/*
 * Maps radio device type strings to concrete Node subclasses and reads identity data (serial
 * number, device name, MAC addresses, IP mode) from a device through the matching type's static
 * helpers. The static type lists drive every decision: the is*Type checks choose whether
 * newNodeFromType and createNode build an IP node, a transparent node or an EntraNet remote.
 * createNodeFromMessage builds transparent nodes step by step from DCI replies, using NodeMediator
 * to find a node already started for that unit address. discoverSNMPType probes an address and
 * returns the type string that the create methods then accept.
 */
package MDS.Nodes;

import MDS.GUI.Nodes.MapNodeModelProperties;
import MDS.Nodes.DLink.DCI.Message;
import MDS.Nodes.DLink.DCI.ResponseMessage;
import MDS.Nodes.DLink.DCI.ResponseSuccessMessage;
import MDS.Nodes.Types.EntraNetAPNode;
import MDS.Nodes.Types.EntraNetAPUnAuthNode;
import MDS.Nodes.Types.EntraNetRemoteNode;
import MDS.Nodes.Types.EntraNetRemoteUnAuthNode;
import MDS.Nodes.Types.FiveSeriesNode;
import MDS.Nodes.Types.GateNetNode;
import MDS.Nodes.Types.GenericSNMPNode;
import MDS.Nodes.Types.INetAPNode;
import MDS.Nodes.Types.INetAPUnAuthNode;
import MDS.Nodes.Types.INetStaNode;
import MDS.Nodes.Types.INetStaUnAuthNode;
import MDS.Nodes.Types.LEDRNode;
import MDS.Nodes.Types.MDSRadioNode;
import MDS.Nodes.Types.MercuryAPNode;
import MDS.Nodes.Types.MercuryAPUnAuthNode;
import MDS.Nodes.Types.MercuryRemoteNode;
import MDS.Nodes.Types.MercuryRemoteUnAuthNode;
import MDS.Nodes.Types.Node;
import MDS.Nodes.Types.TransNetMaster;
import MDS.Nodes.Types.TransNetNode;
import MDS.Nodes.Types.TransNetRemote;
import MDS.Nodes.Types.TransparentNode;
import MDS.Nodes.Types.UnstableGenericSNMPNode;
import MDS.Nodes.Types.X710Node;
import MDS.Nodes.Types.X790Node;
import MDS.Nodes.Types.X810Master;
import MDS.Nodes.Types.X810Node;
import MDS.Nodes.Types.X810Remote;

import java.net.InetAddress;

public class NodeFactory 
{

	/**
	 * Types built as IP nodes and reported by getSNMPTypes; isIPBasedType scans this list. It
	 * holds the same entries as mds_types plus GenericSNMPNode.
	 */
	private static String[]	ip_types = 
	{ 
		GenericSNMPNode.getType(),
		INetAPNode.getType(),
		INetStaNode.getType(),
		MercuryAPNode.getType(),
		MercuryRemoteNode.getType(),
		LEDRNode.getType(), 
		EntraNetAPNode.getType(),
		FiveSeriesNode.getType(),
		GateNetNode.getType()
	};

	/**
	 * Lists IP types that use the shared MDSRadioNode readers in getSerialNumber, getDeviceName
	 * and getIPMode; GenericSNMPNode is left out, so a generic device gets the generic serial
	 * reader, a null name and an IP mode of true.
	 */
	private static String[] mds_types = 
	{ 
		INetAPNode.getType(),
		INetStaNode.getType(),
		MercuryAPNode.getType(),
		MercuryRemoteNode.getType(),
		LEDRNode.getType(), 
		EntraNetAPNode.getType(),
		FiveSeriesNode.getType(),
		GateNetNode.getType(),
	};
	
	private static String[] special_types = { EntraNetRemoteNode.getType() };
	/**
	 * Types that createTransparentNode builds from a DCI index instead of an IP address. The
	 * generic TransNetNode and X810Node are not listed, so isTransparentType rejects them by name
	 * even though createTransparentNode knows them.
	 */
	private static String[] transparent_types = 
	{ 
		TransparentNode.getType(),
		TransNetMaster.getType(),
		TransNetRemote.getType(),		
		X710Node.getType(),
		X790Node.getType(),
		X810Master.getType(),
		X810Remote.getType(),		
	};
	
	/**
	 * Concatenates the three lists in the order IP, special, transparent. With 9, 1 and 7 entries
	 * the result has 17 slots: IP types at 0 to 8, the EntraNet remote at 9, and transparent type
	 * i at i + 10.
	 */
	public static String[] getAllTypes()
	{
		String[] retVal = new String[ip_types.length + special_types.length + transparent_types.length];
		
		for(int i=0;i<ip_types.length;i++)
			retVal[i] = ip_types[i];
		
		for(int i=0;i<special_types.length;i++)
			retVal[i+ip_types.length] = special_types[i];

		for(int i=0;i<transparent_types.length;i++)
			retVal[i+special_types.length + ip_types.length] = transparent_types[i];
		
		return retVal;
	}
	
	/**
	 * These getters return the backing arrays themselves, so a caller that writes into one changes
	 * what the matching is*Type check accepts.
	 */
	public static String[] getTransparentTypes()
	{
		return transparent_types;
	}
	
	public static String[] getSpecialTypes()
	{
		return special_types;
	}
	
	public static String[] getSNMPTypes()
	{
		return ip_types;
	}
	
	/**
	 * Constructing a factory is the only shown place that calls registerMDSMibs; the create
	 * methods are static and do not trigger it.
	 */
	public NodeFactory()
	{
		registerMDSMibs();
	}
	
	/**
	 * Each DCI message moves one unit address a step toward a concrete node. A success reply for
	 * register 104 creates the base TransparentNode. A later register 102 reply swaps it for a
	 * family class, and a role register reply swaps that for a master or remote. The result is
	 * returned so the caller can store it under the unit address.
	 */
	public static Node createNodeFromMessage(Message msg)
	{
		System.out.println("Create Node From Message");
		// Only dciIndex is filled in; it is the one hardware property the transparent constructors
		// below take.
		HardwarePropertiesDLink props = new HardwarePropertiesDLink();
		props.dciIndex = msg.getDCIIndex();

		TransparentNode node = null;
		
		// The mediator is keyed by the unit address as a decimal string, so the integer address is
		// turned into a string with + "".
		if (NodeMediator.containsAddress(msg.getUnitAddress()+""))
		{
			System.err.println("Mediator contains address: " + msg.getUnitAddress());
			node = (TransparentNode)NodeMediator.getNodeByAddress(msg.getUnitAddress()+"");
		}
		else
		{
			System.err.println("Mediator does not contain " + msg.getUnitAddress());
			// A unit the mediator does not know yet can only start from a successful reply
			// carrying the serial number; any other message returns null, and no node is created.
			if (msg.isResponseMessage() && msg.isSuccessMessage())
			{
				System.err.println("Response Success message");
				
				int nRegister = ((ResponseMessage)msg).getRegister();
				// register 104 holds the serial number
				if (nRegister == 104)
				{
					System.err.println("Register is serial Number");
					int serial = ((ResponseSuccessMessage)msg).getData().getDataInteger();
					node = (TransparentNode)createTransparentNode(TransparentNode.getType(), serial+"", msg.getUnitAddress()+"", props);
				}
				else
				{
					System.err.println("Register isn't serial number?");
					return null;
				}
			}
			else
			{
				System.err.println("Other object type");
				return null;
			}
			
			
		}

		// oldNode keeps the node the message started from, so a replacement can take its serial
		// number and receive copy(oldNode).
		TransparentNode oldNode = node;
		if (msg instanceof ResponseSuccessMessage)
		{
			System.err.println("Response Success message");
			// register 102 holds the radio type string
			if (((ResponseSuccessMessage)msg).getRegister() == 102)
			{
				System.err.println("Register 102");
				
				String type = ((ResponseSuccessMessage)msg).getData().getDataString();
				
				System.err.println("Creating Node of type = " + type + " " + msg.getUnitAddress());
				
				// The first substring match wins. A type string such as "TransNET 900" fails the
				// three model checks and becomes a TransNetNode. A string with no match keeps the
				// current node unchanged.
				if (type.indexOf("710") >= 0)
					node = new X710Node(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);
				else if (type.indexOf("810") >= 0)
					node = new X810Node(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);
				else if (type.indexOf("790") >= 0)
					node = new X790Node(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);
				else if (type.indexOf("TransNET") >= 0)
					node = new TransNetNode(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);
				else
					System.out.println("I don't know what I am!");
			}
			else if (node.getThisType().equals(TransNetNode.getType()) && ((ResponseSuccessMessage)msg).getRegister() == 1262)
			{
				System.err.println("TransNet & 1262");
				
				// 0 = master, 1 or 2 = remote
				int data = ((ResponseSuccessMessage)msg).getData().getDataInteger();
				// A value other than 0, 1 or 2 leaves node as the TransNetNode it already was.
				if (data == 0)
					node = new TransNetMaster(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);
				else if (data == 1 || data == 2)
					node = new TransNetRemote(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);
				System.err.println("Creating Node Type = " + node.getType());
			}
			else if (node.getThisType().equals(X810Node.getType()) && ((ResponseSuccessMessage)msg).getRegister() == 1006)
			{
				System.err.println("810 and 1006");
				// 0 = master, 1 or 2 = remote
				int data = ((ResponseSuccessMessage)msg).getData().getDataInteger();
				if (data == 0)
					node = new X810Master(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);
				else if (data == 1 || data == 2)
					node = new X810Remote(oldNode.getSerialNumber(), msg.getUnitAddress()+"", props.dciIndex);				
			}
			else { System.err.println("Type: " + node.getThisType()+" Register " + ((ResponseSuccessMessage)msg).getRegister()); }
			
			
			
			// When no branch replaced the node, node and oldNode are the same object, so copy is
			// then called with the node itself.
			node.copy(oldNode);
		}
		
		// Nodes still of a generic type ask for their radio type again, so the next reply can
		// narrow them further; master and remote classes stop the chain.
		if (node.getThisType().equals(TransNetNode.getType()) || 
				node.getThisType().equals(X810Node.getType()) ||
				node.getThisType().equals(TransparentNode.getType()))
		{
			System.err.println("Node is requesting Radio Type! " + node.getThisType());
			node.requestRadioType();
		}
		
		return node;
	}

	protected static Node loadNode(NodeProperties nodeProps)
	{
		System.err.println("CREATE NODE = " + nodeProps);
		
		// All type dispatch and the extraction of saved properties happen in newNodeFromType.
		Node newNode = newNodeFromType(nodeProps);
		
		System.err.println("LOAD NODE = " + newNode.toString());
		
		return newNode;
	}
	
	/**
	 * Builds a node from map editor properties, then calls editNodeProperties so the user's edited
	 * values are applied after the type-specific constructor has run.
	 */
	protected static Node createNode(MapNodeModelProperties prop)
	{
		Node retVal = null;
		
		// Lists are checked in order: IP (with the UnAuth and unstable types discovery gives), then
		// transparent, then EntraNet remote. A type found in none of them leaves retVal null.
		if (isIPBasedType(prop.deviceType) || isUnstableType(prop.deviceType))
			retVal = createIPNode(prop.deviceType,prop.serialNumber,prop.sMacAddr,prop.hardwareProperties, prop.deviceAddress, prop.bStaticIP);
		else if (isTransparentType(prop.deviceType)) 
			retVal = createTransparentNode(prop.deviceType, prop.serialNumber, prop.deviceAddress, (HardwarePropertiesDLink)prop.hardwareProperties);
		else if (isEntraNetRemoteType(prop.deviceType))
			retVal = createEntraNetRemote(prop.serialNumber, prop.hardwareProperties);
		
		retVal.editNodeProperties(prop);
		
		return retVal;
	}
	
	/**
	 * Exact, case-sensitive scan of ip_types; sType must be non-null because it is the receiver of
	 * equals.
	 */
	protected static boolean isIPBasedType(String sType)
	{
		boolean retVal = false;
		
		for(int i=0;i<ip_types.length;i++)
		{
			if (sType.equals(ip_types[i]))
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	protected static boolean isMDSIPType(String sType)
	{
		boolean retVal = false;
		
		for(int i=0;i<mds_types.length;i++)
		{
			if (sType.equals(mds_types[i]))
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	
	protected static boolean isTransparentType(String sType)
	{
		boolean retVal = false;
		
		for(int i=0;i<transparent_types.length;i++)
		{
			if (sType.equals(transparent_types[i]))
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	protected static boolean isEntraNetRemoteType(String sType)
	{
		if (sType.equals(EntraNetRemoteNode.getType()))
			return true;
		
		return false;
	}
	
	/**
	 * Rebuilds a node from saved NodeProperties using the same dispatch order as createNode, then
	 * calls extractNodeProperties after construction so the stored values land on the new object.
	 */
	public static Node newNodeFromType(NodeProperties prop)
	{
		Node newNode = null;
		// A missing MAC list is replaced by two empty strings, matching the ethernet, wireless
		// pair that getMacAddress(String, HardwareInterface) produces, so IP constructors always
		// get a two-element array.
		if (prop.macAddress == null) 
		{ 
			prop.macAddress = new String[2]; 
			prop.macAddress[0] = ""; 
			prop.macAddress[1] = ""; 
		}
		
		if (isIPBasedType(prop.sType) || isUnstableType(prop.sType))
		{
			System.err.println("Create IP Node");
			
			System.err.println("Mac Address of size: " + prop.macAddress.length);
			newNode = createIPNode(prop.sType,prop.serialNumber,prop.macAddress,prop.hardwareProperties, prop.deviceAddress, prop.bStatic);
			
		}
		else if (isTransparentType(prop.sType))
		{
			System.err.println("Create Transparent");
			// The cast requires DLink hardware properties for every transparent type, because only
			// their dciIndex is read.
			newNode = createTransparentNode(prop.sType, prop.serialNumber, prop.deviceAddress, (HardwarePropertiesDLink)prop.hardwareProperties);
		}
		else if (isEntraNetRemoteType(prop.sType))
		{
			System.err.println("Create eNET remote");
			newNode = createEntraNetRemote(prop.serialNumber, prop.hardwareProperties);
		}
		else
		{
			System.err.println("Can't create " + prop.sType);
		}
		
		newNode.extractNodeProperties(prop);
		
		return newNode;
	}
	
	/**
	 * The remote is addressed as "e_" + its unit ID and reached through its AP.
	 */
	protected static Node createEntraNetRemote(String serial, HardwareProperties hwProps)
	{
		// The cast requires EntraNet remote hardware properties; any other HardwareProperties
		// subclass throws ClassCastException here.
		Node newNode = new EntraNetRemoteNode(serial, "e_" + ((HardwarePropertiesEntraNetRemote)hwProps).nUnitID);
		// The hardware interface is made after the node exists because createHardwareInterface
		// takes the node as an argument.
		newNode.setHardwareInterface(HardwareInterface.createHardwareInterface(newNode, hwProps));
		return newNode;
	}
	
	/**
	 * The first branch whose type string matches decides the class. TransNetNode, X810Node and the
	 * fallback TransparentNode request their radio type as soon as they are built;
	 * createNodeFromMessage replaces them with a concrete class when the replies arrive. Any type
	 * not named here, including TransparentNode's own type, reaches the fallback.
	 */
	private static Node createTransparentNode(String sType, String serial, String unitAddress, HardwarePropertiesDLink hwProps)
	{
		Node newNode = null;
		System.err.println("Type found is: " + sType);
		if (sType.equals(X810Remote.getType()))
			newNode = new X810Remote(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(X810Master.getType()))
			newNode = new X810Master(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(TransNetRemote.getType()))
			newNode = new TransNetRemote(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(TransNetMaster.getType()))
			newNode = new TransNetMaster(serial, unitAddress, hwProps.dciIndex);
		
		
		else if (sType.equals(TransNetNode.getType())) 
		{ 
			newNode = new TransNetNode(serial, unitAddress, hwProps.dciIndex);
			System.err.println("TransNET wants to know Radio Type!");
			((TransNetNode)newNode).requestRadioType();
		}
		else if (sType.equals(TransNetMaster.getType()))
			newNode = new TransNetMaster(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(TransNetRemote.getType()))
			newNode = new TransNetRemote(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(X710Node.getType()))
			newNode = new X710Node(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(X790Node.getType()))
			newNode = new X790Node(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(X810Node.getType()))
		{
			newNode = new X810Node(serial, unitAddress, hwProps.dciIndex);
			System.err.println("X810 Wants to know radio type");
			((X810Node)newNode).requestRadioType();
		}
		else if (sType.equals(X810Master.getType()))
			newNode = new X810Master(serial, unitAddress, hwProps.dciIndex);
		else if (sType.equals(X810Remote.getType()))
			newNode = new X810Remote(serial, unitAddress, hwProps.dciIndex);
		
		else
		{
			newNode = new TransparentNode(serial, unitAddress, hwProps.dciIndex);
			System.err.println("Transparent wants radio type");
			((TransparentNode)newNode).requestRadioType();
		}
		
		return newNode;
	}
	
	
	/**
	 * Any type without its own branch becomes an UnstableGenericSNMPNode; this covers
	 * EntraNetRemoteUnAuthNode and UnstableGenericSNMPNode, which isUnstableType lets through.
	 */
	private static Node createIPNode(String sType, String serial, String[] macAddr, HardwareProperties hwProps, String address, boolean bStaticIP)
	{
		Node newNode = null;
		
		if (sType.equals(FiveSeriesNode.getType()))
			newNode = new FiveSeriesNode(serial, macAddr, hwProps, address, bStaticIP);
		else if (sType.equals(LEDRNode.getType()))
			newNode = new LEDRNode(serial, macAddr, hwProps, address, bStaticIP);
		
		else if (sType.equals(EntraNetAPNode.getType()))
			newNode = new EntraNetAPNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(GateNetNode.getType()))
			newNode = new GateNetNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(INetAPNode.getType()))
			newNode = new INetAPNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(INetStaNode.getType()))
			newNode = new INetStaNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(GenericSNMPNode.getType()))
			newNode = new GenericSNMPNode(serial,macAddr,hwProps, address, bStaticIP); 
		else if (sType.equals(MercuryAPNode.getType()))
			newNode = new MercuryAPNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(MercuryRemoteNode.getType()))
			newNode = new MercuryRemoteNode(serial,macAddr,hwProps, address, bStaticIP);
		
		else if (sType.equals(EntraNetAPUnAuthNode.getType()))
			newNode = new EntraNetAPUnAuthNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(INetAPUnAuthNode.getType()))
			newNode = new INetAPUnAuthNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(INetStaUnAuthNode.getType()))
			newNode = new INetStaUnAuthNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(MercuryAPUnAuthNode.getType()))
			newNode = new MercuryAPUnAuthNode(serial,macAddr,hwProps, address, bStaticIP);
		else if (sType.equals(MercuryRemoteUnAuthNode.getType()))
			newNode = new MercuryRemoteUnAuthNode(serial,macAddr,hwProps, address, bStaticIP);
		
		else newNode = new UnstableGenericSNMPNode(serial, macAddr, hwProps, address, bStaticIP);
		
		return newNode;
	}
	

	
	/**
	 * A reachable address is probed with each class's identify in the order written, and the first
	 * success wins. For the INet, Mercury and EntraNet AP checks the type string comes from
	 * getAuthorization rather than getType. A reachable device that no probe claims is generic,
	 * and an unreachable one is unstable generic.
	 */
	public static String discoverSNMPType(String address, HardwareProperties hwProp )
	{
		String retVal = "";
		System.err.println("Discovering SNMP Type");
		
		// Reachability is tested first so an address that does not answer within the ping timeout
		// skips every SNMP probe.
		if (isDeviceReachable(address))
		{
			if (INetAPNode.identify(address)) 
				retVal = INetAPNode.getAuthorization(address);
			else if (INetStaNode.identify(address)) 
				retVal = INetStaNode.getAuthorization(address);
			else if (MercuryAPNode.identify(address))
				retVal = MercuryAPNode.getAuthorization(address);
			else if (MercuryRemoteNode.identify(address))
				retVal = MercuryRemoteNode.getAuthorization(address);
			
			else if (EntraNetAPNode.identify(address)) 
				retVal = EntraNetAPNode.getAuthorization(address);
			
			
			
			else if (LEDRNode.identify(address))
				retVal = LEDRNode.getType();
			else if (GateNetNode.identify(address)) 
				retVal = GateNetNode.getType();
			else if (FiveSeriesNode.identify(address))
				retVal = FiveSeriesNode.getType();
			else retVal = GenericSNMPNode.getType();
		}
		else
		{
			retVal = UnstableGenericSNMPNode.getType();
		}
		
		return retVal;
	}
	
	/**
	 * Calls each node class's static registerMIBS, with MDSRadioNode last.
	 */
	public static void registerMDSMibs()
	{
		GenericSNMPNode.registerMIBS();
		FiveSeriesNode.registerMIBS();
		LEDRNode.registerMIBS();
		EntraNetAPNode.registerMIBS();
		EntraNetRemoteNode.registerMIBS();
		GateNetNode.registerMIBS();
		INetAPNode.registerMIBS();
		INetStaNode.registerMIBS();
		
		TransparentNode.registerMIBS();
		TransNetNode.registerMIBS();
		TransNetMaster.registerMIBS();
		TransNetRemote.registerMIBS();
		X710Node.registerMIBS();
		X790Node.registerMIBS();
		X810Node.registerMIBS();
		X810Master.registerMIBS();
		X810Remote.registerMIBS();
		MercuryAPNode.registerMIBS();
		MercuryRemoteNode.registerMIBS();
		
		MDSRadioNode.registerMIBS();
	}
	
	
	public static boolean isDeviceReachable(String address)
	{
		boolean retVal = false;
		
		try
		{
			InetAddress inet = InetAddress.getByName(address);
			// The timeout is 2000 milliseconds. A name lookup failure or any other exception also
			// counts as unreachable.
			retVal = inet.isReachable(2000);
		}
		catch(Exception e) { retVal = false; }
		
		return retVal;
	}
	
	
	public static boolean isSNMPEnabled(String address)
	{
		return GenericSNMPNode.identify(address);
	}
	
	/**
	 * Specific types are checked before isMDSIPType because LEDR, FiveSeries and the EntraNet AP
	 * are also in mds_types and would otherwise get the shared MDSRadioNode reader. Mercury
	 * remotes use the Mercury AP reader.
	 */
	public static String getSerialNumber(String sType, HardwareInterface inf)
	{
		if (sType.equals(MercuryAPNode.getType()) || sType.equals(MercuryRemoteNode.getType()))
			return MercuryAPNode.getSerialNumber(inf);
		
		if (sType.equals(EntraNetAPNode.getType()))
			return "?????????";
		
		if (sType.equals(LEDRNode.getType()))
			return LEDRNode.getSerialNumber(inf);
		
		if (sType.equals(FiveSeriesNode.getType()))
			return FiveSeriesNode.getSerialNumber(inf);		
		
		if (isMDSIPType(sType))
			return MDSRadioNode.getSerialNumber(inf);

		return GenericSNMPNode.getSerialNumber(inf);
	}
	
	/**
	 * Accepts the unauthorized and unstable type strings that discovery can return, so the create
	 * methods build them through createIPNode.
	 */
	protected static boolean isUnstableType(String sType)
	{
		if (sType.equals(EntraNetAPUnAuthNode.getType()) || 
				sType.equals(INetAPUnAuthNode.getType()) ||
				sType.equals(INetStaUnAuthNode.getType()) ||
				sType.equals(MercuryAPUnAuthNode.getType()) ||
				sType.equals(MercuryRemoteUnAuthNode.getType()) ||
				sType.equals(EntraNetRemoteUnAuthNode.getType()) ||
				sType.equals(UnstableGenericSNMPNode.getType()))
			return true;
		
		return false;			
	}
	/**
	 * Specific readers come first for the same reason as in getSerialNumber. A type that is
	 * neither special-cased nor in mds_types, such as GenericSNMPNode, gets null.
	 */
	public static String getDeviceName(String sType, HardwareInterface inf)
	{
			if (sType.equals(EntraNetAPNode.getType()))
				return EntraNetAPNode.getDeviceName(inf);			
			if (sType.equals(LEDRNode.getType()))
				return LEDRNode.getDeviceName(inf);			
			if (sType.equals(FiveSeriesNode.getType()))
				return FiveSeriesNode.getDeviceName(inf);
			if (isMDSIPType(sType))
				return MDSRadioNode.getDeviceName(inf);
		
			return null;
	}	
	/**
	 * Without a type, the readers are tried in turn: generic, then LEDR, then FiveSeries. Each one
	 * runs only when the one before it returned null.
	 */
	public static String getMacAddress(HardwareInterface inf)
	{
		String retVal = GenericSNMPNode.getMACAddress(inf);
		if (retVal == null)
		{
			retVal = LEDRNode.getMACAddress(inf);
			if (retVal == null)
				retVal = FiveSeriesNode.getMACAddress(inf);
		}
		
		return retVal;
	}
	
	/**
	 * Always returns two entries, ethernet first and wireless second. The wireless entry stays an
	 * empty string except for the INet AP, INet station, Mercury AP and Mercury remote types.
	 */
	public static String[] getMacAddress(String sType,HardwareInterface inf)
	{
		String ethernetMACAddress = "";

		String wirelessMACAddress = "";
		
		if (sType.equals(LEDRNode.getType()))
			ethernetMACAddress = LEDRNode.getMACAddress(inf);
		else if (sType.equals(FiveSeriesNode.getType()))
			ethernetMACAddress = FiveSeriesNode.getMACAddress(inf);
		else
			ethernetMACAddress = GenericSNMPNode.getMACAddress(inf);		
		
		String[] retVal;
		if (sType.equals(INetAPNode.getType())) {
			wirelessMACAddress = INetAPNode.getWirelessMACAddress(inf);
			retVal = new String[]{ethernetMACAddress,wirelessMACAddress};
		}
		else if (sType.equals(MercuryAPNode.getType())) {
			wirelessMACAddress = MercuryAPNode.getWirelessMACAddress(inf);
			retVal = new String[]{ethernetMACAddress,wirelessMACAddress};
		}
		else if (sType.equals(INetStaNode.getType())) {
			wirelessMACAddress = INetStaNode.getWirelessMACAddress(inf);
			retVal = new String[]{ethernetMACAddress,wirelessMACAddress};
		}
		else if (sType.equals(MercuryRemoteNode.getType())) {
			wirelessMACAddress = MercuryRemoteNode.getWirelessMACAddress(inf);
			retVal = new String[]{ethernetMACAddress,wirelessMACAddress};
		}
		else {
			retVal = new String[]{ethernetMACAddress,wirelessMACAddress};
		}
		
		return retVal;
	}
	
	/**
	 * Only types in mds_types are asked over SNMP; every other type, including generic SNMP nodes,
	 * gets true without a query.
	 */
	public static boolean getIPMode(String sType,HardwareInterface inf)
	{
		if (isMDSIPType(sType))
			return GenericSNMPNode.getIPMode(inf);
		
		return true; 
	}	
}
