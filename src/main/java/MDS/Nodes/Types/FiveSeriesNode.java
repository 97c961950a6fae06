/*
 * Drives a Five Series radio over SNMP. Event-log upload reads one table column and writes it line
 * by line to a file under the tftp directory. Firmware refresh selects each of eleven file types
 * on the device in turn and reads both image versions for each into named valuesCollection
 * entries. Reprogramming status is a single integer read. Static helpers identify a device by an
 * SNMPv1 read with community "public" and read serial, name and MAC through any HardwareInterface
 * passed in, so they work before a node exists.
 */
package MDS.Nodes.Types;

import MDS.Exceptions.MDSNotFoundException;
import MDS.FileManager.FileManagerIO;
import MDS.Nodes.DataValue;
import MDS.Nodes.DataValueInteger;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwareInterface;
import MDS.Nodes.HardwareProperties;
import MDS.Nodes.SNMPInterface;
import MDS.Nodes.SNMPV1Interface;

import java.io.File;
import java.io.IOException;

public class FiveSeriesNode extends MDSRadioNode {
    
    
    public FiveSeriesNode(String serial, String[] macAddr){
        super(serial,macAddr);
    }
    public FiveSeriesNode(String serial, String[] macAddr, HardwareProperties hwProp){
        super(serial,macAddr,hwProp);
    }
    public FiveSeriesNode(String serial, String[] macAddr, HardwareProperties hwProp, String ipAddress, boolean staticMode){
        super(serial,macAddr,hwProp,ipAddress,staticMode);
    }
    public static String getType() {
        return "Five Series";
    }
    
    @Override
    public String getThisType() {
       return "Five Series";
   }
    
    @Override
    public int uploadEventLog(String sFileName){
        String eventTable=null;
        try{
            eventTable = DefinitionFactory.getDefinition(getType(), "ccmSDIDUEventLogTable").getIdentifier();
            
            // The cast requires hardwareInterface to be an SNMPInterface. An empty column returns
            // 0 before any file is created.
            String[] retVal = ((SNMPInterface)hardwareInterface).retrieveTableColumn(1, eventTable, 1);
           
            if (retVal.length <= 0)
                return 0;
            // The path is relative to the working directory: a file name "log.txt" becomes
            // tftp/log.txt on Unix-style systems.
            String fileName = "tftp"+java.io.File.separator+sFileName;
            File eventLog = new File (fileName);
            String logString = "";
            for(int i=0; i<retVal.length;i++){
                // Each entry is followed by a newline, so entries "a" and "b" give "a\nb\n".
                logString+=retVal[i]+'\n';
            }
            // The result is 1 once the file is written. A missing definition or an IOException
            // gives 0.
            FileManagerIO.writeTextFile(logString, eventLog);
            return 1;
            
        }catch(MDSNotFoundException ex){
            return 0;
        }catch(IOException ex1){
            return 0;
        }
    }
    
    @Override
    public int updateFirmwareParams(){
        int nReturnID = 1;
        String setFileTypeMib = null;
        try{
            // Every definition is resolved before the first putValue. A lookup failure therefore
            // returns 0 with valuesCollection untouched.
            setFileTypeMib=DefinitionFactory.getDefinition( this, "ccmSDODURpgFileType").getIdentifier();
            String image1Mib = DefinitionFactory.getDefinition( this, "ccmSDIDURpgImage1Ver").getIdentifier();
            String image2Mib = DefinitionFactory.getDefinition( this, "ccmSDIDURpgImage2Ver").getIdentifier();
            String[] imagesMib = {image1Mib+".0", image2Mib+".0"};
            // 22 slots hold 11 file types times 2 images.
            String[] retVal = new String[22];
            String activeMib = DefinitionFactory.getDefinition( this, "ccmSDIDURpgActiveImage").getIdentifier();
            String active = hardwareInterface.getValue(activeMib+".0");
            
            // A null or empty reply leaves nActiveImage at its previous value.
            if(active != null && !active.equals("")){
                nActiveImage = Integer.parseInt(active);
            }
            // select each file type in turn and read both image versions for it
            for(int i=1;i<=11;i++){
                // The two version OIDs are the same on every pass, so what the device returns
                // depends on the file type written just before. This write must precede each read.
                hardwareInterface.putValue(setFileTypeMib+".0", new DataValueInteger(i));
                String [] images = hardwareInterface.getValue(imagesMib);
                if(images.length==imagesMib.length) {
                    // File type i fills slots 2(i-1) and 2(i-1)+1; for example, type 3 fills slots
                    // 4 and 5, which become fpga1 and fpga2.
                    retVal[(i-1)*2] = images[0];
                    retVal[(i-1)*2 + 1] = images[1];
                }else {
                    retVal[(i-1)*2] = "";
                    retVal[(i-1)*2 + 1] = "";
                    // A short reply blanks both slots for that type and makes the method return 0,
                    // but the remaining types are still read.
                    nReturnID = 0;
                }
            }
            // Slot pairs map in order to file types 1 through 11: kernal, application, fpga, odu,
            // modes, channels, oduEastFW, oduWestFW, bootLoader, modemEastFW, modemWestFW.
            valuesCollection.put("kernal1", retVal[0]);
            valuesCollection.put("kernal2", retVal[1]);
            valuesCollection.put("application1", retVal[2]);
            valuesCollection.put("application2", retVal[3]);
            valuesCollection.put("fpga1", retVal[4]);
            valuesCollection.put("fpga2", retVal[5]);
            valuesCollection.put("odu1", retVal[6]);
            valuesCollection.put("odu2", retVal[7]);
            valuesCollection.put("modes1", retVal[8]);
            valuesCollection.put("modes2", retVal[9]);
            valuesCollection.put("channels1", retVal[10]);
            valuesCollection.put("channels2", retVal[11]);
            valuesCollection.put("oduEastFW1", retVal[12]);
            valuesCollection.put("oduEastFW2", retVal[13]);
            valuesCollection.put("oduWestFW1", retVal[14]);
            valuesCollection.put("oduWestFW2", retVal[15]);
            valuesCollection.put("bootLoader1", retVal[16]);
            valuesCollection.put("bootLoader2", retVal[17]);
            valuesCollection.put("modemEastFW1", retVal[18]);
            valuesCollection.put("modemEastFW2", retVal[19]);
            valuesCollection.put("modemWestFW1", retVal[20]);
            valuesCollection.put("modemWestFW2", retVal[21]);
        }catch(MDSNotFoundException ex){
            nReturnID = 0;
        }
        return nReturnID;
    }
    
