package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.NotifyVendorDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OfflineDeactivationWizardPane;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.UIUtils;
import dev.gui.wizard.ProgressWizardPane;

import java.awt.Component;

/**
 * Wizard that deactivates the license of the license host and tells
 * the vendor about it, online or offline.
 */
public class LicenseDeactivationWizard extends BasicLicenseWizard {
    /**
     * First pane: confirms and performs the deactivation.
     */
    protected LicenseDeactivationWizardPane fLicenseDeactivationWizardPane;
    /**
     * Pane to choose how the vendor is told.
     */
    protected NotifyVendorDeactivationWizardPane fNotifyVendorDeactivationWizardPane;
    /**
     * Pane that shows how to tell the vendor offline.
     */
    protected OfflineDeactivationWizardPane fOfflineDeactivationWizardPane;
    /**
     * Pane that shows the online notice while it runs.
     */
    protected LicenseDeactivationProgressPane fLicenseDeactivationProgressPane;
    /**
     * The license host whose license is deactivated.
     */
    protected LicenseHostPro fLicenseHost;
    /**
     * The key answered by the deactivation.
     */
    protected String fDeactivationKey;
    /**
     * Result of the online notice, <code>null</code> when there is none.
     */
    protected LicensingFacadeResult fDeactivationResult;
    /**
     * Throwable raised by the online notice, <code>null</code> when there is none.
     */
    protected Throwable fDeactivationError;
    /**
     * Operation that shows the online notice to the vendor.
     */
    protected ProgressWizardPane.Operation fDeactivateOperation = new ProgressWizardPane.Operation("", "");

    /**
     * Creates a deactivation wizard.
     */
    public LicenseDeactivationWizard() {
        this(null);
    }

    /**
     * Creates a deactivation wizard for the given parent component.
     * @param parent parent component
     */
    public LicenseDeactivationWizard(Component parent) {
        super(parent);
        fLicenseDeactivationWizardPane = new LicenseDeactivationWizardPane();
        addWizardPane(fLicenseDeactivationWizardPane);
        fNotifyVendorDeactivationWizardPane = new NotifyVendorDeactivationWizardPane();
        addWizardPane(fNotifyVendorDeactivationWizardPane);
        fOfflineDeactivationWizardPane = new OfflineDeactivationWizardPane();
        addWizardPane(fOfflineDeactivationWizardPane);
        fLicenseDeactivationProgressPane = new LicenseDeactivationProgressPane();
        fLicenseDeactivationProgressPane.addOperation(fDeactivateOperation);
        addWizardPane(fLicenseDeactivationProgressPane);
        // apply component orientation to the whole wizard
        UIUtils.applyComponentOrientation(this);
    }

    /**
     * Returns the license host.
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
     * Returns the deactivation key.
     * @return deactivation key
     */
    public String getDeactivationKey() {
        return fDeactivationKey;
    }

    /**
     * Sets the deactivation key.
     * @param deactivationKey deactivation key
     */
    public void setDeactivationKey(String deactivationKey) {
        fDeactivationKey = deactivationKey;
    }

    /**
     * Processes a finish event: the online notice runs in the progress pane.
     * @return modal result
     */
    @Override
    protected int doFinish() {
        // the notify pane can finish only when its online option is chosen
        if ((fActiveWizardPane == fNotifyVendorDeactivationWizardPane) && fNotifyVendorDeactivationWizardPane.canFinish()) {
            if (fActiveWizardPane.finish() == 1) {
                fLicenseDeactivationProgressPane.setBackPaneName(fActiveWizardPane.getName());
                setActiveWizardPane(fLicenseDeactivationProgressPane);
            }
            // handled by the progress pane
            return 0;
        }
        return super.doFinish();
    }

    /**
     * Tells the vendor through the licensing facade that the license was
     * deactivated. Runs on the worker thread of the progress pane.
     */
    public void deactivateOnline() {
        fDeactivationResult = null;
        fDeactivationError = null;
        fDeactivateOperation.setStatus(2);
        try {
            LicensingFacade facade = LicensingFacadeProvider.getLicensingFacade();
            if (facade != null) {
                fDeactivationResult = facade.deactivateLicense(fLicenseHost.getLicense().getLicenseNumber(), getDeactivationKey());
            }
        }
        catch (Throwable e) {
            fDeactivationError = e;
        }
        if ((fDeactivationResult != null) && (fDeactivationResult.getResult() == 1)) {
            fDeactivateOperation.setStatus(3);
        }
        else {
            fDeactivateOperation.setStatus(4);
        }
    }

    /**
     * Closes the wizard when the vendor accepted the notice, otherwise shows
     * the message and goes back to the notify pane. Runs on the event thread.
     */
    public void processDeactivationResult() {
        if ((fDeactivationResult != null) && (fDeactivationResult.getResult() == 1)) {
            setModalResult(1);
            setVisible(false);
        }
        else {
            String message = null;
            if (fDeactivationResult != null) {
                message = fDeactivationResult.getMessage();
            }
            else if (fDeactivationError != null) {
                message = fDeactivationError.getMessage();
            }
            error(message);
            setActiveWizardPane(fNotifyVendorDeactivationWizardPane);
        }
    }
}
