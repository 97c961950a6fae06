package MDS.Nodes.Types;

import MDS.Exceptions.MDSBadValueException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueIP;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DataValueString;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.SNMPInterface;
import MDS.Nodes.SNMPV1Interface;

import java.util.Vector;

/**
 * Represents an EntraNetAP Object.  This Object is responsible for 
 * handling data for the AP type only.  It tells the remotes on its list
 * that it is their AP and forwards value requests to them.
 *
 * EntraNetAPNode, short for entraNet Access Point Node, represents the AP within
 * the MDS.
 */
public class EntraNetAPNode extends APNode
{
	// A remote list that the AP needs to know about; empty until the tracker sets it.
	private Vector remoteList = new Vector();

	// A thread that tracks the remotes of this AP.
	protected EntraNetAPThread remoteTracker;

	/**
	 * Default constructor.  Set up the object and start tracking
	 * the remotes.
	 */
	public EntraNetAPNode(String serial, String[] macAddr)
	{
		super(serial, macAddr);
		startRemoteTracker();
	}

	public EntraNetAPNode(String serial, String[] macAddr, HardwareProperties hwProp)
	{
		super(serial, macAddr, hwProp);
		startRemoteTracker();
	}

	public EntraNetAPNode(String serial, String[] macAddr, HardwareProperties hwProp,
		String ipAddress, boolean staticMode)
	{
		super(serial, macAddr, hwProp, ipAddress, staticMode);
		startRemoteTracker();
	}

	/**
	 * Every constructor ends here, so the tracker thread starts only after the base class is
	 * built.
	 */
	private void startRemoteTracker()
	{
		remoteTracker = new EntraNetAPThread(this);
		remoteTracker.start();
	}

	/**
	 * Returns the type of the node.
	 * @return The type of the node.
	 */
	public static String getType()
	{ return "EntraNet AP"; }

    /**
     * Must return the same string as getType(), since definition lookups are keyed by it.
     */
    public String getThisType()
    { return "EntraNet AP"; }

	/**
	 * Add an additional remote to the list.  Will add to the list
	 * regardless of the authorization.
	 *
	 * @param remote The remote to add to the list.
	 */
	public void addRemote(String remote)
	{
		// Duplicates are ignored, so repeated registerRemote commands keep a single entry.
		if (!remoteList.contains(remote))
			remoteList.add(remote);
	}

	/**
	 * Executes each command.  Accepts requests to get items from
	 * the remotes and from itself.
	 *
	 * @param nc The command to execute.
	 *
	 * @return An Object which represents the result of this operation.
	 */
	public Object executeCommand(NodeCommand nc)
	{
		// For the value commands, the sender field carries the remote's unit ID and must parse as
		// an integer, or parseInt throws NumberFormatException.
		if (nc.getCommand() == "registerRemote")
			addRemote(nc.getFrom());
		else if (nc.getCommand() == "findRemote")
		{
			// Sends setAP to the asking remote if it is listed; the AP's address is returned
			// either way.
			lookForRemote(nc.getFrom());

			// Send the address of this AP back.
			return getAddress();
		}
		else if (nc.getCommand() == "getRemoteValue")
		{
			System.err.println("AP:getRemoteValue");

			// Get the Value from the Remote
			String sValue = getRemoteValue(Integer.parseInt(nc.getFrom()), (String) nc.getParameter());

			System.err.println("Send " + sValue + " back to e" + nc.getFrom());
			return sValue;
		}
		else if (nc.getCommand() == "getRemoteValues")
		{ return getRemoteValue(Integer.parseInt(nc.getFrom()), (String[]) nc.getParameter()); }
		else if (nc.getCommand() == "putRemoteValue")
		{
			// The parameter is a two-element array: register name at 0, value at 1.
			Object[] array = (Object[]) nc.getParameter();
			String register = (String) array[0];
			DataValue value = (DataValue) array[1];
		
			putRemoteValue(Integer.parseInt(nc.getFrom()), register, value);
		}
		else if (nc.getCommand() == "putRemoteValues")
		{
			// Two parallel arrays: registers at 0 and values at 1, matched by index.
			Object[][] array = (Object[][]) nc.getParameter();
			String[] registers = (String[]) array[0];
			DataValue[] values = (DataValue[]) array[1];

			putRemoteValue(Integer.parseInt(nc.getFrom()), registers, values);
		}
		else
			return super.executeCommand(nc);

		return null;
	}

