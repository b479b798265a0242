/*
 * A wizard step that shows an optional icon, a header with name and description, and an
 * HTML-capable message whose hyperlinks open in an external browser and show their description as
 * a tooltip while hovered. Moving on is allowed only when a next pane name is set and, if the
 * confirmation checkbox is shown, once the user has ticked it. Ticking it calls update() so the
 * change to canNext() can take effect. Going back can be guarded by a prompt, and refusing it
 * swaps the returned pane name for a fixed one. The pane never offers Finish itself.
 */
package dev.gui.wizard;

import dev.gui.ExternalBrowser;
import dev.gui.HyperlinkSupport;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Listens to its own confirmation checkbox; the pane name and the header defaults come from the
 * static initializer at the end of the class.
 */
public class MessageWizardPane extends WizardPane implements ActionListener {

    /**
     * Label with a fixed preferred width of 200
     */
    class JLabelWithInfoTip extends JLabel {
        /**
         * Only the width is pinned; the height still comes from the label's normal computation, so
         * the grid cell gets a fixed width whatever the message length.
         */
        public Dimension getPreferredSize() {
            Dimension result = super.getPreferredSize();
            result.width = 200;
            return result;
        }
    }

    /** Handles the hyperlinks of the message */
    protected HyperlinkSupport fHyperlinkSupport;

    /** Contains the header */
    WizardPaneHeader fWizardPaneHeader = new WizardPaneHeader();

    /**
     * Contains the message with a given width
     */
    JLabel lblMessage = new JLabelWithInfoTip();

    JPanel pnlFill = new JPanel();

    /** Contains the message string */
    protected String fMessage;

    protected String fHeaderName;

    protected String fHeaderDescription;