    public int updateReprogStatus(){
        int retVal = 0;
        String oid=null;
        try{
            oid = DefinitionFactory.getDefinition( this, "ccmSDIDURpgRetrieveStatus").getIdentifier()+".0";
        }catch(MDSNotFoundException ex){}
        String newVars = hardwareInterface.getValue(oid);
        // Returns the parsed integer status, or 0 when the reply is null or empty.
        if(newVars != null && !newVars.equals(""))
            retVal = Integer.parseInt(newVars);
        return retVal;
    }
    
    public static boolean identify(String address){
        boolean retVal=false;
        try{
            String oid = DefinitionFactory.getDefinition( getType(), "ccmSDIDUSNMPMode").getIdentifier()+".0";
            // Any non-null reply counts as a match, whatever its value. A missing definition gives
            // false.
            String toCheck = SNMPV1Interface.getStaticValue(oid, address, "public");
            if(toCheck!=null){
                retVal=true;
            }
        }catch(MDSNotFoundException nfe){
            retVal=false;
        }
        return retVal;
    }
    
    
    public static void registerMIBS(){
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsGlobalRegModule"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("mdsCommon"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("snmpMIB"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("ccmRoot"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("ccmSDIDUMib"));
        DefinitionFactory.assignMib(getType(), DefinitionFactory.getModule("ccmSDIDUV2Traps"));
    }
    
    @Override
    public void setDefaultParameters() {
        addPollParam("ccmSDIDURadioEastODUCurrentTxPwr");
        addPollParam("ccmSDIDUModemEastTemperature");
        addPollParam("ccmSDIDUPerfDataEastEbNo");
        addPollParam("ccmSDIDUPerfDataEastErrSec24h");
        addPollParam("ccmSDIDUPerfDataEastRsl");
    }
    
    public static String getSerialNumber(HardwareInterface inf){
        // Resolves the definition by type name rather than by node, so it works on a bare
        // interface. Returns null if the definition is missing or there is no reply.
        String sVal = null;
        DataValue retVal = null;
        try {
            retVal = DefinitionFactory.getDefinition(getType(), "ccmSDIDUChassisSerialNumber");
            sVal = inf.getValue(retVal.getIdentifier()+".0");
            
        } catch(MDSNotFoundException e) {}
        return sVal;
    }
    
    public static String getDeviceName(HardwareInterface inf){
        // Same as getSerialNumber, except that a missing definition also prints a stack trace.
        String sVal = null;
        DataValue retVal = null;
        try {
            retVal = DefinitionFactory.getDefinition(getType(), "ccmSDIDUDeviceName");
            sVal = inf.getValue(retVal.getIdentifier()+".0");
            
        } catch(MDSNotFoundException e) {e.printStackTrace();}
        return sVal;
    }
    
    public static String getMACAddress(HardwareInterface inf){
        String sVal = null;
        DataValue retVal = null;
        try {
            retVal = DefinitionFactory.getDefinition(getType(), "ccmSDIDUEthernetAddress");
            // The raw bytes are turned into text with the platform default charset and then
            // upper-cased. A missing definition or no reply gives null.
            byte[] bVal = ((SNMPInterface)inf).getValueByteArray(retVal.getIdentifier()+".0");
            if (bVal != null)
                sVal = new String(bVal).toUpperCase();
        } catch(MDSNotFoundException e) {}
        return sVal;
    }
}
