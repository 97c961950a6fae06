package MDS.GUI.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MDSJDialogTest
{
    private static Thread waitOn(MDSJDialog dialog) throws InterruptedException
    {
        Thread waiter = new Thread(() -> {
            synchronized(dialog)
            {
                try { dialog.wait(); } catch(InterruptedException ex) {}
            }
        });
        waiter.setDaemon(true);
        waiter.start();
        while(waiter.getState() != Thread.State.WAITING)
            Thread.sleep(10);
        return waiter;
    }

    @Test
    void hidingReleasesWaiterOnlyWhenVisible() throws Exception
    {
        MDSJDialog dialog = new MDSJDialog((java.awt.Frame)null, "test", false);
        dialog.setVisible(true);
        Thread first = waitOn(dialog);
        dialog.setVisible(false);
        first.join(2000);
        assertFalse(first.isAlive());

        Thread second = waitOn(dialog);
        dialog.setVisible(false);
        second.join(500);
        assertTrue(second.isAlive());
        second.interrupt();
        dialog.dispose();
    }
}
