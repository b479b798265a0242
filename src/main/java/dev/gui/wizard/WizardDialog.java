/*
 * A modal wizard that stacks WizardPane pages in a CardLayout keyed by pane name, with Back, Next
 * and OK buttons driven by the active pane. The active pane is never assigned directly: showing a
 * card fires componentShown on fComponentAdapter, which records the pane, activates it, repacks
 * and refreshes the buttons. next() and back() ask the active pane for a target name and fall back
 * to card order when it returns null, while finish() stores the pane's result as the modal result.
 * executeModal() shows the first pane if none is visible and blocks until the dialog is hidden.
 */
package dev.gui.wizard;

import dev.gui.DividerLabel;
import dev.gui.FakeOwnerFrame;
import dev.gui.OkCancelHelpDialog;
import dev.gui.ResourceUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base class offering a structure for wizards.
 */
public class WizardDialog extends OkCancelHelpDialog {
    /**
     * Filled by the static initializer, which runs before any constructor, so jbInit can read
     * button texts and mnemonics from it.
     */
    static ResourceBundle res;

    /** Contains the property identifying the name of help topic */
    public static final String PROPERTY_TOPIC_ID;

    /** A pane name which specifies that no next pane exists */
    public static final String NEXT_PANE_NONE;

    /**
     * Creates a new instance.
     */
    public WizardDialog() {
        // As in every constructor, build failures are only printed and the dialog is still
        // created.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     */
    public WizardDialog(Frame owner) {
        // true makes the dialog modal.
        super(owner, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     * @param title the dialogs title
     */
    public WizardDialog(Frame owner, String title) {
        super(owner, title, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     */
    public WizardDialog(Dialog owner) {
        super(owner, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new instance.
     *
     * @param owner the owner
     * @param title the dialogs title
     */
    public WizardDialog(Dialog owner, String title) {
        super(owner, title, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the wizard icon
     */
    public Icon getWizardIcon() {
        return lblWizardImage.getIcon();
    }

    public void setWizardIcon(Icon icon) {
        lblWizardImage.setIcon(icon);
    }

    public boolean isWizardIconVisible() {
        return lblWizardImage.isVisible();
    }

    public void setWizardIconVisible(boolean visible) {
        lblWizardImage.setVisible(visible);
    }

    /**
     * contains button for going back to the previous pane
     */
    protected JButton btnBack = new JButton();

    /**
     * contains button for jumping to next pane
     */
    protected JButton btnNext = new JButton();

    /**
     * contains the main content of the dialog
     */
    protected JPanel pnlContent = new JPanel();

    /**
     * contains divider label
     */
    protected DividerLabel lblDivider = new DividerLabel();

    /**
     * contains label with the wizard image
     */
    protected JLabel lblWizardImage = new JLabel();

    /**
     * Holds every added pane; its component order is the order CardLayout.next/previous follow and
     * getWizardPaneIndex reports.
     */
    JPanel pnlWizardPanes = new JPanel();

    /**
     * Shared by next, back, first and setActiveWizardPane; each card switch fires componentShown
     * on the newly visible pane.
     */
    CardLayout fWizardPanesLayout = new CardLayout();

    public static final ImageIcon ICON_WIZARD;

    /**
     * Initializes the components
     * @throws Exception if an error occured
     */
    private void jbInit() throws Exception {
        lblWizardImage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        lblWizardImage.setIcon(ICON_WIZARD);
        lblWizardImage.setVerticalAlignment(SwingConstants.TOP);
        pnlContent.setLayout(new BorderLayout());
        // Mnemonics take the first character of a resource string, so an empty resource value
        // would throw StringIndexOutOfBoundsException here.
        btnBack.setMnemonic(res.getString(STRINGS[1]).charAt(0));
        btnBack.setText(res.getString(STRINGS[6]));
        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBack_actionPerformed(e);
            }
        });
        btnNext.setMnemonic(res.getString(STRINGS[9]).charAt(0));
        btnNext.setText(res.getString(STRINGS[3]));
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNext_actionPerformed(e);
            }
        });
        btnOk.setText(res.getString(STRINGS[4]));
        btnOk.setMnemonic(res.getString(STRINGS[7]).charAt(0));
        pnlContent.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        pnlWizardPanes.setLayout(fWizardPanesLayout);
        // Back and Next go into the inherited button panel at grid columns 9 and 10, in that
        // order.
        pnlButtons.add(btnBack,
                new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(
                        5, 0, 5, 0), 0, 0));
        pnlButtons.add(btnNext,
                new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
                        5, 5, 5), 0, 0));
        // The border-layout constraint strings come from STRINGS; the content panel and the card
        // panel are both added with STRINGS[5].
        getContentPane().add(pnlContent, STRINGS[5]);
        pnlContent.add(lblDivider, STRINGS[2]);
        pnlContent.add(lblWizardImage, STRINGS[8]);
        pnlContent.add(pnlWizardPanes, STRINGS[5]);
    }

