package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingServerWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.BitTools;
import dev.util.StringUtils;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Wizard that handles the license lock process including
 * display of a progress pane which allows to follow the current
 * state of the lock process. The wizard uses a
 * {@link LicensingServerWizardPane} which allows
 * to specify the licensing server.
 */
public class LicenseLockWizard extends BasicLicenseWizard {
    /**
     * Resources
     */
    static ResourceBundle res = ResourceBundle.getBundle(deobfuscateString(deobfuscateChars("")));

    /**
     * Pane that holds the lock options and the issue data.
     */
    protected LicenseLockWizardPane fLicenseLockWizardPane;
    /**
     * Pane for the internet connection settings.
     */
    protected InternetConnectionWizardPane fInternetConnectionWizardPane;
    /**
     * Pane for messages to the user.
     */
    protected MessageWizardPane fMessageWizardPane;
    /**
     * Pane to specify the licensing server address.
     */
    protected LicensingServerWizardPane fLicensingServerWizardPane;
    /**
     * Pane which displays the current status of a license lock operation.
     */
    protected LicenseLockProgressPane fLicenseLockProgressPane;
    /**
     * Icon used to display in this wizard.
     */
    protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(LicenseLockWizard.class, deobfuscateString(deobfuscateChars("")));

    /**
     * Creates a license lock wizard dialog for the given parent component.
     * @param parent parent component
     */
    public LicenseLockWizard(Component parent) {
        super(parent);
        init();
        ((JPanel) getContentPane()).putClientProperty(STRINGS[7], STRINGS[9]);
        if (StringUtils.z != 0) {
            LicensingWizardPro.flag++;
        }
    }

    /**
     * Creates an license lock wizard.
     */
    public LicenseLockWizard() {
        this(null);
    }

    /**
     * Returns the preferences to save the settings. Product is
     * identified by product short name or product name.
     * @return preferences (root)
     */
    protected Preferences getPreferences() {
        // use the short name to store preferences for
        String name = getProductInfo().getShortName();
        if (name == null) {
            // use the name as fallback
            name = getProductInfo().getName();
        }
        return Preferences.userRoot().node(name);

    }

    /**
     * Sets the product information and updates the title and the
     * connection preferences.
     * @param productInfo product information
     */
    @Override
    public void setProductInfo(ProductInfo productInfo) {
        super.setProductInfo(productInfo);
        // update title, it depends on product info
        if (fProductInfo != null) {
            // update title to include product name
            setTitle(fProductInfo.getShortName() + STRINGS[0] + res.getString(STRINGS[2]));
            fInternetConnectionWizardPane.setPreferences(getPreferences().node(STRINGS[1]));
        }
    }

    /**
     * Returns the wizard pane used for internet connection selection.
     * @return internet connection wizard pane
     */
    public InternetConnectionWizardPane getInternetConnectionWizardPane() {
        return fInternetConnectionWizardPane;
    }

    /**
     * Returns the first wizard pane used, the one that allows
     * to select the license lock retry options.
     * @return license lock wizard pane
     */
    public LicenseLockWizardPane getLicenseLockWizardPane() {
        return fLicenseLockWizardPane;
    }

    /**
     * Returns the wizard pane that displays the current status of a license
     * lock operation.
     * @return progress pane
     */
    public LicenseLockProgressPane getLicenseLockProgressPane() {
        return fLicenseLockProgressPane;
    }

