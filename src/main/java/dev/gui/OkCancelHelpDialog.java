package dev.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A dialog with OK and Cancel buttons at its bottom, which answers how it was closed
 * by its modal result: 0 none, 1 OK, 2 cancelled.
 */
public class OkCancelHelpDialog extends JDialog {

    /** contains the OK button */
    protected JButton btnOk = new JButton();

    /** contains the Cancel button */
    protected JButton btnCancel = new JButton();

    /** contains the buttons, laid out by a GridBagLayout */
    protected JPanel pnlButtons = new JPanel();

    /** contains the modal result */
    protected int fModalResult;

    /**
     * Creates a new modal instance owned by a new {@link FakeOwnerFrame}.
     */
    public OkCancelHelpDialog() {
        this(new FakeOwnerFrame(), true);
    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     * @param modal whether the dialog is modal
     */
    public OkCancelHelpDialog(Frame owner, boolean modal) {
        super(owner, modal);
        init();
    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     * @param title the dialog's title
     * @param modal whether the dialog is modal
     */
    public OkCancelHelpDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     * @param modal whether the dialog is modal
     */
    public OkCancelHelpDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        init();
    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     * @param title the dialog's title
     * @param modal whether the dialog is modal
     */
    public OkCancelHelpDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
    }

    private void init() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the components
     * @throws Exception if an error occured
     */
    private void jbInit() throws Exception {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doCancel();
            }
        });
        btnOk.setText(UIManager.getString("OptionPane.okButtonText"));
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onButtonOkActionPerformed(e);
            }
        });
        btnCancel.setText(UIManager.getString("OptionPane.cancelButtonText"));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        pnlButtons.setLayout(new GridBagLayout());
        pnlButtons.add(new JPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnOk,
                new GridBagConstraints(11, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(
                        5, 5, 5, 0), 0, 0));
        pnlButtons.add(btnCancel,
                new GridBagConstraints(12, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(
                        5, 5, 5, 5), 0, 0));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    }

    /**
     * Called when the OK button is pressed: sets the modal result to 1 and hides the dialog.
     *
     * @param e the event
     */
    protected void onButtonOkActionPerformed(ActionEvent e) {
        setModalResult(1);
        setVisible(false);
    }

    /**
     * Called by the Cancel button and the window's close box: sets the modal result to 2
     * and hides the dialog.
     */
    protected void doCancel() {
        setModalResult(2);
        setVisible(false);
    }

    /**
     * Gets the modal result.
     *
     * @return 0 none, 1 OK, 2 cancelled
     */
    public int getModalResult() {
        return fModalResult;
    }

    /**
     * Sets the modal result.
     *
     * @param modalResult 0 none, 1 OK, 2 cancelled
     */
    public void setModalResult(int modalResult) {
        fModalResult = modalResult;
    }

    /**
     * Centers the dialog on its owner.
     */
    public void centerOnOwner() {
        setLocationRelativeTo(getOwner());
    }

    /**
     * Asks an OK/Cancel question.
     *
     * @param parent the parent component
     * @param message the question
     * @return the option chosen, as {@link JOptionPane#showConfirmDialog} answers it
     */
    public static int prompt(Component parent, String message) {
        return JOptionPane.showConfirmDialog(parent, message, UIManager.getString("OptionPane.titleText"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Shows an error message.
     *
     * @param parent the parent component
     * @param message the message
     */
    public static void error(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
                JOptionPane.ERROR_MESSAGE);
    }
}
