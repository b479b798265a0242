package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;

import dev.gui.wizard.ProgressWizardPane;

import javax.swing.SwingUtilities;

/**
 * Progress pane of the {@link LicenseLockWizard}: locks the license on a
 * thread of its own, then lets the wizard process the result.
 */
public class LicenseLockProgressPane extends ProgressWizardPane {
    /**
     * The thread locking the license.
     */
    protected Thread fThread;

    /** @see dev.gui.wizard.ProgressWizardPane#start() */
    public boolean start() {
        super.start();
        fThread = new Thread() {
            public void run() {
                final LicenseLockWizard wizard = (LicenseLockWizard) getWizardDialog();
                try {
                    wizard.lockLicense();
                }
                finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            wizard.processLockLicenseResult();
                        }
                    });
                }
            }
        };
        fThread.start();
        return true;
    }

    /** @see dev.gui.wizard.ProgressWizardPane#stop() */
    public boolean stop() {
        boolean stopped = true;
        if (fThread != null) {
            fThread.stop();
            stopped = true;
        }
        return stopped;
    }
}
