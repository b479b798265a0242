/*
 * Tests the license activation wizard by writing a license properties file into a temporary
 * folder, building the host and wizard through WizardExample, and driving the wizard on the event
 * thread. The open helper sets the host and wizard fields that each test and the AfterEach
 * disposal then use. When asked to show the wizard, open runs it modally in a later task and
 * stores its boolean answer in answered. The shown helper reports which radio buttons of the
 * activation choice pane are visible.
 */
package com.jp.protection.gui.dialogs.pro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.findAll;
import static testsupport.SwingSupport.later;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitFor;

import com.jp.protection.examples.WizardExample;
import com.jp.protection.gui.dialogs.pro.panes.LicenseActivationWizardPane;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job: activate the program's license (LicenseActivationWizard): online by the program once the wizard answers OK,
 * or offline with the keys on the clipboard.
 */
class LicenseActivationWizardTest {
    /**
     * JUnit supplies a fresh folder for each test, so every license.properties written by open
     * starts from the given content.
     */
    @TempDir
    Path dir;

    LicenseHostPro host;
    LicenseActivationWizard wizard;
    /**
     * Stays null until executeModal returns, so a non-null value is how a test knows the modal
     * loop has ended.
     */
    AtomicReference<Boolean> answered = new AtomicReference<>();

    @AfterEach
    void dispose() {
        // Relies on open having set wizard; the owner window is disposed too, so no window
        // outlives the test.
        wizard.dispose();
        wizard.getOwner().dispose();
    }

    @Test
    void onlineFinishClosesWithOk() throws Exception {
        open("number=LN-1\noptions=0\nstate=1\n", true);
        // With options 0, all three choices are visible.
        assertEquals(List.of(true, true, true), shown(wizard.fLicenseActivationWizardPane));
        // The answer is set by the later task that runs executeModal, not by finish itself, so the
        // test has to wait for it.
        onEdt(wizard::finish);
        waitFor(() -> answered.get() != null);
        assertTrue(answered.get());
        assertEquals(1, wizard.getModalResult());
    }

    @Test
    void offlineCopiesTheKeys() throws Exception {
        open("number=LN-1\noptions=0\nstate=1\n", true);
        // The copy button is found as the one whose action listener is the offline pane itself,
        // not by its index or its label.
        JButton copy = findAll(wizard.fOfflineActivationWizardPane, JButton.class).stream()
                .filter(b -> List.of(b.getActionListeners()).contains(wizard.fOfflineActivationWizardPane))
                .findFirst().orElseThrow();
        onEdt(() -> {
            copy.doClick();
        });
        // The clipboard should hold the license number, a newline, then the host's activation key,
        // e.g. "LN-1\n" followed by the key.
        assertEquals("LN-1\n" + host.getActivationKey(),
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void choicePaneFollowsOptionsProvidersAndLicense() throws Exception {
        // The wizard is not shown, so the pane's methods can be called directly from the test
        // thread.
        open("number=LN-1\noptions=4\nstate=1\n", false);
        LicenseActivationWizardPane pane = wizard.fLicenseActivationWizardPane;
        // online chosen, but the license's options hold bit 4: Finish does not close the wizard
        assertEquals(List.of(true, true, true), shown(pane));
        assertFalse(pane.canFinish());
        assertEquals(0, pane.finish());
        // Options 1 leave only the first choice visible; options 6 hide the first, show the other
        // two and select the second.
        onEdt(() -> pane.setOptions(1));
        assertEquals(List.of(true, false, false), shown(pane));
        onEdt(() -> pane.setOptions(6));
        assertEquals(List.of(false, true, true), shown(pane));
        assertTrue(findAll(pane, JRadioButton.class).get(1).isSelected());
        // no facade provider on the class path: no online choice
        onEdt(() -> {
            Thread thread = Thread.currentThread();
            ClassLoader loader = thread.getContextClassLoader();
            // A URLClassLoader with no URLs over the platform loader cannot see the test class
            // path, so setOptions finds no facade provider; finally restores the event thread's
            // loader for later tasks.
            thread.setContextClassLoader(new URLClassLoader(new URL[0], ClassLoader.getPlatformClassLoader()));
            try {
                pane.setOptions(3);
            } finally {
                thread.setContextClassLoader(loader);
            }
        });
        // With options 3 and no provider, only the second choice remains.
        assertEquals(List.of(false, true, false), shown(pane));
    }

    /**
     * With show false, the wizard is built but never made modal, and answered stays null.
     */
    private Path open(String content, boolean show) throws Exception {
        Path license = Files.writeString(dir.resolve("license.properties"), content);
        host = WizardExample.createLicenseHost(license.toString());
        wizard = (LicenseActivationWizard) WizardExample.createWizard("activate", host);
        if (show) {
            later(() -> answered.set(wizard.executeModal()));
            // Tests start only once the activation choice pane is active.
            waitFor(() -> wizard.getActiveWizardPane() == wizard.fLicenseActivationWizardPane);
        }
        return license;
    }

    private static List<Boolean> shown(LicenseActivationWizardPane pane) {
        // Visibility comes in the order findAll returns the radios, e.g. [true, false, false].
        return findAll(pane, JRadioButton.class).stream().map(JRadioButton::isVisible).toList();
    }
}
