/*
 * Holds one SNMP trap's fields as public values, renders them as text, and can send them as an
 * SNMPv1 trap. Callers fill the fields and the vVarBinds vector of MDSVarBind entries, then call
 * send(), which builds a PDUv1 and sends it by UDP to port 162, or hands the object to MDSMediator
 * when the agent address has no dot. Severity is kept as an int code, and getSeverity converts
 * between names and codes, with clear codes formed as nClearAlarm plus the base level. toString
 * and toParsedString give the same multi-line report, except that the latter wraps the description
 * at 40 characters.
 */
package MDS.Traps;

import MDS.Mediator.MDSMediator;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The MDSTrapInfo is the trap emulator, in order to send a MDSTrapInfo
 * object away, one has to create the object with all needed fields
 * and call its send() method. The send() method will emulate a trap
 * sender and send out a trap.
 * 
 */
public class MDSTrapInfo implements Serializable {
	
    static final long serialVersionUID = 7564985645734986147L;

	/**
	 * Trap severity levels represented by the fields below
	 */
    public final static int nSeverityNone = 0;
	public final static int nSeverityInfo = 1;
	public final static int nSeverityWarn = 2;
	public final static int nSeverityMinor = 3;
	public final static int nSeverityMajor = 4;
	public final static int nSeverityCritical = 5;
	public final static int nSeverityUnknown = 6;
	/**
	 * Added to a base level to mark a clear of that level, giving codes 10 to 16; for example,
	 * clearing MAJOR is 10 + 4 = 14.
	 */
	public final static int nClearAlarm = 10;
	
	public String deviceSerialNumber = "";
	
    /**
	 * Total length of the SNMP packet.
	 */
	public int nPacketLength = 0;

	/**
	 * Trap version.
	 */
	public String sVersion = "";

	/**
	 * Generic trap number.
	 */
	public int nGenericTrap = -1;

	/**
	 * Specific trap number.
	 */
	public int nSpecificTrap = -1;

	/**
	 * Textual form of the generic trap.
	 */
	public String sGenericTrap = " ";

	/**
	 * Textual form of the specific trap.
	 */
	public String sSpecificTrap = " ";

	/**
	 * The time the trap was received.
	 */
	public String sArriveTime = "";

	/**
	 * The time the agent had been running from being instantiated.
	 */
	public String sSysUpTime = "";

	/**
	 * The address of the trap sending agent.
	 */
	public String sAgentAddress = "";

	/**
	 * The address the trap was sent from.
	 */
	public String sSourceAddress = "";

	/**
	 * The enterprise of the agent.
	 */
	public String sEnterpriseOid = "";

	/**
	 * The formatted trap name
	 */
	public String sTrapName = "";

	/**
	 * The variable binds included in the trap.
	 * 
	 * @see MDSVarBind
	 */
	public Vector vVarBinds = new Vector();

	/**
	 * The trap severity.
	 */
	public int nTrapSev = nSeverityUnknown;

	/**
	 * Textual description of the event or trap.
	 */
	public String sDescription = "";

	/**
	 * Matches sSev case-insensitively against the level names and their clear forms, so "clear
	 * major" returns 14; any unmatched text gives nSeverityUnknown, and a null sSev throws
	 * NullPointerException. The clear of NONE is matched only as "NONE CLEAR", while the others
	 * are "CLEAR" followed by the level.
	 */
	public static int getSeverity(String sSev) {
		if (sSev.equalsIgnoreCase("NONE"))
			return nSeverityNone;
		else if (sSev.equalsIgnoreCase("CRITICAL"))
			return nSeverityCritical;
		else if (sSev.equalsIgnoreCase("INFO"))
			return nSeverityInfo;
		else if (sSev.equalsIgnoreCase("MAJOR"))
			return nSeverityMajor;
		else if (sSev.equalsIgnoreCase("MINOR"))
			return nSeverityMinor;
		else if (sSev.equalsIgnoreCase("WARN"))
			return nSeverityWarn;
		else if (sSev.equalsIgnoreCase("NONE CLEAR"))
		    return nClearAlarm + nSeverityNone; 
		else if (sSev.equalsIgnoreCase("CLEAR CRITICAL"))
			return nClearAlarm + nSeverityCritical;
		else if (sSev.equalsIgnoreCase("CLEAR INFO"))
			return nClearAlarm + nSeverityInfo;
		else if (sSev.equalsIgnoreCase("CLEAR MAJOR"))
			return nClearAlarm + nSeverityMajor;
		else if (sSev.equalsIgnoreCase("CLEAR MINOR"))
			return nClearAlarm + nSeverityMinor;
		else if (sSev.equalsIgnoreCase("CLEAR WARN"))
			return nClearAlarm + nSeverityWarn;
		else if (sSev.equalsIgnoreCase("UNKNOWN"))
			return nSeverityUnknown;
		else if (sSev.equalsIgnoreCase("CLEAR UNKNOWN"))
			return nClearAlarm + nSeverityUnknown;
		else
			return nSeverityUnknown;
	}
	