	/**
	 * Configures the AP with a list of remotes to look for.
	 *
	 * @param remotes The list of remotes to track down.
	 */
	public void setRemoteList(String[] remotes)
	{ 
		// Replaces the whole list, so remotes added earlier through registerRemote are dropped.
		remoteList = new Vector();

		if ((remotes != null) && (remotes.length > 0))
		{
			for (int i = 0; i < remotes.length; i++)
			{
				// Stored with the "e_" prefix so that entries match the addresses passed to
				// lookForRemote(); for example, remote "5" is kept as "e_5".
				remoteList.add("e_" + remotes[i]);

				if (remotes[i] != null)
					lookForRemote("e_" + remotes[i]);
			}
		}
	}

	/**
	 * Returns the vector containing the Remotelist.
	 *
	 * @return The List of Remotes that need to be loaded.
	 */
	public Vector getRemoteList()
	{ return remoteList; }

	/**
	 * Looks for a remote with the specified address in the remote list.
	 * If it is on the list, the remote is told that this node is its AP.
	 *
	 * @param remoteAddress The remote to look for.
	 */
	public void lookForRemote(String remoteAddress)
	{
		// Only listed remotes (set by the tracker or registered) are told.
		if ((remoteList != null) && (remoteList.contains(remoteAddress)))
		{
			NodeCommand nc = new NodeCommand(remoteAddress,
				getColleagueID(),
				"setAP",
				getColleagueID());

			NodeMediator.sendByAddress(remoteAddress, nc);
		}
	}

	/**
	 * Gets a list of remotes that are actually connected to the AP.
	 *
	 * @return String[] The remote addresses to try to look for.
	 */
	public String[] getConnectedRemoteList()
	{
		String[] remotes = null;

		try
		{
			// Get the remote database table
			DataValue tlb_dv = DefinitionFactory.getDefinition(getThisType(), "entraNetWnRemoteDatabaseTable");
			String table_oid = tlb_dv.getIdentifier();
			// Returns an empty array, not null, when the table has no rows or no reply comes.
			String[] newVars = ((SNMPInterface) hardwareInterface).retrieveTableColumn(2, table_oid, 7);

			if (newVars.length > 0)
			{
				remotes = new String[newVars.length];

				for (int r=0; r < newVars.length; r++)
				{
					remotes[r] = newVars[r];
				}
			}
		}
		catch (MDSNotFoundException ex)
		{ ex.printStackTrace(); }

		return remotes;
	}

	/**
	 * Overridden because the AP requires its own settings in order to
	 * download the firmware.
	 *
	 * @return 1 on success, 0 on failure.
	 */
	public int downloadFirmware(String sFileName)
	{
		// Starts as success; a missing definition or a bad value returns 0, and the put is
		// skipped.
		int nReturnID = 1;

		try
		{
			String[] oids = new String[3];
			DataValue[] vals = new DataValue[3];

			// Set the Firmware File Name
			oids[0] =  DefinitionFactory.getDefinition(this, "entraNetReprogFileName").getIdentifier() + ".0";
			vals[0] = new DataValueString(sFileName);

			// Set the TFTP Host Address
			oids[1] = DefinitionFactory.getDefinition(this, "entraNetTftpHostAddr").getIdentifier() + ".0";
			vals[1] = new DataValueIP(sTFTPAddress);
					
			//Set the Reprog action command
			oids[2] = DefinitionFactory.getDefinition(this, "entraNetReprogAction").getIdentifier() + ".0";
			vals[2] = new DataValueInteger(2);

			// All three values go out in one put, so the file name and host are set together with
			// the action.
			hardwareInterface.putValue(oids, vals);
		}
		catch (MDSNotFoundException ex)
		{
			nReturnID = 0;
		}	
		catch (MDSBadValueException e)
		{
			nReturnID = 0;
		}
	
		return nReturnID;
	}

