/*
 * Runs WizardExample.main on its own thread for each command while capturing System.out, waits for
 * the BasicLicenseWizard window, and clicks its Cancel button on the event thread. It then checks
 * that main ended, that the wizard is hidden, that the printed text reports the cancel, and that
 * the license file is unchanged.
 */
package com.jp.protection.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitForWindow;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.UIManager;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Tests the job of the example: each of its commands opens its wizard, and the program prints
 * what the wizard answered and ends when the wizard is cancelled.
 */
class WizardExampleTest {

    @ParameterizedTest
    @ValueSource(strings = {"license", "lock", "activate", "deactivate"})
    void opensTheWizardAndEndsWhenItIsCancelled(String name, @TempDir Path dir) throws Exception {
        Path license = dir.resolve("license.properties");
        // Both "activate" and "deactivate" end with "activate", so only those two start with a
        // license file; for "license" and "lock", before stays null.
        if (name.endsWith("activate")) {
            Files.writeString(license, "number=EX-0001\noptions=0\nstate=0\n");
        }
        String before = Files.exists(license) ? Files.readString(license) : null;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread program = new Thread(() -> WizardExample.main(new String[] {name, license.toString()}));
        BasicLicenseWizard wizard = null;
        try {
            // Output is redirected before the program thread starts, so all that main prints is
            // captured; the finally block restores it even when waiting for the window fails.
            System.setOut(new PrintStream(printed, true));
            program.start();
            wizard = waitForWindow(BasicLicenseWizard.class);
            // The button is matched by the look and feel's Cancel text, searched through the whole
            // component tree.
            JButton cancel = button(wizard, UIManager.getString("OptionPane.cancelButtonText"));
            assertNotNull(cancel);
            onEdt(() -> cancel.doClick());
            // join waits at most ten seconds and does not throw on timeout, so the isAlive check
            // below is what fails a hung program.
            program.join(10000);
        } finally {
            System.setOut(out);
        }
        assertFalse(program.isAlive(), "main ended");
        assertFalse(wizard.isShowing());
        assertTrue(printed.toString().contains(name + " wizard answered cancel"), printed.toString());
        if ("license".equals(name)) {
            assertTrue(printed.toString().contains("license saved: false"));
        }
        assertEquals(before, Files.exists(license) ? Files.readString(license) : null, "license file untouched");
        BasicLicenseWizard opened = wizard;
        // Both the wizard and its owner are disposed on the event thread so no window outlives the
        // test.
        onEdt(() -> {
            opened.dispose();
            opened.getOwner().dispose();
        });
    }

    private static JButton button(Container root, String text) {
        // Depth-first search: the first matching button wins, and null means none matched.
        for (Component child : root.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            JButton found = (child instanceof Container) ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
