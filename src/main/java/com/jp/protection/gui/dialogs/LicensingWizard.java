package com.jp.protection.gui.dialogs;

import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.gui.dialogs.panes.LicensingWizardPane;
import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;

import java.awt.Component;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wizard that gets a license: a choice pane, a pane to choose a license file and a pane to request one offline.
 */
public class LicensingWizard extends BasicLicenseWizard {

    /** Contains the choice pane */
    protected LicensingWizardPane fLicensingWizardPane;

    /** Operation that shows the start of a request */
    protected ProgressWizardPane.Operation fInitOperation = new ProgressWizardPane.Operation("", "");

    /** Operation that shows the saving of the license */
    protected ProgressWizardPane.Operation fSaveLicenseOperation = new ProgressWizardPane.Operation("", "");

    /**
     * Creates a new instance.
     *
     * @param parent the parent component, or null
     */
    public LicensingWizard(Component parent) {
        super(parent);

        fLicensingWizardPane = new LicensingWizardPane();
        addWizardPane(fLicensingWizardPane);
        addWizardPane(new LicenseLocationWizardPane());
        addWizardPane(new OfflineLicensingWizardPane());
    }

    /**
     * Gets the choice pane.
     *
     * @return the choice pane
     */
    public LicensingWizardPane getLicensingWizardPane() {
        return fLicensingWizardPane;
    }

    /**
     * Gets the licensing options of the choice pane.
     *
     * @return the options
     */
    public int getOptions() {
        return fLicensingWizardPane.getOptions();
    }

    /**
     * Sets the licensing options of the choice pane.
     *
     * @param options the options
     */
    public void setOptions(int options) {
        fLicensingWizardPane.setOptions(options);
    }

    /**
     * Tells whether an extended evaluation is requested.
     *
     * @return the choice pane's setting
     */
    public boolean isRequestExtEvaluation() {
        return fLicensingWizardPane.isRequestExtEvaluation();
    }

    /**
     * Creates the pane for the internet connection settings.
     *
     * @return a new pane
     */
    protected InternetConnectionWizardPane createInternetConnectionWizardPane() {
        return new InternetConnectionWizardPane();
    }

    /**
     * Gets the licensing facade to ask.
     *
     * @return the facade, or null when there is none
     */
    public LicensingFacade getLicensingFacade() {
        return LicensingFacadeProvider.getLicensingFacade();
    }

    /**
     * Writes the license bytes to the license reader's file, showing it in the save operation.
     *
     * @param licenseBytes the license bytes
     */
    public void saveLicense(byte[] licenseBytes) {
        fSaveLicenseOperation.setStatus(2);
        try {
            OutputStream out = getLicenseReader().getLicenseOutputStream();
            try {
                out.write(licenseBytes);
            } finally {
                out.close();
            }
            fSaveLicenseOperation.setStatus(3);
        } catch (Exception e) {
            fSaveLicenseOperation.setStatus(4);
            error(e);
        }
    }

    /**
     * Shows the message of a throwable as an error.
     *
     * @param e the throwable
     */
    protected void error(Throwable e) {
        error(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    /**
     * Puts the result's message into a message pane, its macros <code>${name}</code> replaced from
     * {@link #getMacroContext()}.
     *
     * @param pane the message pane
     * @param result the result, or null
     */
    protected void initMessagePane(MessageWizardPane pane, LicensingFacadeResult result) {
        String message = (result != null) ? result.getMessage() : null;
        if (message != null) {
            Iterator iterator = getMacroContext().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() != null) {
                    message = message.replace("${" + entry.getKey() + "}", entry.getValue().toString());
                }
            }
        }
        pane.setMessage(message);
    }

    /**
     * Gets the macros for messages, by name.
     *
     * @return a new map
     */
    public Map getMacroContext() {
        return new HashMap();
    }
}
