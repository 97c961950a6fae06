/*
 * Interprets a radio alarm bit string: setValue parses the bits, then rebuilds a list of
 * major-alarm messages, a list of minor-alarm messages and a list of MDSVarBind entries for the
 * raised bits. getAlarmLevel, getAlarmName and toDisplayString read only the two message lists,
 * and any major alarm outranks minor ones. getAlarmVariableBindings hands out the bindings for
 * trap reporting, and toDataString turns the bits back into a decimal number.
 */
package MDS.Nodes;

import MDS.Traps.MDSTrapInfo;
import MDS.Traps.MDSVarBind;

import java.util.Vector;

public class DataValueAlarmCode extends DataValueBitSet {
    final static long serialVersionUID = -7938407608118108623l;
    /**
     * Texts for the raised major bits, in bit order.
     */
    Vector vMajorAlarms = new Vector();
    Vector vMinorAlarms = new Vector();
    /**
     * One binding per raised alarm, holding the bit index, the severity word and a short label.
     */
    Vector<MDSVarBind> vbs = new Vector<MDSVarBind>();

	/**
	 * The copy shares both message lists with this object by reference, so a later setValue on
	 * either clears and refills what both see; vbs is not carried over and the copy keeps its own
	 * empty one.
	 */
	protected DataValue copy(DataValue dv) {
        ((DataValueAlarmCode)dv).vMajorAlarms = vMajorAlarms;
        ((DataValueAlarmCode)dv).vMinorAlarms = vMinorAlarms;
        super.copy(dv);
        return dv;
    }

	public DataValue copy() {
        return copy(new DataValueAlarmCode());
    }

    public String getType() {
        return "Alarm Code";
    }

    public Vector<MDSVarBind> getAlarmVariableBindings() {
        return vbs;
    }

    public void setValue(String sValue) {
        // The parent parses the string first, so value holds the new bits before any test below;
        // index 0 is the string's first character, so "1100" raises bits 0 and 1, two major
        // alarms.
        super.setValue(sValue);
        vMajorAlarms.clear();
        vMinorAlarms.clear();
        
        // A new list, not a cleared one, since a trap sent for the earlier bits may still hold it.
        vbs = new Vector<MDSVarBind>();

        // A set bit raises an alarm only where a branch below adds a message: handled indexes up
        // to 15 are major, 16 to 31 minor, and any other set bit changes no level or text.
        if (value.get(0)) {
            vMajorAlarms.add("The Network Address is not programmed.");
            vbs.add(new MDSVarBind("0", "Major", "Network Address"));
        }
        if (value.get(1)) {
            vMajorAlarms.add("Improper firmware detected for this radio model.");
            vbs.add(new MDSVarBind("1", "Major", "Firmware"));
        }
        if (value.get(2)) {
            vMajorAlarms.add("Model number is not programmed.");
            vbs.add(new MDSVarBind("2", "Major", "Model Number"));
        }
        if (value.get(3)) {
            vMajorAlarms.add("Authorization fault (radio option not available)");
            vbs.add(new MDSVarBind("3", "Major", "Authorization"));
        }
        if (value.get(4)) {
            vMajorAlarms.add("One or more of the programmable synthesizer loops is reporting an out-of-lock condition.");
            vbs.add(new MDSVarBind("4", "Major", "Out-of-lock fault"));
        }
        if (value.get(6)) {
            vMajorAlarms.add("Analog-to-Digital (A-to-D) fault.");
            vbs.add(new MDSVarBind("6", "Major", "A-to-D fault"));
        }
        if (value.get(7)) {
            vMajorAlarms.add("One or more of the radio's internal voltage regulators is reporting a failure. The radio will not work.");
            vbs.add(new MDSVarBind("7", "Major", "Voltage Regulator Failure"));
        }
        if (value.get(8)) {
            vMajorAlarms.add("The system has not been calibrated. Factory calibration is required for proper operation of the system.");
            vbs.add(new MDSVarBind("8", "Major", "Calibration Error"));
        }

        if (value.get(9)) {
        }
        
        if (value.get(10)) {
            vMajorAlarms.add("The radio was unable to properly program itself to the appropriate defaults. A hardware problem may exist.");
            vbs.add(new MDSVarBind("10", "Major", "Hardware"));
        }
        if (value.get(12)) {
            vMajorAlarms.add("The receiver timed out. No data received within the specified reciever time-out time.");
            vbs.add(new MDSVarBind("12", "Major", "Timed Out"));
        }
        if (value.get(13)) {
            vMajorAlarms.add("The transmitter timed out.");
            vbs.add(new MDSVarBind("13", "Major", "Transmitter Time Out"));
        }
        if (value.get(15)) {
            vMajorAlarms.add("Output power fault.");
            vbs.add(new MDSVarBind("15", "Major", "Output Power Fault"));
        }
        // From here on each raised bit goes to the minor list, which on its own can only make the
        // level minor.
        if (value.get(16)) {
            vMinorAlarms.add("The unit address is not programmed.");
            vbs.add(new MDSVarBind("16", "Minor", "Unit Address"));
        }
        if (value.get(17)) {
            vMinorAlarms.add("A data parity fault has been detected on the DATA INTERFACE connector.  This usually indicates a parity setting mismatch between the radio and the RTU.");
            vbs.add(new MDSVarBind("17", "Minor", "Data Parity Fault"));
        }
        if (value.get(18)) {
            vMinorAlarms.add("A data framing error has been detected on the DATA INTERFACE connector.  This may indicate a baud rate mismatch between the radio and the RTU.");
            vbs.add(new MDSVarBind("18", "Minor", "Data Framing Error"));
        }
        if (value.get(20)) {
            vMinorAlarms.add("Configuration error. The modem setting is incorrect.");
            vbs.add(new MDSVarBind("20", "Minor", "Modem Configuration Error"));
        }
        if (value.get(25)) {
            vMinorAlarms.add("The power regulator output is out of tolerance. If the voltage is too far out of tolerance, the radio may not work.");
            vbs.add(new MDSVarBind("25", "Minor", "Power Regulator"));
        }
        if (value.get(26)) {
            vMinorAlarms.add("The DC input supply voltage is out of tolerance. If the supply voltage is too far out of tolerance, the radio may not work.");
            vbs.add(new MDSVarBind("26", "Minor", "Supply Voltage"));
        }
        if (value.get(27)) {
            vMinorAlarms.add("LNA current fault. (LNA current is out of range).");
            vbs.add(new MDSVarBind("27", "Minor", "LNA current"));
        }
        if (value.get(28)) {
            vMinorAlarms.add("Total board current fault. (Total board current is out of range.)");
            vbs.add(new MDSVarBind("28", "Minor", "Board current"));
        }
        if (value.get(29)) {
            vMinorAlarms.add("RF output power fault detected. (Power differes by more than 2 dB from set level.) Often caused by high antenna system SWR. Check antenna, feedline and connectors.");
            vbs.add(new MDSVarBind("29", "Minor", "RF Output Power"));
        }
        if (value.get(30)) {
            vMinorAlarms.add("The system is reporting an RSSI reading below -105 dBm. Bit errors are likely to be present in the data.");
            vbs.add(new MDSVarBind("30", "Minor", "RSSI"));
        }
        if (value.get(31)) {
            vMinorAlarms.add("The radio's internal temperature is approaching an out-of-tolerance condition. If the temperature drifts outside of the recommended operating range, the radio may not work.");
            vbs.add(new MDSVarBind("31", "Minor", "Temperature"));


        }
    }