	/**
	 * Level 0 is shown as "CLEAR" and code 10 as "CLEAR CLEAR"; codes outside 0–6 and 10–16 give
	 * "N/A".
	 */
	public static String getSeverity(int nSev) {
		switch(nSev) {
		case nSeverityNone:
			return "CLEAR";
		case nSeverityInfo:
			return "INFO";
		case nSeverityWarn:
			return "WARN";
		case nSeverityMinor:
			return "MINOR";
		case nSeverityMajor:
			return "MAJOR";
		case nSeverityCritical:
			return "CRITICAL";
		case nSeverityUnknown:
			return "UNKNOWN";
		case nClearAlarm + nSeverityNone:
			return "CLEAR CLEAR";
		case nClearAlarm + nSeverityInfo:
			return "CLEAR INFO";
		case nClearAlarm + nSeverityWarn:
			return "CLEAR WARN";
		case nClearAlarm + nSeverityMinor:
			return "CLEAR MINOR";
		case nClearAlarm + nSeverityMajor:
			return "CLEAR MAJOR";
		case nClearAlarm + nSeverityCritical:
			return "CLEAR CRITICAL";
		case nClearAlarm + nSeverityUnknown:
			return "CLEAR UNKNOWN";
		default:
			return "N/A";
		}
	}
	
	public String getTrapName() {
		return this.sTrapName;
	}
	
	public String toString() {
		// The header carries the severity name, so nTrapSev 4 gives "MAJOR TRAP:", and the default
		// code 6 gives "UNKNOWN TRAP:".
		String retVal = MDSTrapInfo.getSeverity(nTrapSev)+" TRAP:";
        retVal += "\nReceive Time    " + sArriveTime;
        retVal += "\nType            " + sVersion;
        retVal += "\nName            " + sTrapName;
        retVal += "\nEnterprise      " + sEnterpriseOid;
        retVal += "\nAgentAddr       " + sAgentAddress;
        retVal += "\nSourceAddr      " + sSourceAddress;
        retVal += "\nPacket Length   " + nPacketLength;
        // Both numbers start at -1, so the generic and specific lines appear only once either has
        // been set to zero or more.
        if (nGenericTrap >= 0 || nSpecificTrap >= 0) {
            retVal += "\nGenericTrap     "+nGenericTrap+"("+sGenericTrap+")";
            retVal += "\nSpecificTrap    "+nSpecificTrap+"("+sSpecificTrap+")";
        }
        Iterator iter = vVarBinds.iterator();
        // Variables are numbered from 1 in the order they sit in vVarBinds; each element must be
        // an MDSVarBind or the cast throws ClassCastException.
        int i=1;
        while (iter.hasNext()) {
            MDSVarBind vb = (MDSVarBind)iter.next();
            retVal += "\nVariable "+i+"      " + vb.getName() + " = " + vb.getVariable();
            i++;
        }
        retVal += "\nDescription     " + sDescription;
        return retVal;
	 }
	
