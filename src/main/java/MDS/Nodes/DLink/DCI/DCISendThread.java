/*
 * Drives cooperative sending for one DLinkCommunicationInterface: while run is set it calls
 * startPassiveIntrusive, waits the gap time, then keeps running only if the DCI queue still holds
 * messages.
 */
package MDS.Nodes.DLink.DCI;

public class DCISendThread extends Thread{
    
    private DLinkCommunicationInterface myDCI;
    /**
     * Volatile because restartThread sets it from another thread.
     */
    private volatile boolean run=true;
    private long gapTimeMillis;

    DCISendThread(DLinkCommunicationInterface dci, long gapTime){
        myDCI = dci;
        gapTimeMillis=gapTime;
        
    }
    
    @Override
    public void run(){
     while (true){
        if(run){
            System.err.println("Starting Cooperative polling from the DCISendThread");
            myDCI.startPassiveIntrusive();
            try{
                System.err.println("Sleeping for " + gapTimeMillis);
                Thread.currentThread().sleep(gapTimeMillis);
            }
            catch (InterruptedException ex){
                ex.printStackTrace();
            }
            
            System.err.println("Queue size is: " + myDCI.getQueueSize());
            run=(myDCI.getQueueSize()>0);
            System.err.println("I will run again: " +  run);
            // Busy mirrors run, so setSendMessages queues messages during a cycle and restarts the
            // thread once it is idle.
            myDCI.setDCIBusy(run);
        }
        
        try{
            // The flag is checked once a second, so a restart may wait that long.
            Thread.currentThread().sleep(1000);
        }
        catch (InterruptedException ex){
        }
        
    }
    }

    
    public void restartThread(){
        run = true;
    }
    
    public void setGapTimeMillis(long gapTime){
        gapTimeMillis=gapTime;
    }
    
    public long getGapTimeMillis(){
        return gapTimeMillis;
    }
    
}
