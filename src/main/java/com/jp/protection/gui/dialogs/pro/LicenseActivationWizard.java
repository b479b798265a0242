package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OfflineActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OnlineActivationWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.gui.UIUtils;

import java.awt.Component;

/**
 * Wizard that activates the license of the license host: online (done by
 * the calling program once the wizard answers OK), offline, or by choosing
 * a license file.
 */
public class LicenseActivationWizard extends BasicLicenseWizard {
    /**
     * First pane: the choice of the activation kind.
     */
    protected LicenseActivationWizardPane fLicenseActivationWizardPane;
    /**
     * Pane for the customer data of an online activation.
     */
    protected OnlineActivationWizardPane fOnlineActivationWizardPane;
    /**
     * Pane that shows how to activate offline.
     */
    protected OfflineActivationWizardPane fOfflineActivationWizardPane;
    /**
     * Pane to choose a license file.
     */
    protected LicenseLocationWizardPane fLicenseLocationWizardPane;
    /**
     * The license host whose license is activated.
     */
    protected LicenseHostPro fLicenseHost;

    /**
     * Creates an activation wizard.
     */
    public LicenseActivationWizard() {
        this(null);
    }

    /**
     * Creates an activation wizard for the given parent component.
     * @param parent parent component
     */
    public LicenseActivationWizard(Component parent) {
        super(parent);
        fLicenseActivationWizardPane = new LicenseActivationWizardPane();
        addWizardPane(fLicenseActivationWizardPane);
        fOnlineActivationWizardPane = new OnlineActivationWizardPane();
        addWizardPane(fOnlineActivationWizardPane);
        fOfflineActivationWizardPane = new OfflineActivationWizardPane();
        addWizardPane(fOfflineActivationWizardPane);
        fLicenseLocationWizardPane = new LicenseLocationWizardPane();
        addWizardPane(fLicenseLocationWizardPane);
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
     * Returns the license reader of the license host, if there is one.
     * @return license reader
     */
    @Override
    public LicenseReader getLicenseReader() {
        if (fLicenseHost != null) {
            return fLicenseHost.getLicenseReader();
        }
        return super.getLicenseReader();
    }
}