    /**
     * Initial connect attempt operation.
     * @see {@link #init()}
     */
    protected ProgressWizardPane.Operation fInitConnectionOperation =
        new ProgressWizardPane.Operation(res.getString(STRINGS[12]), res.getString(STRINGS[6]));
    /**
     * Operation to display connecting to licensing server
     * @see {@link #init()}
     */
    protected ProgressWizardPane.Operation fConnectingOperation =
        new ProgressWizardPane.Operation(res.getString(STRINGS[4]), res.getString(STRINGS[5]));
    /**
     * Operation to display a pending license lock
     * with status text indicating reason for failure.
     * @see {@link #init()}
     */
    protected ProgressWizardPane.Operation fCanLockOperation =
        new ProgressWizardPane.Operation(res.getString(STRINGS[11]), res.getString(STRINGS[10]));
    /**
     * Operation to display acquiring lock state (communication with
     * available licensing server).
     * @see {@link #init()}
     */
    protected ProgressWizardPane.Operation fAcquiringLockOperation =
        new ProgressWizardPane.Operation(res.getString(STRINGS[13]), res.getString(STRINGS[14]));
    /**
     * Waiting operation that displays waiting state while
     * waiting seconds label indicates countdown to next retry.
     * @see {@link #init()}
     */
    protected ProgressWizardPane.Operation fWaitingOperation =
        new ProgressWizardPane.Operation(res.getString(STRINGS[8]), res.getString(STRINGS[3]));
    /**
     * Allows to interact with the license host specific logic.
     */
    protected LicenseHostPro fLicenseHost;
    /**
     * Pane shown again after a failed lock attempt.
     */
    protected WizardPane fFinishWizardPane;

    /**
     * Lock license option; subsequent try operation should be started
     * by user.
     */
    public static final int OPTION_TRY_AGAIN = 0x001;
    /**
     * Lock license option; subsequent try operation should be executed
     * automatically after desired waiting time.
     */
    public static final int OPTION_WAIT = 0x002;
    /**
     * Lock license option; allow the user to specify licensing
     * server if no known.
     */
    public static final int OPTION_CHOOSE_LS = 0x004;
    /**
     * Default options; <code>OPTION_TRY_AGAIN | OPTION_WAIT</code>
     */
    public static final int DEFAULT_OPTIONS = OPTION_TRY_AGAIN | OPTION_WAIT;

    /**
     * Initializes the wizard content.
     */
    private void init() {
        // configure dialog functionalities
        setTitle(res.getString(STRINGS[2]));
        // set license wizard icon
        setWizardIcon(WIZARD_ICON);
        // first wizard pane
        fLicenseLockWizardPane = new LicenseLockWizardPane();
        addWizardPane(fLicenseLockWizardPane);
        // licensing server pane
        fLicensingServerWizardPane = new LicensingServerWizardPane(){
            @Override
            public int finish() {
                int modalResult = super.finish();
                if (modalResult == 1) {
                    // update the licensing support, to allow retry on top of changed settings immediately
                    fLicenseHost.getLicensingServiceSupport().setLicensingServerAddress(getLicensingServer());
                }
                return modalResult;
            }
            @Override
            public String next() {
                String next = super.next();
                if (next != NEXT_MARKER) {
                    fLicenseHost.getLicensingServiceSupport().setLicensingServerAddress(getLicensingServer());
                }
                return next;
            }
        };
        addWizardPane(fLicensingServerWizardPane);
        // Internet connection pane
        fInternetConnectionWizardPane = new InternetConnectionWizardPane();
        addWizardPane(fInternetConnectionWizardPane);
        // message pane is available for messages to the user e.g. after license lock has failed.
        fMessageWizardPane = new MessageWizardPane();
        addWizardPane(fMessageWizardPane);
        // progress pane
        fLicenseLockProgressPane = new LicenseLockProgressPane();
        fLicenseLockProgressPane.addOperation(fInitConnectionOperation);
        fLicenseLockProgressPane.addOperation(fConnectingOperation);
        fLicenseLockProgressPane.addOperation(fCanLockOperation);
        fLicenseLockProgressPane.addOperation(fAcquiringLockOperation);
        fLicenseLockProgressPane.addOperation(fWaitingOperation);
        addWizardPane(fLicenseLockProgressPane);
        // apply component orientation to the whole wizard
        UIUtils.applyComponentOrientation(this);
    }

    /**
     * Returns the license host used to lock the license.
     * @return license host
     */
    public LicenseHostPro getLicenseHost() {
        return fLicenseHost;
    }

    /**
     * Sets the license host.
     * @param licenseHost license host
     */
    public void setLicenseHost(LicenseHostPro licenseHost) {
        fLicenseHost = licenseHost;
    }

    /**
     * Overrides the default license reader implementation.
     * @return license reader used by the license host
     */
    @Override
    public LicenseReader getLicenseReader() {
        if (fLicenseHost != null) {
            return fLicenseHost.getLicenseReader();
        }
        return super.getLicenseReader();
    }

