/*
 * Tests the license deactivation wizard against a license file in a temporary folder. The open
 * helpers write the file, build the host through WizardExample, run the wizard modally in a later
 * task and wait until the deactivation pane is active. The first test walks the whole path: the
 * confirmation checkbox gating Next, the state the file ends with, the deactivation key, the
 * vendor notification with the refusing facade, and the offline pane's copy. The other two tests
 * check that an already deactivated license and a failing write each leave the file unchanged and
 * produce no key.
 */
package com.jp.protection.gui.dialogs.pro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.answerOptionPane;
import static testsupport.SwingSupport.find;
import static testsupport.SwingSupport.findAll;
import static testsupport.SwingSupport.later;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitFor;

import com.jp.protection.examples.WizardExample;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.stubs.RefusingLicensingFacade;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job: deactivate the program's license (LicenseDeactivationWizard) and tell the vendor, online through the
 * licensing facade or offline with the keys on the clipboard.
 */
class LicenseDeactivationWizardTest {
    @TempDir
    Path dir;

    LicenseDeactivationWizard wizard;

    @AfterEach
    void dispose() {
        wizard.dispose();
        wizard.getOwner().dispose();
    }

    @Test
    void deactivateThenTellTheVendor() throws Exception {
        String content = "number=LN-1\noptions=0\nstate=1\n";
        Path license = open(content);
        // The expected key comes from deactivating an identical copy of the license, which gives
        // the key the wizard should produce without touching the wizard's own file.
        String expectedKey = WizardExample.createLicenseHost(
                Files.writeString(dir.resolve("copy.properties"), content).toString()).deactivateLicense();
        JCheckBox confirmation = find(wizard.fLicenseDeactivationWizardPane, JCheckBox.class);
        // Next without confirmation must neither advance nor write; the file still reads state 1.
        onEdt(wizard::next);
        assertFalse(wizard.fLicenseDeactivationWizardPane.canNext());
        assertEquals("1", read(license).getProperty("state"));
        onEdt(() -> {
            confirmation.doClick();
        });
        assertTrue(wizard.fLicenseDeactivationWizardPane.canNext());
        onEdt(wizard::next);
        // Once the checkbox is ticked, Next writes state 5 to the file.
        assertEquals("5", read(license).getProperty("state"));
        assertEquals(expectedKey, wizard.getDeactivationKey());
        // The notification pane becomes active asynchronously, so the test waits for it.
        waitFor(() -> wizard.getActiveWizardPane() == wizard.fNotifyVendorDeactivationWizardPane);

        // online chosen, Finish: the progress pane tells the vendor, the stand-in refuses and its message is shown
        assertTrue(wizard.fNotifyVendorDeactivationWizardPane.canFinish());
        onEdt(wizard::finish);
        // answerOptionPane closes the error dialog and returns its text, which must be the
        // refusing facade's message.
        assertEquals(RefusingLicensingFacade.MESSAGE, answerOptionPane(JOptionPane.OK_OPTION));
        // The deactivate operation ends with status 4, and the failure leaves the wizard open.
        assertEquals(4, wizard.fDeactivateOperation.getStatus());
        assertTrue(wizard.isShowing());

        // offline (not reachable by Next: blank pane names): activated, the pane takes the wizard's product info and
        // composes its message, which fails on the blank link ids; then its copy button puts the short
        // name, the (blank-named) activation key, the deactivation key and the license number on the clipboard
        JButton copy = findAll(wizard.fOfflineDeactivationWizardPane, JButton.class).stream()
                .filter(b -> List.of(b.getActionListeners()).contains(wizard.fOfflineDeactivationWizardPane))
                .findFirst().orElseThrow();
        onEdt(() -> {
            try {
                // The NullPointerException from composing the message is swallowed so that the
                // copy click in the same event-thread task still runs.
                wizard.fOfflineDeactivationWizardPane.activate(null);
            } catch (NullPointerException blankLinkIds) {
                // composing the message; the copy does not need it
            }
            copy.doClick();
        });
        String[] lines = ((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))
                .split("\n");
        // The clipboard holds four lines; the second, the activation key, is not compared, and the
        // others are the short name, the expected key and "LN-1".
        assertEquals(4, lines.length);
        assertArrayEquals(new String[] {"example", expectedKey, "LN-1"}, new String[] {lines[0], lines[2], lines[3]});
    }

    @Test
    void deactivatedLicenseIsNotDeactivatedAgain() throws Exception {
        // State 5 is what a deactivation writes, as the first test shows, so this license counts
        // as already deactivated.
        Path license = open("number=LN-1\noptions=0\nstate=5\n");
        // A byte snapshot shows that nothing at all is written, not just that the state is
        // unchanged.
        byte[] before = Files.readAllBytes(license);
        onEdt(() -> {
            find(wizard.fLicenseDeactivationWizardPane, JCheckBox.class).doClick();
        });
        // Even with the checkbox ticked, canNext stays false for this license.
        assertFalse(wizard.fLicenseDeactivationWizardPane.canNext());
        onEdt(wizard::next);
        assertArrayEquals(before, Files.readAllBytes(license));
        assertNull(wizard.getDeactivationKey());
        // Next leaves the wizard on the deactivation pane.
        assertSame(wizard.fLicenseDeactivationWizardPane, wizard.getActiveWizardPane());
    }

    @Test
    void failedWriteLeavesTheLicenseAndShowsTheError() throws Exception {
        Path license = Files.writeString(dir.resolve("license.properties"), "number=LN-1\noptions=0\nstate=1\n");
        // Reading the file still works, but any attempt to write the license fails with an
        // IOException.
        LicenseReader readOnly = new LicenseReader(license.toString()) {
            public OutputStream getLicenseOutputStream() throws IOException {
                throw new IOException("read-only");
            }
        };
        // The product info comes from an ordinary host, while the failing reader handles every
        // license write.
        open(new LicenseHostPro(WizardExample.createLicenseHost(license.toString()).getProductInfo(), readOnly));
        byte[] before = Files.readAllBytes(license);
        onEdt(() -> {
            wizard.fLicenseDeactivationWizardPane.setOptions(7);
            find(wizard.fLicenseDeactivationWizardPane, JCheckBox.class).doClick();
        });
        // Next is started with later rather than onEdt, so the test thread stays free to answer
        // the error dialog that next opens.
        later(wizard::next);
        answerOptionPane(JOptionPane.OK_OPTION);
        onEdt(() -> assertSame(wizard.fLicenseDeactivationWizardPane, wizard.getActiveWizardPane()));
        assertArrayEquals(before, Files.readAllBytes(license));
        assertNull(wizard.getDeactivationKey());
        // The in-memory license also keeps state 1, not only the file.
        assertEquals(1, wizard.getLicenseHost().getLicense().getLicenseState());
    }

    private Path open(String content) throws Exception {
        Path license = Files.writeString(dir.resolve("license.properties"), content);
        open(WizardExample.createLicenseHost(license.toString()));
        return license;
    }

    /**
     * executeModal blocks, so it runs in a later task while the test waits for the first pane.
     */
    private void open(LicenseHostPro host) throws Exception {
        wizard = (LicenseDeactivationWizard) WizardExample.createWizard("deactivate", host);
        later(wizard::executeModal);
        waitFor(() -> wizard.getActiveWizardPane() == wizard.fLicenseDeactivationWizardPane);
    }

    /**
     * Loads the file afresh on every call, so each assertion sees what is currently on disk.
     */
    private static Properties read(Path file) throws Exception {
        Properties properties = new Properties();
        try (Reader in = new FileReader(file.toFile())) {
            properties.load(in);
        }
        return properties;
    }
}