    /**
     * Shows an empty wizard
     * @param args the arguments
     */
    public static void main(String[] args) {
        new WizardDialog().executeModal();
    }

    void btnBack_actionPerformed(ActionEvent e) {
        back();
    }

    void btnNext_actionPerformed(ActionEvent e) {
        next();
    }

    /**
     * Set only just before a named jump in next(); componentShown reads it to pass the previous
     * pane's name to activate() and then clears it.
     */
    protected boolean fIsNextOperation = false;

    /**
     * Example: if the pane's next() returns null, the layout advances one card in insertion order.
     * NEXT_PANE_NONE leaves the view unchanged, and any other name shows that card. Only the named
     * jump marks a forward move.
     */
    public void next() {
        if (canNext()) {
            String next = doNext();
            if (next != null) {
                if (!NEXT_PANE_NONE.equals(next)) {
                    fIsNextOperation = true;
                    fWizardPanesLayout.show(pnlWizardPanes, next);
                }
            } else {
                fWizardPanesLayout.next(pnlWizardPanes);
            }

        }
    }

    protected String doNext() {
        return fActiveWizardPane.next();
    }

    public void back() {
        if (canBack()) {
            // A non-null name shows that card, and CardLayout does nothing if no card has it; null
            // steps to the previous card in insertion order.
            String back = doBack();
            if (back != null) {
                fWizardPanesLayout.show(pnlWizardPanes, back);
            } else {
                fWizardPanesLayout.previous(pnlWizardPanes);
            }
        }
    }

    protected void first() {
        fWizardPanesLayout.first(pnlWizardPanes);
    }

    protected void updateSize() {
        // Repacking lets the dialog resize to fit the newly shown pane.
        pack();
    }

    protected String doBack() {
        return fActiveWizardPane.back();
    }

    protected void onButtonOkActionPerformed(ActionEvent e) {
        finish();
    }

    public void finish() {
        if (canFinish()) {
            setModalResult(doFinish());
            // The dialog hides only for modal results 1 and 2; for any other value it stays open
            // with the result stored.
            if ((getModalResult() == 1) || (getModalResult() == 2)) {
                setVisible(false);
            }
        }
    }

    protected String getMessageTitle() {
        // Starts from a bundle default and replaces it with the title of the first Dialog found by
        // walking getParent() upward; if none is found, the default stays.
        String result = res.getString(STRINGS[0]);
        Component parent = getParent();
        while (parent != null) {
            if (parent instanceof Dialog) {
                Dialog parentDialog = (Dialog) parent;
                result = parentDialog.getTitle();
                break;
            }
            parent = parent.getParent();

        }
        return result;
    }

    protected void error(String message) {
        JOptionPane.showMessageDialog(this, message, getMessageTitle(), JOptionPane.ERROR_MESSAGE);
    }

    protected int doFinish() {
        return fActiveWizardPane.finish();
    }

    public void update() {
        // Each button's enabled state is recomputed from the matching can* check, so this must run
        // after anything that changes those checks.
        btnBack.setEnabled(canBack());
        btnNext.setEnabled(canNext());
        btnOk.setEnabled(canFinish());
    }

    protected boolean canBack() {
        // getWizardPaneIndex returns -1 for a pane not in the card panel, so such a pane can never
        // go back, and neither can the first pane (index 0), even if it allows it.
        boolean result = (fActiveWizardPane != null) && fActiveWizardPane.canBack();
        if (result) {
            result = getWizardPaneIndex(fActiveWizardPane) > 0;
        }
        return result;
    }

    protected boolean canNext() {
        // Example with three panes: at index 1, 1 < 2, so Next is allowed if the pane agrees; at
        // index 2 it is allowed only if the pane names a next pane.
        boolean result = (fActiveWizardPane != null) && fActiveWizardPane.canNext();
        if (result) {
            result = (getWizardPaneIndex(fActiveWizardPane) < getWizardPaneCount() - 1)
                    || (fActiveWizardPane.getNextPaneName() != null);
        }
        return result;
    }

    protected boolean canFinish() {
        return (fActiveWizardPane != null) && fActiveWizardPane.canFinish();
    }

    protected ComponentAdapter fComponentAdapter = new ComponentAdapter() {
        public void componentShown(ComponentEvent e) {
            // The old active pane is captured before reassignment so that its name can be passed
            // on.
            WizardPane initiatingWizardPane = fActiveWizardPane;
            fActiveWizardPane = (WizardPane) e.getComponent();
            // activate receives the previous pane's name only after a named forward jump from
            // next(); back moves, card-order moves and the first shown pane get null.
            fActiveWizardPane.activate(((initiatingWizardPane != null) && fIsNextOperation) ? initiatingWizardPane
                    .getName() : null);
            // Cleared at once so a later back() or first() is not taken as a forward move.
            fIsNextOperation = false;
            updateSize();
            update();
        }

    };