    /**
     * Executes the dialog modally.
     * @return the result
     */
    @Override
    public boolean executeModal() {
        fLockLicenseResult = false;
        // the license lock wizard pane should be the one shown first
        setActiveWizardPane(fLicenseLockWizardPane);
        // initialize licensing server pane with current licensing server (if set)
        fLicensingServerWizardPane.setLicensingServer(fLicenseHost.getLicensingServiceSupport().getLicensingServerAddress());
        return super.executeModal();
    }

    /**
     * Returns the options of the wizard pane.
     * @return options.
     */
    public int getOptions() {
        return fLicenseLockWizardPane.getOptions();
    }

    /**
     * Sets the new options.
     * @param options options; a bit combination of {@link #OPTION_TRY_AGAIN},
     * {@link #OPTION_WAIT} and {@link #OPTION_CHOOSE_LS}
     */
    public void setOptions(int options) {
        fLicenseLockWizardPane.setOptions(options);
    }

    /**
     * Returns the issue description of the license lock wizard pane.
     * @return description
     */
    public String getIssueDescription() {
        return fLicenseLockWizardPane.getIssueDescription();
    }

    /**
     * Sets the description.
     * @param desc new description
     */
    public void setIssueDescription(String desc) {
        fLicenseLockWizardPane.setIssueDescription(desc);
    }

    /**
     * Returns the issue name of the license lock wizard pane.
     * @return issue name
     */
    public String getIssueName() {
        return fLicenseLockWizardPane.getIssueName();
    }

    /**
     * Sets the issue name.
     * @param issueName new issue name
     */
    public void setIssueName(String issueName) {
        fLicenseLockWizardPane.setIssueName(issueName);
    }

    /**
     * Processes a finish event.
     * @return processed
     */
    @Override
    protected int doFinish() {
        int state = LicensingWizardPro.flag;
        boolean retValue;
        if ((fActiveWizardPane instanceof LicenseLockWizardPane)
            || (fActiveWizardPane instanceof InternetConnectionWizardPane)
            || (fActiveWizardPane instanceof LicensingServerWizardPane)) {
            retValue = (fActiveWizardPane.finish() == 1);
            if (retValue) {
                // we come back to this pane in case of failure
                fFinishWizardPane = fActiveWizardPane;
                switch (fLicenseLockWizardPane.getSelectedOption()) {
                case OPTION_TRY_AGAIN:
                    // start one try, leave wait auto-try deactivated; this is user controlled
                    fWaitingOperation.setVisible(false);
                    fCanLockOperation.setVisible(false);
                    if (state != 0) {
                        fWaitingOperation.setVisible(false);
                        // cannot lock
                        fCanLockOperation.setVisible(true);
                    }
                    break;
                case OPTION_WAIT:
                    // wait mode, show the can lock step
                    fWaitingOperation.setVisible(false);
                    fCanLockOperation.setVisible(true);
                    break;
                }
                // we display the progress one
                fLockLicenseResult = false;
                // the back pane is the current one
                fLicenseLockProgressPane.setBackPaneName(fActiveWizardPane.getName());
                setActiveWizardPane(fLicenseLockProgressPane);
                // this was handled by the wizard specific logic
                retValue = false;
                if (state != 0) {
                    retValue = (super.doFinish() == 1);
                }
            }
        }
        else {
            retValue = (super.doFinish() == 1);
        }
        return retValue ? 1 : 0;
    }