	/**
	 * Builds the same report as toString, except that the description passes through
	 * parseDescription.
	 */
	public String toParsedString() {
		String retVal = MDSTrapInfo.getSeverity(nTrapSev)+" TRAP:";
        retVal += "\nReceive Time    " + sArriveTime;
        retVal += "\nType            " + sVersion;
        retVal += "\nName            " + sTrapName;
        retVal += "\nEnterprise      " + sEnterpriseOid;
        retVal += "\nAgentAddr       " + sAgentAddress;
        retVal += "\nSourceAddr      " + sSourceAddress;
        retVal += "\nPacket Length   " + nPacketLength;
        if (nGenericTrap >= 0 || nSpecificTrap >= 0) {
            retVal += "\nGenericTrap     "+nGenericTrap+"("+sGenericTrap+")";
            retVal += "\nSpecificTrap    "+nSpecificTrap+"("+sSpecificTrap+")";
        }
        Iterator iter = vVarBinds.iterator();
        int i=1;
        while (iter.hasNext()) {
            MDSVarBind vb = (MDSVarBind)iter.next();
            retVal += "\nVariable "+i+"      " + vb.getName() + " = " + vb.getVariable();
            i++;
        }
        retVal += "\nDescription     " + parseDescription(sDescription);
        
        return retVal;
	}
	
	/**
	 * Splits the text into 40-character pieces and puts each piece after the first on a new line
	 * indented by 20 spaces; text of 40 characters or less comes back unchanged.
	 */
	public String parseDescription(String sDescription) {
		String retVal = "";
		if (sDescription.length()<=40)
			retVal = sDescription;
		else {
			// Number of continuation lines: a 100-character text gives (100-1)/40 = 2, so the
			// pieces are 0–40, 40–80 and 80–100; the -1 keeps an exact 80 characters at one
			// continuation line rather than adding an empty one.
			int descriptionLines = (sDescription.length()-1)/40;
			int lineStart = 40;
			int lineEnd = 0;
			retVal += sDescription.substring(0, 40);
			for (int descIter=0; descIter<descriptionLines; descIter++) {
				// Both branches equal 40*(descIter+1), so each continuation piece starts 40
				// characters after the previous one.
				if (descIter==0)
					lineStart = 40;
				else
					lineStart = 40*(descIter+1);
				lineEnd = lineStart + 40;
				// Clamps the end so the final piece stops at the end of the text.
				if (lineEnd>sDescription.length())
					lineEnd = sDescription.length();
				retVal += "\n                    "+sDescription.substring(lineStart, lineEnd);
			}
		}
		return retVal;
	}
	
	/**
	 * Builds an SNMPv1 trap from the fields and sends it once; failures are printed, not thrown.
	 * sDestination must be a host without a port, because the trap port 162 is appended.
	 * sSysUpTime, severity and description are not put into the PDU.
	 */
	public void send(String sDestination, String community) {
        try {
            CommunityTarget target = new CommunityTarget();
            target.setCommunity(new OctetString(community));
            target.setAddress(GenericAddress.parse(sDestination+"/162"));
            target.setVersion(SnmpConstants.version1);

            PDUv1 pdu = new PDUv1();
            pdu.setType(PDU.V1TRAP);
            // An agent address without a dot throws here, and the handler at the end passes the
            // whole object to MDSMediator.send instead of sending over UDP; no bindings are built
            // in that case.
            if (sAgentAddress.contains("."))
                pdu.setAgentAddress(new IpAddress(sAgentAddress));
            else
                throw new IllegalArgumentException();
            pdu.setEnterprise(new OID(sEnterpriseOid));
            // The generic and specific numbers go in as they are, including the default -1 if they
            // were never set.
            pdu.setGenericTrap(nGenericTrap);
            pdu.setSpecificTrap(nSpecificTrap);

            for (int i=0; i<vVarBinds.size(); i++) {
	            // Each binding has its own try, so one that fails to parse is printed and left out
	            // while the rest are still sent.
	            try {
	                
	                MDSVarBind mdsVB = (MDSVarBind)vVarBinds.get(i);
	                OID oid = new OID(mdsVB.getOID());
	                Variable var = null;
	                if (mdsVB.getType()==MDSVarBind.HEX_OCTET_STRING){
	                    // Right-align the hex value in a 6-byte octet string
	                    BigInteger inte = new BigInteger(mdsVB.getVariable(), 16);
	                    // toByteArray gives the shortest two's-complement form, which adds a
	                    // leading zero byte when the top bit is set; for example, "ff" gives
	                    // {0x00, 0xff}.
	                    byte[] inteBytes = inte.toByteArray();
	                    byte[] val = {0,0,0,0,0,0};
	                    // toByteArray() may prepend a zero sign byte; skip it
	                    int start = (inteBytes.length > val.length && inteBytes[0] == 0) ? 1 : 0;
	                    // Counts the leading zero bytes to pad: for "ff", diff = 6 - 2 = 4, giving
	                    // 00 00 00 00 00 ff. A value that needs more than six bytes makes diff
	                    // negative, the copy goes out of bounds, and the catch below skips that
	                    // binding.
	                    int diff = val.length - (inteBytes.length - start);
	                    for (int j=inteBytes.length-1; j>=start; j--) {
	                        val[j-start+diff] = inteBytes[j];
	                    }
	                    var = new OctetString(val);
		            } else if (mdsVB.getType()==MDSVarBind.INTEGER32) {
		    	        // Accepts decimal text only; a non-number throws NumberFormatException,
		    	        // which the per-binding catch handles.
		    	        var = new Integer32(Integer.parseInt(mdsVB.getVariable()));
		            } else {
		                // Any other type, including OCTET_STRING, sends the characters of the
		                // value as text.
		                var = new OctetString(mdsVB.getVariable());
		            }
	                VariableBinding vb = new VariableBinding(oid, var);
	                pdu.add(vb);
	            } catch (Exception e) {
	                e.printStackTrace();
                }
            }
            // Each call creates a new UDP transport mapping for this one trap and closes it after.
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            // SNMPv1 traps are unconfirmed, so this sends without waiting for a reply.
            snmp.trap(pdu, target);
            snmp.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException iae) {
            // Reached from the agent-address check above, or from any other
            // IllegalArgumentException thrown outside the per-binding try.
            MDSMediator.send(this);
        }
    }
	
