package MDS.Nodes;

import java.util.LinkedList;

/**
 * Worker that sends one GET per queued OID, then waits on itself before taking the next one.
 */
public class TransparentQueueThread extends Thread
{

  public TransparentQueueThread(DLinkInterface dLinkInterface)
  {
     myInterface = dLinkInterface;
     myQueue = new LinkedList<String>();
    
  }
  private DLinkInterface myInterface;
  private LinkedList<String> myQueue;
  
  @Override
  public void run()
  {
      while (true)
      {
          if (!myQueue.isEmpty())
          {
              String toGet = myQueue.poll();
              System.err.println("About to get "+toGet);
              myInterface.getValue(toGet);
              // Blocks after each request until another thread calls notify on this object.
              synchronized (this)
              {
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