    /**
     * Result of the license lock operation, <code>false</code> means failure while
     * <code>true</code> means success.
     */
    protected boolean fLockLicenseResult = false;
    /**
     * Delay before a failure is shown in the progress pane.
     */
    public static final int SLEEP_DECORATION = 700;
    /**
     * Time to wait until to issue the next try.
     */
    public static final int SLEEP_NEXT_TRY = 25000;
    /**
     * Period (time) after which seconds info is refreshed.
     */
    public static final int SLEEP_NEXT_TRY_PERIOD = 1000;
    // general string array (will be deobfuscated)
    private static final String[] STRINGS = new String[] {
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars("")),
        deobfuscateString(deobfuscateChars(""))
    };
    // compared against the result of next() of the licensing server pane
    private static final String NEXT_MARKER = deobfuscateMarker("".toCharArray());

    /**
     * Closes the wizard if the license was locked, otherwise
     * returns to the finish pane.
     */
    public void processLockLicenseResult() {
        if (fLockLicenseResult) {
            // everything is fine; close dialog
            // set the modal result
            setModalResult(1);
            setVisible(false);
            if (LicensingWizardPro.flag == 0) {
                return;
            }
        }
        if (fFinishWizardPane != null) {
            // back to initial pane
            setActiveWizardPane(fFinishWizardPane);
        }
    }

    /**
     * Makes one license lock try and displays the
     * progress.
     */
    protected void tryOnce() {
        int state = LicensingWizardPro.flag;
        // show start connection phase
        fInitConnectionOperation.setStatus(2);
        LicensingServiceSupport sup = fLicenseHost.getLicensingServiceSupport();
        fInitConnectionOperation.setStatus(3);
        // show that we are trying to connect to the licensing server
        fConnectingOperation.setStatus(2);
        LicensingService ls = null;
        try {
            sup.release();
            ls = sup.getLicensingService();
        }
        catch (RuntimeException re) {
            // we capture and display the error
            fConnectingOperation.setStatus(4);
            sup.setLockResult(LicensingServiceSupport.createResult(re));
            // we report the reason of the problem
            error(sup.getLockResult());
        }
        if (ls != null) {
            fConnectingOperation.setStatus(3);
            // show that we are trying lock license
            fAcquiringLockOperation.setStatus(2);
            if (sup.lockLicense(false)) {
                fAcquiringLockOperation.setStatus(3);
                fLockLicenseResult = true;
                if (state == 0) {
                    return;
                }
            }
            // we display the error
            fAcquiringLockOperation.setStatus(4);
            error(sup.getLockResult());
        }
    }

    /**
     * Errors the user with the specified result.
     * @param result result
     */
    protected void error(LicensingServiceResult result) {
        error(getMessage(result));
    }

    /**
     * Returns the message to be displayed to the user. The default
     * impl does return the message of the licensing service result
     * or a message from the resources for result code 3.
     * @param result result
     * @return message to be displayed to the user
     */
    protected String getMessage(LicensingServiceResult result) {
        if (result.getResult() == 3) {
            return res.getString(STRINGS[17]) + " " + res.getString(STRINGS[16]);
        }
        else {
            return result.getMessage();
        }
    }

    /**
     * Start one lock license try and when this fails wait until the lock license
     * is possible and try it again.
     */
    protected void tryWait() {
        int state = LicensingWizardPro.flag;
        // show start connection phase
        fInitConnectionOperation.setStatus(2);
        LicensingServiceSupport sup = fLicenseHost.getLicensingServiceSupport();
        fInitConnectionOperation.setStatus(3);
        // suffix shown after the countdown value
        String countdownSuffix = res.getString(STRINGS[15]);
        try { // ends the loop on interruption or failure
            while (true) {
                // show that we are trying to connect to the licensing server
                fConnectingOperation.setStatus(2);
                LicensingService ls = null;
                try {
                    sup.release();
                    ls = sup.getLicensingService();
                }
                catch (RuntimeException re) {
                    // we capture the error
                    fConnectingOperation.setStatus(4);
                    sup.setLockResult(LicensingServiceSupport.createResult(re));
                }
                if (ls != null) {
                    fConnectingOperation.setStatus(3);
                    // show the can lock phase
                    fCanLockOperation.setStatus(2);
                    LicensingServiceResult canLockResult = sup.canLockLicense();
                    boolean bCanLock = canLockResult.getResult() == 1;
                    if (bCanLock) {
                        // we are able to lock the license
                        fCanLockOperation.setStatus(3);
                        // show that we are trying lock license
                        fAcquiringLockOperation.setStatus(2);
                        if (sup.lockLicense(false)) {
                            fAcquiringLockOperation.setStatus(3);
                            fLockLicenseResult = true;
                            if (state == 0) {
                                return;
                            }
                        }
                        // we realize a failure
                        Thread.sleep(SLEEP_DECORATION);
                        // we display the error
                        fAcquiringLockOperation.setStatus(4);
                        fAcquiringLockOperation.setStatusText(getMessage(sup.getLockResult()));
                    }
                    if (!bCanLock || state != 0) {
                        Thread.sleep(SLEEP_DECORATION);
                        // error displayed
                        fCanLockOperation.setStatus(4);
                        fCanLockOperation.setStatusText(getMessage(canLockResult));
                        // this is not done, we add this status to finish running acq. lock op.
                        fAcquiringLockOperation.setStatus(4);
                    }
                }
                if (ls == null || state != 0) {
                    // connecting failed
                    fConnectingOperation.setStatus(4);
                    // we display the error
                    fConnectingOperation.setStatusText(getMessage(sup.getLockResult()));
                    // the following steps fail as well
                    fCanLockOperation.setStatus(4);
                    fAcquiringLockOperation.setStatus(4);
                }
                // show the waiting operation
                fWaitingOperation.setVisible(true);
                // we can not lock, wait some seconds and try to get lock
                fWaitingOperation.setStatus(2);
                int time = SLEEP_NEXT_TRY / SLEEP_NEXT_TRY_PERIOD;
                for (int i = 0;i < time;i++) {
                    // refresh remaining seconds
                    fWaitingOperation.setStatusText(((SLEEP_NEXT_TRY) / time * (time - i)) / 1000 + " " + countdownSuffix);
                    Thread.sleep(SLEEP_NEXT_TRY / time);
                    if (state != 0) {
                        break;
                    }
                }
                // repeat the sequence of steps to try; reset
                // all steps to not running
                fWaitingOperation.setStatus(1);
                // disable wait
                fWaitingOperation.setVisible(false);
                fConnectingOperation.setStatus(1);
                fConnectingOperation.setStatusText(null);
                fCanLockOperation.setStatus(1);
                fCanLockOperation.setStatusText(null);
                fAcquiringLockOperation.setStatus(1);
                fAcquiringLockOperation.setStatusText(null);
            }
        }
        catch (Exception e) {
            // stop trying
        }
    }

    /**
     * Returns <code>true</code> if the licensing service support knows the
     * licensing server address.
     * @return <code>true</code> if the licensing server address is known
     */
    public boolean isLicensingServerAddressKnown() {
        return fLicenseHost.getLicensingServiceSupport().isLicensingServerAddressKnown();
    }

    /**
     * Locks the license. This method relies on the settings made
     * in the wizard panes and locks the license while displaying the
     * progress pane.
     */
    public void lockLicense() {
        int state = LicensingWizardPro.flag;
        switch (fLicenseLockWizardPane.getSelectedOption()) {
        case OPTION_TRY_AGAIN:
            // single try
            tryOnce();
            if (state != 0) {
                tryWait();
            }
            break;
        case OPTION_WAIT:
            // run until the license is locked
            tryWait();
            break;
        }
        if (isLicensingServerAddressKnown() || !BitTools.checkBit(getOptions(), OPTION_CHOOSE_LS)) {
            fFinishWizardPane = fLicenseLockWizardPane;
            if (state == 0) {
                return;
            }
        }
        fFinishWizardPane = fLicensingServerWizardPane;
    }

    private static char[] deobfuscateChars(String obfuscated) {
        char[] res = obfuscated.toCharArray();
        // single-character strings get an extra mask
        if (res.length == 1) {
            res[0] ^= 0x5c;
        }
        return res;
    }

    private static String deobfuscateString(char[] chars) {
        for (int i = 0;i < chars.length;i++) {
            int key;
            switch (i % 5) {
            case 0: key = 0x39; break;
            case 1: key=0x8; break;
            case 2: key = 0x4b; break;
            case 3: key=0x68; break;
            default: key = 0x5c;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String deobfuscateMarker(char[] chars) {
        for (int i = 0;i < chars.length;i++) {
            int key;
            switch (i % 5) {
            case 0: key = 0x7d; break;
            case 1: key = 0x40; break;
            case 2: key = 0x19; break;
            case 3: key = 0x39; break;
            default: key = 0x3a;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
