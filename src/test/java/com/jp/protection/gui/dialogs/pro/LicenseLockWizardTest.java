/*
 * Tests the license lock wizard and the licensing service providers beneath it. The first test
 * opens the wizard on a host from WizardExample and calls lockLicense from the test thread,
 * answering every option pane. It then checks the status of the three operations and the host's
 * lock result, closes the window, and expects a false answer. The other tests check which lock
 * options the pane shows for each option value, that BasicLicensingServiceProvider releases each
 * service it created exactly once, and that a new RmiLicensingServiceProvider refuses to create a
 * service.
 */
package com.jp.protection.gui.dialogs.pro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.answeringOptionPanes;
import static testsupport.SwingSupport.findAll;
import static testsupport.SwingSupport.later;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitFor;

import com.jp.protection.examples.WizardExample;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockWizardPane;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job: lock the program's floating license on the licensing server "localhost" (LicenseLockWizard, try once),
 * through LicensingServiceSupport, the provider factory and RmiLicensingServiceProvider.
 */
class LicenseLockWizardTest {
    @TempDir
    Path dir;

    @Test
    void tryOnceReportsTheFailedConnection() throws Exception {
        Path file = dir.resolve("license.properties");
        Files.writeString(file, "number=LN-1\noptions=0\nstate=1\n");
        LicenseHostPro host = WizardExample.createLicenseHost(file.toString());
        LicenseLockWizard wizard = (LicenseLockWizard) WizardExample.createWizard("lock", host);
        AtomicReference<Boolean> answered = new AtomicReference<>();
        // executeModal blocks until the window closes, so it runs in a later task, and its answer
        // is kept for the end of the test.
        later(() -> answered.set(wizard.executeModal()));
        try {
            waitFor(wizard::isShowing);
            // Try again is selected by default.
            assertEquals(LicenseLockWizard.OPTION_TRY_AGAIN, wizard.getLicenseLockWizardPane().getSelectedOption());
            // the try runs off the event thread, as in the progress pane (its null name keeps Finish from showing it)
            List<String> messages = answeringOptionPanes(wizard::lockLicense);
            // Each of the three operations ends with its own status: 3, 4 and 1 respectively.
            assertEquals(3, wizard.fInitConnectionOperation.getStatus());
            assertEquals(4, wizard.fConnectingOperation.getStatus());
            assertEquals(1, wizard.fAcquiringLockOperation.getStatus());
            assertEquals(2, host.getLicensingServiceSupport().getLockResult().getResult());
            // Exactly one option pane was shown, and its text is the lock result's message.
            assertEquals(List.of(host.getLicensingServiceSupport().getLockResult().getMessage()), messages);
            assertTrue(wizard.isShowing());
            // A WINDOW_CLOSING event closes the window as the title bar's button would, ending the
            // modal loop with a false answer.
            onEdt(() -> wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING)));
            waitFor(() -> answered.get() != null);
            assertFalse(answered.get());
        } finally {
            // The finally block disposes the windows even when an assertion fails.
            wizard.dispose();
            wizard.getOwner().dispose();
        }
    }

    @Test
    void lockPaneShowsTheOptionsOfItsBits() throws Exception {
        // The pane is built on the event thread on its own, outside any wizard.
        LicenseLockWizardPane pane = onEdt(LicenseLockWizardPane::new);
        List<JRadioButton> choices = findAll(pane, JRadioButton.class);
        // Each row holds the options, whether try again is visible and whether wait is visible;
        // e.g. {2, 0, 1} shows only wait.
        int[][] expected = {{1, 1, 0}, {2, 0, 1}, {3, 1, 1}};
        for (int[] row : expected) {
            onEdt(() -> pane.setOptions(row[0]));
            assertEquals(row[1] == 1, choices.get(0).isVisible(), "try again, options " + row[0]);
            assertEquals(row[2] == 1, choices.get(1).isVisible(), "wait, options " + row[0]);
            // Only options 2 select wait; options 1 and 3 select try again.
            assertEquals(row[0] == 2 ? LicenseLockWizard.OPTION_WAIT : LicenseLockWizard.OPTION_TRY_AGAIN,
                    pane.getSelectedOption());
        }
    }

    @Test
    void releaseReleasesEachCreatedServiceOnce() {
        List<LicensingService> created = new ArrayList<>();
        List<LicensingService> released = new ArrayList<>();
        // The anonymous provider records each service it creates and each service it is asked to
        // release.
        BasicLicensingServiceProvider provider = new BasicLicensingServiceProvider() {
            protected LicensingService createLicensingServiceImpl(Map options) {
                // Every call adds a new instance, so the two created services are distinct
                // objects.
                created.add(new RmiLicensingServiceProvider.LicensingServiceImpl(null));
                return created.get(created.size() - 1);
            }

            protected void releaseLicensingServiceImpl(LicensingService service) {
                released.add(service);
            }
        };
        provider.createLicensingService(null);
        provider.createLicensingService(null);
        provider.release();
        // The second release must release nothing more, because the released list has to equal the
        // created list, in the same order and without repeats.
        provider.release();
        assertEquals(2, created.size());
        assertEquals(created, released);
    }

    @Test
    void rmiProviderWithoutAddressRefuses() {
        RmiLicensingServiceProvider provider = new RmiLicensingServiceProvider();
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> provider.createLicensingService(null));
        // assertThrows would also accept a subclass; assertSame requires exactly
        // IllegalStateException.
        assertSame(IllegalStateException.class, refused.getClass());
    }
}
