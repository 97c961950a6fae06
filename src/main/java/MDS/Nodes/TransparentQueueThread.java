package MDS.Nodes;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Worker that sends one GET per queued OID, then waits on itself before taking the next one.
 */
public class TransparentQueueThread extends Thread
{

  public TransparentQueueThread(DLinkInterface dLinkInterface)
  {
     myInterface = dLinkInterface;
     myQueue = new ConcurrentLinkedQueue<String>();
    
  }
  private DLinkInterface myInterface;
  private ConcurrentLinkedQueue<String> myQueue;
  
  @Override
  public void run()
  {
      while (true)
      {
          if (!myQueue.isEmpty())
          {
              String toGet = myQueue.poll();
              System.err.println("About to get "+toGet);
              // Blocks after each request until another thread calls notify on this object. The
              // request goes out under the lock, so a notify for a fast reply waits for the wait.
              synchronized (this)
              {
                  myInterface.getValue(toGet);
                  try{wait();}
                  catch (InterruptedException ex) {ex.printStackTrace();}
              }
          }
      }
  }
  public void addToQueue(String toAdd)
  {
      myQueue.add(toAdd);
  }
  public void clearQueue()
  {
      myQueue.clear();
  }
}
