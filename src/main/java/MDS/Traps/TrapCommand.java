/*
 * Carries a command code to the trap colleague; getCommand names code 1 "GET_OIDS" and any other
 * code "UNDEFINED".
 */
package MDS.Traps;

public class TrapCommand {
    
    public static final int GET_OIDS = 1;
    
    public int nCommand;
    
    public String getCommand() {
        switch (nCommand) {
            case GET_OIDS:
                return "GET_OIDS";
            default:
                return "UNDEFINED";
        }
    }
    
    public TrapCommand(int command) {
        nCommand = command;
    }
}