	/**
	 * Sends a sample trap with generic number 6 and specific number 3 to a chosen host, using
	 * community "public".
	 */
	public static void main(String[] args) {
	    MDSTrapInfo info = new MDSTrapInfo();
	    info.nGenericTrap = 6;
	    info.nSpecificTrap = 3;
	    info.sAgentAddress = "10.4.141.26";
	    info.sEnterpriseOid = "1.3.6.1.4.1.4130.2.1.1.5";
	    info.sSysUpTime = "0";
	    
	    // Both bindings use the three-argument constructor, so each one goes out as the plain text
	    // of its value, not as integer or hex bytes.
	    MDSVarBind vb1 = new MDSVarBind("1.3.6.1.4.1.4130.2.1.1.2.5.1", "eventRemote", "66");
	    info.vVarBinds.add(vb1);
	    MDSVarBind vb2 = new MDSVarBind("1.3.6.1.4.1.4130.2.1.1.4.2.1.3.1.2", "inetRemoteMACAddress", "00063d0106a9");
	    info.vVarBinds.add(vb2);
	    
	    // The destination is the first argument, else the trapDestination setting, else this machine.
	    info.send(args.length > 0 ? args[0] : System.getProperty("trapDestination", "127.0.0.1"), "public");
	    
	}
	
	/**
	 * Joins the bindings as "name = value;" with nothing between entries but the semicolon, for
	 * example "a = 1;b = 2;"; an empty vector gives "None".
	 */
	public String varBindsToString() {
		 Iterator iter = vVarBinds.iterator();
		 String retVal = "";
		 while (iter.hasNext()) {
			 MDSVarBind vb = (MDSVarBind)iter.next();
			 retVal += vb.getName()+" = "+vb.getVariable()+";";
		 }
		 if (retVal.equals(""))
			retVal = "None";
		 return retVal;
	}
	
	/**
	 * Numeric text is returned as parsed, with no range check; otherwise the standard SNMPv1
	 * generic names map to 0 to 5, and any other name keeps the default 6. A null argument throws
	 * NullPointerException from the name comparison.
	 */
	public int getGenericValue(String genericTrap) {
		int retVal = 6;
	    try {
	        retVal = Integer.parseInt(genericTrap);  
	    } catch (NumberFormatException e) {
	        if (genericTrap.equals("coldStart"))
	            retVal = 0;
	        else if (genericTrap.equals("warmStart"))
	            retVal = 1;
	        else if (genericTrap.equals("linkDown"))
	            retVal = 2;
	        else if (genericTrap.equals("linkUp"))
	            retVal = 3;
	        else if (genericTrap.equals("authenticationFailure"))
	            retVal = 4;
	        else if (genericTrap.equals("egpNeighborLoss"))
	            retVal = 5;
	    	}
	    return retVal;
	}
}
