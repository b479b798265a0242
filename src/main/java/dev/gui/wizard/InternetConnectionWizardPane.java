/*
 * Builds a wizard page where the user picks a direct connection or a proxy (host, port, user,
 * password) and applies that choice for either HTTP or HTTPS, depending on the useHTTPS flag. On
 * activate, toForm fills the form from JVM system properties when they already show a proxy, and
 * otherwise from the Preferences node given through setPreferences. Radio button clicks go through
 * actionPerformed to updateComponents, which enables the proxy fields only while the proxy option
 * is selected. next and finish both run checkValid and then saveConnectionParams, which writes the
 * same values to system properties and to preferences. The useHTTPS flag picks which keys the
 * host, port and on/off values use, while the user and password keys are shared by both modes.
 */
package dev.gui.wizard;

import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;


public class InternetConnectionWizardPane extends WizardPane
  implements ActionListener
{

    /**
     * Assigned in the static initializer near the end of the class, which runs before any instance
     * exists, so jbInit and activate can read it freely.
     */
    static ResourceBundle res;

    /**
     * Passed to setName in the constructor and kept as a constant so other code can refer to this
     * pane by the same value.
     */
    public static final String NAME = fromXorChars(toXorChars(""));

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    WizardPaneHeader wizardPaneHeader1 = new WizardPaneHeader();
    JRadioButton rbtnProxy = new JRadioButton();
    JLabel lblHttpProxyHost = new JLabel();
    JTextFieldEx edtHttpProxyHost = new JTextFieldEx();
    JLabel lblHttpProxyPort = new JLabel();
    JTextFieldEx edtHttpProxyPort = new JTextFieldEx();
    JRadioButton rbtnDirect = new JRadioButton();
    ButtonGroup fButtonGroup = new ButtonGroup();
    JPanel pnlFill = new JPanel();

    /**
     * These keys are used for both system properties and preference entries. The USE keys are
     * written only to preferences and the SET keys only to system properties. The USER and
     * PASSWORD keys are shared by HTTP and HTTPS modes.
     */
    public static final String PROPERTY_USE_PROXY = fromXorChars(toXorChars(""));
    public static final String PROPERTY_USE_HTTPS_PROXY = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTP_PROXY_SET = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTP_PROXY_HOST = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTP_PROXY_PORT = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTP_PROXY_USER = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTP_PROXY_PASSWORD = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTPS_PROXY_SET = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTPS_PROXY_HOST = fromXorChars(toXorChars(""));
    public static final String PROPERTY_HTTPS_PROXY_PORT = fromXorChars(toXorChars(""));

    public InternetConnectionWizardPane()
    {
        super();

        setName(NAME);

        // Any exception while building the UI is printed and swallowed, so construction still
        // returns a pane, possibly only partly set up.
        try {
            jbInit();

            // Inside the try block after jbInit, so this client property is set only if the layout
            // was built without an exception.
            putClientProperty(strings[6], strings[7]);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets texts, mnemonics and enabled state, then lays out the grid: header in row 0, Direct in
     * row 1, Proxy in row 2, host and port across columns 0 to 3 in row 3, user in row 4 and
     * password in row 5. A filler panel with vertical weight in row 20 absorbs the extra height so
     * these rows stay at the top.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        wizardPaneHeader1.setDescriptionText(res.getString(strings[17]));
        wizardPaneHeader1.setNameText(res.getString(strings[15]));
        rbtnProxy.setMnemonic('P');
        rbtnProxy.setText(res.getString(strings[4]));
        rbtnProxy.addActionListener(this);
        lblHttpProxyHost.setEnabled(false);
        // Takes the mnemonic from the first character of a resource string. An empty resource
        // value would throw here, and the constructor's catch would then leave the pane
        // unfinished.
        lblHttpProxyHost.setDisplayedMnemonic(res.getString(strings[10]).charAt(0));
        lblHttpProxyHost.setLabelFor(edtHttpProxyHost);
        lblHttpProxyHost.setText(res.getString(strings[9]));
        lblHttpProxyPort.setEnabled(false);
        lblHttpProxyPort.setDisplayedMnemonic(res.getString(strings[14]).charAt(0));
        lblHttpProxyPort.setLabelFor(edtHttpProxyPort);
        lblHttpProxyPort.setText(res.getString(strings[12]));
        rbtnDirect.setMnemonic('D');
        // Starting with Direct selected and every proxy field disabled matches what
        // updateComponents produces for that selection.
        rbtnDirect.setSelected(true);
        rbtnDirect.setText(res.getString(strings[16]));
        rbtnDirect.addActionListener(this);
        edtHttpProxyHost.setEnabled(false);
        edtHttpProxyHost.setText("");
        edtHttpProxyPort.setEnabled(false);
        edtHttpProxyPort.setText("");
        edtHttpProxyPort.setPreferredWidth(40);
        pnlFill.setMinimumSize(new Dimension(0, 0));
        lblHttpProxyUser.setEnabled(false);
        lblHttpProxyUser.setDisplayedMnemonic('U');
        lblHttpProxyUser.setLabelFor(edtHttpProxyUser);
        lblHttpProxyUser.setText(res.getString(strings[11]));
        edtHttpProxyUser.setEnabled(false);
        edtHttpProxyUser.setPreferredWidth(150);
        edtHttpProxyUser.setMinimumWidth(150);
        lblHttpProxyPassword.setEnabled(false);
        lblHttpProxyPassword.setDisplayedMnemonic('W');
        lblHttpProxyPassword.setLabelFor(edtHttpProxyPassword);
        lblHttpProxyPassword.setText(res.getString(strings[13]));
        edtHttpProxyPassword.setEnabled(false);
        edtHttpProxyPassword.setPreferredWidth(150);
        edtHttpProxyPassword.setMinimumWidth(150);
        this.add(wizardPaneHeader1, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(rbtnProxy, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        this.add(lblHttpProxyHost, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
        this.add(edtHttpProxyHost, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        this.add(rbtnDirect, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
        this.add(lblHttpProxyPort, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        this.add(edtHttpProxyPort, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // The ButtonGroup makes the two radios mutually exclusive, so rbtnProxy.isSelected() alone
        // decides proxy mode throughout the class.
        fButtonGroup.add(rbtnDirect);
        fButtonGroup.add(rbtnProxy);
        this.add(pnlFill, new GridBagConstraints(1, 20, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(edtHttpProxyUser, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblHttpProxyUser, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        this.add(lblHttpProxyPassword, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        this.add(edtHttpProxyPassword, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    }

    /**
     * Must be set before activate, because activate uses it to word the proxy label and to choose
     * which keys toForm reads.
     */
    protected boolean fUseHTTPS = false;
    public boolean isUseHTTPS()                 { return fUseHTTPS;                    }
    public void setUseHTTPS(boolean useHTTPS)   { fUseHTTPS = useHTTPS;                }

    /**
     * Enables or disables every proxy label and field together from the current radio selection.
     * It is called on each radio action, including the programmatic doClick in toForm.
     */
    protected void updateComponents()
     {
        boolean useProxy = rbtnProxy.isSelected();

        lblHttpProxyPort.setEnabled(useProxy);
        edtHttpProxyPort.setEnabled(useProxy);
        lblHttpProxyHost.setEnabled(useProxy);
        edtHttpProxyHost.setEnabled(useProxy);
        lblHttpProxyUser.setEnabled(useProxy);
        edtHttpProxyUser.setEnabled(useProxy);
        lblHttpProxyPassword.setEnabled(useProxy);
        edtHttpProxyPassword.setEnabled(useProxy);
     }

    /**
     * Checks only in proxy mode, and only that the host and port text are not exactly "". The host
     * is checked first, so when both are empty only the host error appears and focus moves to the
     * host. Any other text, including spaces or a non-numeric port, passes.
     */
    public boolean checkValid()
    {
        boolean valid = true;

        if( rbtnProxy.isSelected())
        {
            if ("".equals(edtHttpProxyHost.getText()))
            {
                error(res.getString(strings[1]));
                edtHttpProxyHost.requestFocus();
                valid = false;
            }
            else if ("".equals(edtHttpProxyPort.getText()))
            {
                error(res.getString(strings[0]));
                edtHttpProxyPort.requestFocus();
                valid = false;
            }
        }

        return valid;
    }

    public boolean canNext()
    {
        // Overrides the base default of true. next() below still validates and saves when it is
        // called.
        return false;
    }

    public int finish()
    {
        // The && short-circuits, so nothing is saved when validation fails. saveConnectionParams
        // always returns true, so the result is 1 exactly when checkValid passes, and 0 otherwise.
        return (checkValid() && saveConnectionParams() ? 1 : 0);
    }

    public String next()
    {
        // Returned on failure in place of the configured next pane name.
        String next = strings[8];

        if( checkValid() )
            if( saveConnectionParams() )
                next = fNextPaneName;

        return next ;
    }

    public boolean canFinish()
    {
        return true;
    }

    public Preferences getPreferences() {
        return fPreferences;
    }

    public void setPreferences(Preferences preferences) {
        fPreferences = preferences;
    }


    /**
     * May be null; putPreference and fromPreferences then skip all preference access.
     */
    protected Preferences fPreferences;

    /**
     * In direct mode every value is null, so each system property key is cleared and each
     * preference key is removed, except the use flag, which is stored as "false". For example,
     * with HTTPS on, host h and port 8080, the HTTPS host and port keys get h and 8080, the HTTPS
     * SET key gets strings[2], and user and password go to the shared keys.
     */
    protected boolean saveConnectionParams()
    {
        boolean useProxy = rbtnProxy.isSelected();
        String  host = (useProxy ? edtHttpProxyHost.getText ()                 : null);
        String  port = (useProxy ? edtHttpProxyPort.getText ()                 : null);
        String  user = (useProxy ? edtHttpProxyUser.getText ()                 : null);
        // The password field returns a char array, which is copied into a String here so it can be
        // stored like the other values.
        String  pass = (useProxy ? new String(edtHttpProxyPassword.getPassword()) : null);

        setSystemProperty(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_SET : PROPERTY_HTTP_PROXY_SET, (useProxy ? strings[2] : null));
        setSystemProperty(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_HOST : PROPERTY_HTTP_PROXY_HOST, host);
        setSystemProperty(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_PORT : PROPERTY_HTTP_PROXY_PORT, port);
        setSystemProperty(PROPERTY_HTTP_PROXY_USER, user);
        setSystemProperty(PROPERTY_HTTP_PROXY_PASSWORD, pass);

        putPreference(isUseHTTPS() ? PROPERTY_USE_HTTPS_PROXY : PROPERTY_USE_PROXY, Boolean.toString(rbtnProxy.isSelected()));
        putPreference(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_HOST : PROPERTY_HTTP_PROXY_HOST, host);
        putPreference(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_PORT : PROPERTY_HTTP_PROXY_PORT, port);
        putPreference(PROPERTY_HTTP_PROXY_USER, user);
        putPreference(PROPERTY_HTTP_PROXY_PASSWORD, pass);

        return true;
    }

    protected void setSystemProperty(String property, String value)
    {
        // When StringUtils.noValue reports no value, the key is cleared instead of set, so a
        // removed entry replaces any earlier setting.
        if (!StringUtils.noValue(value)) {
            System.setProperty(property, value);
        }
        else {
            System.clearProperty(property);
        }
    }

    protected void putPreference(String property, String value)
    {
        Preferences prefs = getPreferences();
        if (prefs != null) {
            // Unlike setSystemProperty, only null removes the entry. An empty string from a field
            // is stored as is.
            if (value != null) {
                prefs.put(property, value);
            }
            else {
                prefs.remove(property);
            }
        }
    }

    protected boolean fActivated = false;


    /**
     * Runs in this order: the base class records the back pane, the proxy label is reworded, the
     * form is loaded, and focus is then queued. Focus goes on the event queue so it is applied
     * after this activation has finished.
     */
    public void activate(String lastPane)
    {
        super.activate(lastPane);

        // The resource pattern at strings[4] receives one argument, either strings[5] for HTTPS or
        // strings[3] for HTTP, through MessageFormat's {0} placeholder.
        rbtnProxy.setText(
            new MessageFormat(res.getString(strings[4])).format(
            new Object[] {isUseHTTPS() ? res.getString(strings[5])
                                       : res.getString(strings[3])}));

        toForm();

        SwingUtilities.invokeLater
        (
            new Runnable() {
                public void run() {
                    // Direct mode focuses its radio button, while proxy mode focuses the host
                    // field, the first one to fill in.
                    if (rbtnDirect.isSelected())
                        rbtnDirect.requestFocus();
                    else if (rbtnProxy.isSelected())
                        edtHttpProxyHost.requestFocus();
                }
            }
        );

        fActivated = true;
    }

    protected void toForm()
    {
        // System properties take priority; preferences are read only when the system properties
        // show no proxy.
        if( !fromSystemProperties() )
            fromPreferences();
    }

    protected boolean fromSystemProperties()
    {
        // Proxy mode counts as on if the SET key equals strings[2], or if the host key has a value
        // even without the SET key.
        boolean useProxy = (strings[2].equals(System.getProperty(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_SET : PROPERTY_HTTP_PROXY_SET)) ||
                             !StringUtils.noValue(System.getProperty(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_HOST : PROPERTY_HTTP_PROXY_HOST)));

        if (useProxy) {
            // doClick fires the action listener, so updateComponents enables the fields before
            // they are filled in below.
            rbtnProxy.doClick();

            edtHttpProxyHost.setText(System.getProperty(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_HOST : PROPERTY_HTTP_PROXY_HOST));
            edtHttpProxyPort.setText(System.getProperty(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_PORT : PROPERTY_HTTP_PROXY_PORT));
            edtHttpProxyUser.setText(System.getProperty(PROPERTY_HTTP_PROXY_USER));
            edtHttpProxyPassword.setText(System.getProperty(PROPERTY_HTTP_PROXY_PASSWORD));
        }
        // On false the form is left untouched, which lets toForm fall back to preferences.
        return useProxy;
    }

    protected void fromPreferences()
    {
        Preferences p = getPreferences();
        if (p != null) {
            // A missing flag defaults to "false", and only the exact text "true" turns proxy mode
            // on.
            boolean useProxy = p.get(isUseHTTPS() ? PROPERTY_USE_HTTPS_PROXY : PROPERTY_USE_PROXY, Boolean.toString(false)).equals(Boolean.toString(true));
            if (useProxy)
                rbtnProxy.doClick();

            // When the flag is off, every field is set to null, which clears any text left in it.
            edtHttpProxyHost.setText(useProxy ? p.get(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_HOST : PROPERTY_HTTP_PROXY_HOST, null) : null);
            edtHttpProxyPort.setText(useProxy ? p.get(isUseHTTPS() ? PROPERTY_HTTPS_PROXY_PORT : PROPERTY_HTTP_PROXY_PORT, null) : null);
            edtHttpProxyUser.setText(useProxy ? p.get(PROPERTY_HTTP_PROXY_USER,     null) : null);
            edtHttpProxyPassword.setText(useProxy ? p.get(PROPERTY_HTTP_PROXY_PASSWORD, null) : null);
        }
    }

    /**
     * Declared below the constructor, yet field initializers still run before the constructor
     * body, so jbInit sees these components already created.
     */
    JLabel lblHttpProxyUser = new JLabel();
    JTextFieldEx edtHttpProxyUser = new JTextFieldEx();
    JLabel lblHttpProxyPassword = new JLabel();
    JPasswordFieldEx edtHttpProxyPassword = new JPasswordFieldEx();

    void rbtnDirect_actionPerformed(ActionEvent e)
    {
        updateComponents();
    }

    void rbtnProxy_actionPerformed(ActionEvent e)
    {
        updateComponents();
    }


    /**
     * Every lookup in this class is by position in this table (indexes 0 to 17), so inserting or
     * reordering entries changes which text each lookup gets.
     */
    private static final String[] strings = new String[] {

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars("")),

    };

    static {
        res = ResourceBundle.getBundle( fromXorChars(toXorChars("")));
    }

    /**
     * Dispatches on the event source. Both handlers simply call updateComponents.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == rbtnDirect) {
            rbtnDirect_actionPerformed(e);
        }
        else if (e.getSource() == rbtnProxy) {
            rbtnProxy_actionPerformed(e);
        }
    }

    // First stage of the string decoding: a single character gets an extra XOR.
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        // Only one-character input is changed here. Because 0x7d equals 125, the key fromXorChars
        // uses at index 0, that character is XORed twice with the same value, and the two changes
        // cancel.
        if (chars.length == 1)
            chars[0] ^= 0x7d;
        return chars;
    }

    // Second stage of the string decoding: XOR with a repeating five-value key.
    private static String fromXorChars(char[] chars)
    {
        // Changes the given array in place, with the key chosen by i % 5. For example, index 7
        // uses 7 % 5 = 2, so the key is 90.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 29;  break;
                case 1:  key = 58;  break;
                case 2:  key = 90;  break;
                case 3:  key = 68;  break;
                default: key = 125; break;
            }
            chars[i] ^= key;
        }
        // intern returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