	/**
	 * Pulls a configuration file from a TFTP server.  Before calling this method,
	 * the MDSTFTPServer should be waiting for the connections.
	 *
	 * @param sFileName The name of the file to fetch.
	 *
	 * @return 1 on success, 0 on failure.
	 */
	public int downloadConfigFile(String sFileName)
	{
		int nReturnID = 1;

		try
		{
			String[] oids = new String[3];
			DataValue[] vals = new DataValue[3];

			// Set the TFTP Host Address
			vals[0] = new DataValueIP(sTFTPAddress);
			oids[0] = DefinitionFactory.getDefinition(this, "entraNetConfigTftpHostAddr").getIdentifier() + ".0";
				
			// Set the Config File Name
			vals[1] = new DataValueString(sFileName);
			oids[1] = DefinitionFactory.getDefinition(this, "entraNetConfigFileName").getIdentifier() + ".0";
					
			// Set the Config File Action
			vals[2] = new DataValueInteger(2);
			oids[2] = DefinitionFactory.getDefinition(this, "entraNetConfigAction").getIdentifier() + ".0";
	
			hardwareInterface.putValue(oids, vals);	
		}
		catch (MDSNotFoundException ex)
		{ nReturnID = 0; }	
		catch (MDSBadValueException e)
		{ nReturnID = 0; }
		
		return nReturnID;
	}
	
	/**
	 * Pushes a configuration file to a TFTP server.  Before calling this method,
	 * the MDSTFTPServer should be waiting for the connections.
	 *
	 * @param sFileName The name of the file to send.
	 *
	 * @return 1 on success, 0 on failure.
	 */
	public int uploadConfigFile(String sFileName)
	{
		int nReturnID = 1;

		try
		{
			String[] oids = new String[3];
			DataValue[] vals = new DataValue[3];

			// Set the TFTP Host Address
			vals[0] = new DataValueIP(sTFTPAddress);
			oids[0] = DefinitionFactory.getDefinition(this, "entraNetConfigTftpHostAddr").getIdentifier() + ".0";
			
			// Set the Config File Name
			vals[1] = new DataValueString(sFileName);
			oids[1] = DefinitionFactory.getDefinition(this, "entraNetConfigFileName").getIdentifier() + ".0";
				
			// Set the Config File Action
			vals[2] = new DataValueInteger(3);
			oids[2] = DefinitionFactory.getDefinition(this, "entraNetConfigAction").getIdentifier() + ".0";

			hardwareInterface.putValue(oids, vals);	
		}
		catch (MDSNotFoundException ex)
		{ nReturnID = 0; }
		catch (MDSBadValueException e)
		{ nReturnID = 0; }
		
		return nReturnID;
	}