    public MessageWizardPane() {
        super();
        // Link events from the message label arrive here: activation passes the URL to the
        // external browser with this pane as parent, entering shows the link's description as
        // tooltip, and leaving clears it.
        fHyperlinkSupport = new HyperlinkSupport(lblMessage, new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent event) {
                if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    ExternalBrowser.callBrowser(event.getURL(), MessageWizardPane.this);
                } else if (event.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                    // When noValue reports the description as absent, the tooltip is cleared
                    // rather than set to it.
                    lblMessage.setToolTipText(StringUtils.noValue(event.getDescription()) ? null : event
                            .getDescription());
                } else if (event.getEventType() == HyperlinkEvent.EventType.EXITED) {
                    lblMessage.setToolTipText(null);
                }

            }
        });

        // NAME is assigned in the static initializer, which has run before any instance exists, so
        // every instance gets the same component name, and WizardDialog uses getName() as the card
        // key.
        setName(NAME);
        try {
            // A failure while building the layout is only printed; the pane is still constructed,
            // possibly with components missing.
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
        this.setLayout(new GridBagLayout());
        // The checkbox starts hidden, so isNeedConfirmation() is false until
        // setNeedConfirmation(true) is called.
        chkConfirmation.setVisible(false);
        chkConfirmation.setText("");
        // Registering this pane lets actionPerformed react whenever the box is toggled.
        chkConfirmation.addActionListener(this);
        fWizardPaneHeader.setDescriptionText(STRINGS[1]);
        fWizardPaneHeader.setNameText(STRINGS[0]);

        // The zero-sized filler in row 21 takes all extra vertical space (weighty 1.0), which
        // pushes the header, message and checkbox to the top.
        pnlFill.setMinimumSize(new Dimension(0, 0));
        pnlFill.setPreferredSize(new Dimension(0, 0));
        lblMessage.setText("");
        lblIcon.setText("");
        // Grid: the header spans row 0 across three columns, the icon sits at column 0 and the
        // message at column 1 of row 1, and the checkbox is at row 3 across two columns; only the
        // header and message stretch horizontally.
        this.add(fWizardPaneHeader, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblMessage, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
        this.add(pnlFill, new GridBagConstraints(0, 21, 1, 1, 0.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(chkConfirmation, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
        this.add(lblIcon, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
    }

    /**
     * Gets the message
     * @return message message
     */
    public String getMessage() {
        return fMessage;
    }

    /**
     * Sets the message.
     * The message allows html <a href=...> style.
     *
     * @param message the new message
     */
    public void setMessage(String message) {
        // The same text goes to the label, so HTML anchors in it become the links handled by
        // fHyperlinkSupport.
        fMessage = message;
        lblMessage.setText(fMessage);
    }

    public String getHeaderDescription() {
        // Reads straight from the header component, so it returns the text set in jbInit until
        // something replaces it.
        return fWizardPaneHeader.getDescriptionText();
    }

    public void setHeaderDescription(String headerDescription) {
        fWizardPaneHeader.setDescriptionText(headerDescription);
    }

    public String getHeaderName() {
        return fWizardPaneHeader.getNameText();
    }

    public void setHeaderName(String name) {
        fWizardPaneHeader.setNameText(name);
    }

    public boolean canNext() {
        // Example: with a next pane name set and the checkbox visible but unticked, the result is
        // false, and ticking it makes it true. With the checkbox hidden, only the non-null name
        // matters.
        boolean result = fNextPaneName != null;
        if (result && isNeedConfirmation()) {
            result = chkConfirmation.isSelected();
        }
        return result;
    }

    public boolean canFinish() {
        return false;
    }

    public String next() {
        return fNextPaneName;
    }

    public String back() {
        // The inherited choice is kept unless a back confirmation is set and the prompt returns
        // anything other than OK_OPTION. In that case the fixed name STRINGS[2] is returned for
        // the dialog to show.
        String result = super.back();

        if (fBackConfirmation != null) {
            if (WizardDialog.prompt(this, fBackConfirmation) != JOptionPane.OK_OPTION) { // ok
                result = STRINGS[2];
            }
        }
        return result;
    }

    public int finish() {
        // WizardDialog.finish() checks canFinish() first, so through that dialog this is not
        // reached.
        return JOptionPane.OK_OPTION;
    }

    public static final String NAME;

    /**
     * Contains the confirmation
     */
    protected JCheckBox chkConfirmation = new JCheckBox();

    /** Contains label for icon */
    JLabel lblIcon = new JLabel();

    public Icon getMessageIcon() {
        return lblIcon.getIcon();
    }

    public void setMessageIcon(Icon icon) {
        lblIcon.setIcon(icon);
    }

    public boolean isNeedConfirmation() {
        // The checkbox's visibility is the only record of whether confirmation is required.
        return chkConfirmation.isVisible();
    }

    public void setNeedConfirmation(boolean needConfirmation) {
        chkConfirmation.setVisible(needConfirmation);
        // Turning confirmation on clears any earlier tick, so the user must confirm again;
        // update() follows so the new state can take effect.
        if (needConfirmation) {
            chkConfirmation.setSelected(false);
        }
        update();
    }

    public String getConfirmation() {
        return chkConfirmation.getText();
    }

    public void setConfirmation(String confirmation) {
        chkConfirmation.setText(confirmation);
    }

    protected String fBackConfirmation;

    public String getBackConfirmation() {
        return fBackConfirmation;
    }

    public void setBackConfirmation(String backConfirmation) {
        // null turns the back prompt off; any other text becomes the message passed to
        // WizardDialog.prompt.
        fBackConfirmation = backConfirmation;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the confirmation checkbox triggers an update; events from other sources are
        // ignored.
        if (e.getSource() == chkConfirmation) {
            update();
        }
    }

    static ResourceBundle res;

    private static final String[] STRINGS;

    static {
        // Each constant goes through prepare and then decode. NAME and STRINGS must be filled here
        // before the constructor uses them, and getBundle throws MissingResourceException if no
        // bundle matches, which fails class initialization.
        String[] strings = new String[3];
        NAME = decode(prepare(""));
        strings[0] = decode(prepare(""));
        strings[1] = decode(prepare(""));
        strings[2] = decode(prepare(""));
        STRINGS = strings;
        res = ResourceBundle.getBundle(decode(prepare("")));
    }

    /** First step of decoding an encoded string constant */
    private static char[] prepare(String s) {
        // toCharArray returns a fresh array, so the in-place XORs never touch the input string;
        // only a one-character input gets this extra XOR with 0xa, and decode then XORs that same
        // character again with its first key.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xa;
        }
        return chars;
    }

    /** Second step of decoding an encoded string constant */
    private static String decode(char[] chars) {
        // The key cycles every five positions: index 7 gives 7 % 5 = 2, so key 14, and index 10
        // gives 0, so key 119.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes equal results share one String instance.
        return new String(chars).intern();
    }
}
