package MDS.Nodes.DLink.DCI;

/**
 * Holds a field value as a string of hex characters, two per octet; byte input is decoded with the
 * platform default charset.
 */
public class Data {

    private String data;

    protected Data(byte[] bData) {
        data = new String(bData);
    }
    protected Data(String sData){
        data = sData;
    }
    protected Data(int nData){
        data = Integer.toHexString(nData);
    }
    
    /**
     * Left-pads to four characters with ASCII '0', e.g. "1A" becomes "001A". Empty data, or data
     * of four or more characters, is returned as-is without padding or truncation.
     */
    public byte[] getDataByteArray() {
        byte[] retVal = new byte[4];
        byte[] val = data.getBytes();
        if(val.length<4&&val.length>0){
            int i=0;
            int numZeroes = 4 - val.length;
            for(i=0; i<numZeroes; i++){
                retVal[i] = (byte)0x30; //Character '0'
            }
            for(;i<4;i++){
                retVal[i] = val[i-numZeroes];
            }
        }
        else{
            retVal = val;
        }
        return retVal;
    }
    /**
     * <BR>*****  TYPE CONVERSION TOOLS  *****<BR>
     * 
     * Returns the number of characters in the sent data field 
     * @return number of data characters
     */
    protected int getDataNumOfBytes() {
        // Counts characters, not octets; the message length fields are built from this count.
        return data.length();
    }
    /**
     * Returns the number of bytes in the sent data field 
     * @return number of data bytes
     */
    protected int getDataNumOfOctets() {
        // Integer division, so an odd character count rounds down, e.g. 5 gives 2.
        return getDataNumOfBytes() / 2;
    }
    
    /**
     * Interprets data field as signed integer...
     */
    public int getDataInteger(){
        int retVal, nMSB;
        // The sign is judged from the first hex digit: 8 or more means the top bit is set. Empty
        // data fails here.
        nMSB = Integer.parseInt("" + data.charAt(0), 16);
        if(nMSB < 8){ //not two's complement
            retVal = Integer.parseInt(data, 16);
        }
        else{
            retVal = getDataIntegerTwosComplement();
        }
        return retVal;
    }
    /**
     * Throws NumberFormatException on non-hex characters or values above Integer.MAX_VALUE.
     */
    public int getDataUnsignedInteger(){
        return  Integer.parseInt(data, 16);
    }
    
    /**
     * Interprets the data field as a hexadecimal string and returns its bits.
     */
    public String getDataBitString(){
        String retVal;
        // Four bits per hex digit, zero-padded to full width, e.g. "0A" gives "00001010".
        int length = data.length()*4;
        try{
            int nData = Integer.parseInt(data, 16);
            retVal = Integer.toBinaryString(nData);
            int leadingZeros = length-retVal.length();
            for(int i = 0; i<leadingZeros; i++){
                retVal = '0'+retVal;
            }
        }
        catch(NumberFormatException e){
            retVal = "";
            // Used when the whole string does not fit an int; each digit is converted on its own
            // and padded to four bits.
            for(int i=0; i<data.length();i++){
                String tempChar = new String(new char[]{data.charAt(i)});
                String tempBin = Integer.toBinaryString(Integer.parseInt(tempChar, 16));
                int leadingZeros = 4-tempBin.length();
                for(int j = 0; j<leadingZeros; j++)
                    tempBin = '0'+tempBin;
                retVal+=tempBin;
            }
        } 
        return retVal;
    }
    
    public String getDataString() {
        String retVal = "";
        String character = "";
        // Each pair of hex characters becomes one char, e.g. "4142" gives "AB". An odd character
        // count fails on the last substring.
        for (int i = 0; i < getDataNumOfBytes(); i += 2) {
            character = data.substring(i, i + 2);
            int n = Integer.parseInt(character, 16);
            
            retVal += (char) n;
        }
        return retVal;
    }

    
    /**
     * For two-digit data, "FF" gives -1 and "80" gives -128; for four-digit data, "8000" gives -32768.
     */
    private int getDataIntegerTwosComplement(){
        int n = Integer.parseInt(data, 16);  
        n |= 0xFFFFFFFF << (data.length() * 4); // set the leading bits above the field's width
        n ^=0xffffffff; //flip all bits
        n = n+1;
        n = -n;
        return n;
    }
}