	/**
	 * Pushes an event file to a TFTP server.  Before calling this method,
	 * the MDSTFTPServer should be waiting for the connections.
	 *
	 * @param sFileName The name of the file to send.
	 *
	 * @return 1 on success, 0 on failure.
	 */
	public int uploadEventLog(String sFileName)
	{
		int nReturnID = 1;

		try
		{
			String[] oids = new String[2];
			DataValue[] vals = new DataValue[2];
			String oid;
			DataValueInteger val;
	
			// Set the TFTP Host addresses
			oids[0] = DefinitionFactory.getDefinition(this.getType(), "entraNetEventLogTftpHostAddr").getIdentifier() + ".0";
			vals[0] = new DataValueIP(sTFTPAddress);
	
			// Set the EventLog File name
			oids[1] = DefinitionFactory.getDefinition(this.getType(), "entraNetEventLogFileName").getIdentifier() + ".0";
			vals[1] =  new DataValueString(sFileName);
		
			// Host and file name are written first, and the action goes in a separate put
			// afterwards, so they are already in place when it arrives.
			hardwareInterface.putValue(oids, vals);
			
			//Set the eventLog action command
			oid = DefinitionFactory.getDefinition(this.getType(), "entraNetEventLogAction").getIdentifier() + ".0";
			val = new DataValueInteger(2);
			
			hardwareInterface.putValue(oid, val);	
		}
		catch (MDSNotFoundException ex)
		{ nReturnID = 0; }
		catch (MDSBadValueException e)
		{ nReturnID = 0; }
		
		return nReturnID;
	}

	/**
	 * A method which enables the system to tell the AP to swap the current active and dormant image.
	 */
	public int activateFirmwareImage(int fwImage)
	{
		int nReturnID = 1;

		try
		{
			String oid = DefinitionFactory.getDefinition(this, "entraNetReprogAction").getIdentifier() + ".0";

			// Map the image number to its reprog action
			if (fwImage == 1)
				fwImage = 4;
			else if (fwImage == 2)
				fwImage = 5;

			hardwareInterface.putValue(oid, new DataValueInteger(fwImage));
		}
		catch (MDSNotFoundException ex)
		{ nReturnID = 0; }

		return nReturnID;
	}

	/**
	 * Overridden because the information is located in a different
	 * spot.  In here, we just try to find a table containing the information,
	 * if we can't, then we don't worry about the results.  We do not have to
	 * check as it is a read-only operation.
	 *
	 * @return 1 on success, 0 on failure.
	 */
	public int updateFirmwareParams()
	{
		int nReturnID = 1;
		System.err.println("AP Updating");

		String[][] table = null;

		try
		{
			DataValue dv = DefinitionFactory.getDefinition(this, "entraNetReprogFirmwareVerTable");
			String oid = dv.getIdentifier();

			table = ((SNMPInterface) hardwareInterface).retrieveTable(oid, 5);
	
			// Rows 0 and 1 hold images 1 and 2; the version is in the third column, and the active
			// image is taken from the first column of row 1.
			if (table.length > 1)
			{
				sFirmwareVersion1 = table[0][2];
				sFirmwareVersion2 = table[1][2];

				if (table[1][0].equals("1"))
					nActiveImage = 1;
				else
					nActiveImage = 2;
			}
			else
				nReturnID = 0;
		}
		catch (MDSNotFoundException ex)
		{ nReturnID = 0; }

		return nReturnID;
	}

	/**
	 * Identifies a device given whether it has the property of the Hardware
	 * type represented by the object.
	 * 
	 * @param address The IPAddress of the node to be identified.
	 * @return A value which identifies whether the address is indeed the specified node type.
	 */
	public static boolean identify(String address)
	{
		boolean retVal = false;

		try
		{
			// A device counts as this type if it answers this scalar with community "public"; any
			// non-null reply is enough.
			String oid = DefinitionFactory.getDefinition(EntraNetAPNode.getType(), "entraNetMaxRemotes").getIdentifier() + ".0";
			String toCheck = SNMPV1Interface.getStaticValue(oid, address, "public");

			if (toCheck != null)
				retVal = true;	
		}
		catch (MDSNotFoundException nfe)
		{ retVal = false; }

		return retVal;
	}