    public String toDataString() {
        String bitString = super.toDataString();
        System.err.println("BIT STRING = "+bitString);
        // Long.parseLong in base 2 reads the first character as the most significant bit, the
        // reverse of the bit indexes: "1000" is bit 0 set and becomes 8, while "0001" becomes 1;
        // over 63 characters with a leading 1 overflows a long and throws NumberFormatException.
        String retVal = ""+java.lang.Long.parseLong(bitString, 2);
        System.err.println("INTEGER = "+retVal);
        return retVal;
    }
    public int getAlarmLevel() {
        // Minor is checked first, then major, so a major alarm overrides a minor one; with no
        // alarms the level stays nSeverityNone.
        int retVal = MDSTrapInfo.nSeverityNone;
        if (vMinorAlarms.size() > 0) retVal = MDSTrapInfo.nSeverityMinor;
        if (vMajorAlarms.size() > 0) retVal = MDSTrapInfo.nSeverityMajor;
        return retVal;
    }

    public String getAlarmName() {
        String retVal = "";
        if (vMinorAlarms.size() > 0) retVal = "Minor Alarm";
        if (vMajorAlarms.size() > 0) retVal = "Major Alarm";
        // Empty lists, including before any setValue, give "No Alarm".
        if (retVal.equals("")) retVal = "No Alarm";
        return retVal;
    }

    public String toDisplayString() {
        String retVal = "";
        
        if (vMajorAlarms.size() > 0) {
            // The count comes first and the word stays plural: one alarm gives "1 Major Alarms
            // Present:".
            retVal = vMajorAlarms.size() + " Major Alarms Present:\n";
            for (int i = 0; i < vMajorAlarms.size(); i++)
                retVal += "MAJOR: " + vMajorAlarms.get(i) + '\n';
        }

        if (vMinorAlarms.size() > 0) {
            retVal += vMinorAlarms.size() + " Minor Alarms Present:\n";

            for (int i = 0; i < vMinorAlarms.size(); i++)
                retVal += "MINOR: " + vMinorAlarms.get(i) + '\n';
        }
        if (retVal.equals("")) retVal = "No Alarms Present\n";
        // Every branch ends the text with a newline, and this drops the last one, so with no
        // alarms the result is "No Alarms Present".
        retVal = retVal.substring(0, retVal.length() - 1);
        return retVal;
    }
}
