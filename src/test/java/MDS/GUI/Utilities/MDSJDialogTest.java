/*
 * Checks that MDSJDialogExample.hideAndWait returns true when it hides a visible non-modal dialog
 * and false when called again on the now hidden dialog.
 */
package MDS.GUI.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MDSJDialogTest
{
    @Test
    void hidingReleasesWaiterOnlyWhenVisible() throws Exception
    {
        MDSJDialog dialog = new MDSJDialog((java.awt.Frame)null, "test", false);
        dialog.setVisible(true);
        assertTrue(MDSJDialogExample.hideAndWait(dialog));
        assertFalse(MDSJDialogExample.hideAndWait(dialog));
        dialog.dispose();
    }
}