	/**
	 * Registers the MIBs handled by this class.  Called for all custom classes that
	 * are not handled by the generic.
	 */
	public static void registerMIBS()
	{
		// Every module is bound under the same type name that identify() and the other static
		// lookups pass to getDefinition().
		String thisType = EntraNetAPNode.getType();

		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("mdsGlobalRegModule"));
		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("mdsCommon"));
		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("snmpMIB"));
		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("mdsEntraNetAP"));
		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("mdsEntraNetV2Traps"));
		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("entraNetWnRemoteManagement"));
		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("mdsEntraNetRegModule"));
		DefinitionFactory.assignMib(thisType, DefinitionFactory.getModule("entraNetSecurityConfig"));
	}	

	/**
	 * A utility method called to pull data off of a certain remote.  Selects the
	 * remote to manage on the AP and then reads the register.
	 *
	 * @param unitID The Unit ID of the remote.
	 * @param reg The Register to poll of the Remote Node.
	 *
	 * @return The String Representation of the data.
	 */
	private synchronized String getRemoteValue(int unitID, String reg)
	{
		System.err.println("Get remote Value for " + unitID);
		// Selecting the remote and reading from it are two separate operations. Being synchronized
		// keeps another remote request on this node from changing the selection between them.
		setRemoteToManage(unitID);
	
		System.err.println("About to finish getRemoteValue for " + unitID);

		String retVal = hardwareInterface.getValue(reg);
		System.err.println("AP:got:" + retVal);

		return retVal;
	}

	private synchronized String[] getRemoteValue(int unitID, String[] reg)
	{
		System.err.println("Get remote Value for " + unitID);
		// Same select-then-read sequence, covering several registers in one request.
		setRemoteToManage(unitID);
	
		System.err.println("Returning value from AP");
		return hardwareInterface.getValue(reg);
	}

	private synchronized void putRemoteValue(int unitID, String reg, DataValue val)
	{
		// Select-then-write, holding the same node lock as the reads.
		setRemoteToManage(unitID);
		
		hardwareInterface.putValue(reg, val);
	}

	private synchronized void putRemoteValue(int unitID, String[] reg, DataValue[] val)
	{
		setRemoteToManage(unitID);
		
		hardwareInterface.putValue(reg, val);
	}

	/**
	 * Sets the unit to manage for the AP.
	 */
	private void setRemoteToManage(int nUnitID)
	{
		// A missing definition is only logged; the read or write that follows then goes to
		// whichever remote was selected before.
		try
		{
			String oid = DefinitionFactory.getDefinition(EntraNetAPNode.getType(), "entraNetRemoteToManage").getIdentifier() + ".0";
			hardwareInterface.putValue(oid, new DataValueInteger(nUnitID));	
		}
		catch (MDSNotFoundException nffe)
		{ nffe.printStackTrace(); }
	}

	/**
	 * Get an authorization status on a normal AP.
	 *
	 * @param address The Address To check for.
	 *
	 * @return A String containing the AP Type, or the UnAuthorized AP Type.
	 */
	public static String getAuthorization(String address)
	{
		// Defaults to the authorized type. Only a reply of exactly "1" marks the AP unauthorized,
		// and a lookup failure keeps the default.
		String retVal = EntraNetAPNode.getType();

		try
		{
			String oid = DefinitionFactory.getDefinition(EntraNetAPNode.getType(), "entraNetAuthNETView").getIdentifier() + ".0";
			String authorized = SNMPV1Interface.getStaticValue(oid, address, "public");
	
			if ("1".equals(authorized))
				retVal = "EntraNet AP UnAuthorized";	
		}
		catch (MDSNotFoundException nffe)
		{ nffe.printStackTrace(); }

		return retVal;
	}

	/**
	 * A static method which enables you to retrieve the name of the device
	 * through the given hardware interface.
	 */
	public static String getDeviceName(HardwareInterface inf)
	{
		// Returns null when the definition is missing.
		String sVal = null;
		DataValue retVal = null;

		try
		{
			retVal = DefinitionFactory.getDefinition(EntraNetAPNode.getType(), "entraNetDNCDeviceName");
			sVal = inf.getValue(retVal.getIdentifier() + ".0");
		}
		catch (MDSNotFoundException ex)
		{ ex.printStackTrace(); }

		return sVal;
	}
}