    public void addWizardPane(WizardPane pane) {
        // The listener is attached and the pane hidden before insertion, so no card is visible
        // until first() or a show call, and that call then reaches componentShown. The name is the
        // card key, so panes with the same name share one key and show() reaches only the one
        // added last.
        pane.addComponentListener(fComponentAdapter);
        pane.setWizardDialog(this);
        pane.setVisible(false);
        pnlWizardPanes.add(pane, pane.getName());
    }

    public void removeWizardPane(WizardPane pane) {
        pnlWizardPanes.remove(pane);
        // Once the listener is gone, showing this pane no longer updates the active pane.
        pane.removeComponentListener(fComponentAdapter);
    }

    public int getWizardPaneCount() {
        return pnlWizardPanes.getComponentCount();
    }

    public WizardPane getWizardPane(int index) {
        return (WizardPane) pnlWizardPanes.getComponent(index);
    }

    /**
     * Matches by identity, not equals, and returns -1 when the pane is absent.
     */
    public int getWizardPaneIndex(WizardPane wizardPane) {
        int result = -1;
        Component[] components = pnlWizardPanes.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] == wizardPane) {
                result = i;
                break;
            }
        }
        return result;
    }

    protected WizardPane fActiveWizardPane;

    public WizardPane getActiveWizardPane() {
        return fActiveWizardPane;
    }

    public void setActiveWizardPane(WizardPane wizardPane) {
        // A different pane is shown through the layout and activated by componentShown. The
        // current pane gets activate(null) directly, because showing a card that is already
        // visible fires no componentShown.
        if (fActiveWizardPane != wizardPane) {
            fWizardPanesLayout.show(pnlWizardPanes, wizardPane.getName());
        } else {
            if (fActiveWizardPane != null) {
                fActiveWizardPane.activate(null);
            }
        }
    }

    /**
     * Panes are added hidden, so any visible pane means one has already been shown.
     */
    protected boolean hasActiveWizardPane() {
        boolean result = false;
        int count = getWizardPaneCount();
        for (int i = 0; i < count; i++) {
            WizardPane pane = getWizardPane(i);
            if (pane.isVisible()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean executeModal() {
        setModal(true);
        // first() comes before pack() so the size is computed with a pane in place.
        if (!hasActiveWizardPane()) {
            first();
        }
        pack();
        centerOnOwner();
        // For a modal dialog this call blocks until the dialog is hidden, for example by finish();
        // the result is read afterwards, and true means modal result 1.
        setVisible(true);
        return getModalResult() == 1;
    }

    /**
     * Cancels the active progress pane, if any, and closes the dialog
     */
    protected void doCancel() {
        // For a ProgressWizardPane, cancel() is called first; super.doCancel() runs whatever that
        // returns, and for every other pane as well.
        if (getActiveWizardPane() instanceof ProgressWizardPane && ((ProgressWizardPane) getActiveWizardPane()).cancel()) {
            super.doCancel();
        } else {
            super.doCancel();
        }
    }

    public void setVisible(boolean value) {
        Window parent = getOwner();
        // The fake owner frame is shown before super.setVisible(true), which blocks for a modal
        // dialog; after the dialog is hidden, a still-visible fake frame is hidden too.
        if ((parent instanceof FakeOwnerFrame) && (!parent.isVisible()) && value) {
            ((FakeOwnerFrame) parent).showFrame(getTitle());
        }

        super.setVisible(value);

        if ((parent instanceof FakeOwnerFrame) && parent.isVisible() && (!value)) {
            ((FakeOwnerFrame) parent).hideFrame();
        }
    }

    private static final String[] STRINGS;

    static {
        String[] strings = new String[10];
        // Each value goes through prepare and then decode; getBundle throws
        // MissingResourceException when no bundle matches, which fails class initialization.
        PROPERTY_TOPIC_ID = decode(prepare(""));
        NEXT_PANE_NONE = decode(prepare(""));
        strings[0] = decode(prepare(""));
        strings[1] = decode(prepare(""));
        strings[2] = decode(prepare(""));
        strings[3] = decode(prepare(""));
        strings[4] = decode(prepare(""));
        strings[5] = decode(prepare(""));
        strings[6] = decode(prepare(""));
        strings[7] = decode(prepare(""));
        strings[8] = decode(prepare(""));
        strings[9] = decode(prepare(""));
        STRINGS = strings;
        res = ResourceBundle.getBundle(decode(prepare("")));
        // jbInit sets this as the default wizard image.
        ICON_WIZARD = ResourceUtils.loadImageIcon(WizardDialog.class, decode(prepare("")));
    }

    /** First step of decoding an encoded string constant */
    private static char[] prepare(String s) {
        // Only a one-character input gets an extra XOR with 1 before decode applies the first key
        // of the cycle; toCharArray gives a fresh array, so the input string is untouched.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 1;
        }
        return chars;
    }

    /** Second step of decoding an encoded string constant */
    private static String decode(char[] chars) {
        // Keys repeat every five positions: index 6 gives 6 % 5 = 1, so key 9.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes equal results share one String instance.
        return new String(chars).intern();
    }
}
