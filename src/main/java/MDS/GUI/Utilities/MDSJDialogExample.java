package MDS.GUI.Utilities;

/**
 * Example of MDSJDialog: shows a modeless dialog, lets another thread wait on the dialog's
 * monitor, hides the dialog and reports that the waiting thread was released. A second hide of
 * the hidden dialog wakes no one.
 */
public class MDSJDialogExample
{
    public static void main(String[] args) throws Exception
    {
        MDSJDialog dialog = new MDSJDialog((java.awt.Frame)null, "MDSJDialog example", false);
        dialog.setSize(300, 100);
        dialog.setVisible(true);

        System.out.println(hideAndWait(dialog) ? "Waiting thread released" : "Waiting thread still waiting");
        System.out.println(hideAndWait(dialog) ? "Second hide released a waiting thread"
            : "Second hide woke no one");
        dialog.dispose();
        System.exit(0);
    }

    /**
     * Starts a thread that waits on the dialog, hides the dialog and tells whether the thread ended.
     */
    static boolean hideAndWait(MDSJDialog dialog) throws InterruptedException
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
        dialog.setVisible(false);
        waiter.join(1000);
        return !waiter.isAlive();
    }
}
