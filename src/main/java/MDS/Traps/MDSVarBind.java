/*
 * Holds one trap variable binding: its OID text, a display name, the value as text, and a type
 * code that MDSTrapInfo.send uses to choose the SNMP encoding.
 */
package MDS.Traps;

import java.io.Serializable;

/**
 * A simple java Bean to handle variable binds inside a Trap.
 */
public class MDSVarBind implements Serializable {
    
    static final long serialVersionUID = 3016545779344640642L;
    
	private String sOID;
	private String sName;
	private String sVar;
	/**
	 * Defaults to 0, the OCTET_STRING value, when the two-argument constructor is used.
	 */
	private int type;
	
	public static int OCTET_STRING = 0;
	public static int INTEGER32 = 1;
	public static int HEX_OCTET_STRING = 2;
	
	/**
	 * Leaves sVar null.
	 */
	public MDSVarBind(String oid, String name) {
		sOID = oid;
		sName = name;
	}

	public MDSVarBind(String oid, String name, String variable) {
		this(oid, name);
		sVar = variable;
		type = OCTET_STRING;
	}
	
	public MDSVarBind(String oid, String name, String variable, int varType) {
        this(oid, name);
        sVar = variable;
        type = varType;
    }

	// These protected methods serve as the "Bean" setter interface.
	protected void setOID(String oid) {
		sOID = oid;
	}
	protected void setName(String name) {
		sName = name;
	}
	protected void setVariable(String variable) {
		sVar = variable;
	}
	
	protected void setType(int varType) {
        type = varType;
    }
	
	public String getOID() {
		return sOID;
	}
	public String getName() {
		return sName;
	}
	public String getVariable() {
		return sVar;
	}
	
	public int getType() {
	    return type;
	}

}
