package MDS.GUI.Utilities;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * JDialog whose hiding also wakes threads waiting on the dialog's own monitor, so a thread other
 * than the event thread can block until it closes.
 */
public class MDSJDialog extends JDialog{

    /**
     * Creates a <code>JDialog</code> with no specified title.
     *
     */
    public MDSJDialog() {
    }

    /**
     * Creates a modal <code>JDialog</code> with the specified title.
     *
     * @param owner  the <code>Frame</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in the dialog's
     *               title bar
     */
    public MDSJDialog(Frame owner, String title) {
        // The two-argument constructors are always modal, so setVisible(true) blocks the caller
        // until the dialog is hidden.
        super(owner,title,true);
    }

    /**
     * Creates a modal <code>JDialog</code> with the specified title.
     *
     * @param owner  the <code>Dialog</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in the dialog's
     *               title bar
     */
    public MDSJDialog(Dialog owner, String title) {
        super(owner,title,true);
    }

    /**
     * Creates a <code>JDialog</code> with the specified title and
     * modality for the specified owner <code>Dialog</code>.
     * If <code>owner</code> is <code>null</code>, a shared, hidden frame
     * will be set as the owner of the dialog.
     *
     * <p> NOTE: Any popup components ( <code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>
     * and <code>JMenu</code>) created within a modal dialog
     * will be forced to be lightweight.
     *
     *
     * @param owner  the <code>Dialog</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in the dialog's
     *               title bar
     * @param modal  specifies whether dialog blocks user input to other top-level
     *               windows when shown. If <code>true</code>, the modality type
     *               property is set to <code>DEFAULT_MODALITY_TYPE</code> otherwise
     *               the dialog is modeless.
     * @throws IllegalArgumentException if the <code>owner</code>'s
     *         <code>GraphicsConfiguration</code> is not from a screen device
     *
     * @see java.awt.Dialog.ModalityType
     * @see java.awt.Dialog.ModalityType#MODELESS
     * @see java.awt.Dialog#DEFAULT_MODALITY_TYPE
     */
    public MDSJDialog(Dialog owner, String title, boolean modal) {
        super(owner,title,modal);
    }

    /**
     * Creates a <code>JDialog</code> with the specified title and
     * modality for the specified owner <code>Frame</code>.
     * If <code>owner</code> is <code>null</code>, a shared, hidden frame
     * will be set as the owner of the dialog.
     *
     * <p> NOTE: Any popup components ( <code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>
     * and <code>JMenu</code>) created within a modal dialog
     * will be forced to be lightweight.
     *
     *
     * @param owner  the <code>Frame</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in the dialog's
     *               title bar
     * @param modal  specifies whether dialog blocks user input to other top-level
     *               windows when shown. If <code>true</code>, the modality type
     *               property is set to <code>DEFAULT_MODALITY_TYPE</code> otherwise
     *               the dialog is modeless.
     * @throws IllegalArgumentException if the <code>owner</code>'s
     *         <code>GraphicsConfiguration</code> is not from a screen device
     *
     * @see java.awt.Dialog.ModalityType
     * @see java.awt.Dialog.ModalityType#MODELESS
     * @see java.awt.Dialog#DEFAULT_MODALITY_TYPE
     */
    public MDSJDialog(Frame owner, String title, boolean modal) {
        super(owner,title,modal);
    }


	// Wakes threads waiting on this dialog once it gets hidden.
	public void setVisible(boolean b) {
		// Visibility must be sampled before hiding, because isVisible() is false afterwards. Only
		// a visible-to-hidden change notifies; hiding an already hidden dialog wakes no one.
		boolean hidden = !b && isVisible();
		super.setVisible(b);
		if (hidden) {
			// notifyAll needs this monitor held, so waiters must synchronize and wait on the
			// dialog instance itself.
			synchronized (this) {
				this.notifyAll();
			}
		}
	}

}
