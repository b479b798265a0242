/*
 * Tests LicensingWizardPro as WizardExample opens it. The first test shows the wizard modally and
 * walks through it: the choice pane's radios under several option values and with no facade
 * provider, an evaluation request that the refusing facade turns down, the location pane copying a
 * chosen license file, the offline pane's message, and a direct save. The nested Wizard subclass
 * lets the other tests plug in a facade proxy that throws, or point the license at a folder. Those
 * tests then check the error dialogs and the final status of the get and save operations. The
 * wizard helper builds such a wizard on the event thread without showing it.
 */
package com.jp.protection.gui.dialogs.pro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.answeringOptionPanes;
import static testsupport.SwingSupport.find;
import static testsupport.SwingSupport.later;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitFor;

import com.jp.protection.examples.WizardExample;
import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.gui.dialogs.panes.LicensingWizardPane;
import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.stubs.RefusingLicensingFacade;

import dev.gui.field.FileChooserField;
import dev.gui.wizard.ProgressWizardPane;
import dev.lang.NestedException;

import java.awt.Component;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests the job of getting a license: a protected program gets its license through LicensingWizardPro, opened as
 * WizardExample opens it, with the refusing stand-in facade on the class path.
 */
class LicensingWizardProTest {
    @TempDir
    Path dir;

    @Test
    void getsALicenseTheWaysTheChoicePaneOffers() throws Exception {
        Path license = dir.resolve("license.properties");
        LicenseHostPro host = WizardExample.createLicenseHost(license.toString());
        // The wizard is created on the event thread.
        LicensingWizardPro wizard = onEdt(() -> (LicensingWizardPro) WizardExample.createWizard("license", host));
        try {
            later(wizard::executeModal);
            LicensingWizardPane choice = wizard.getLicensingWizardPane();
            // Showing and the choice pane becoming active both happen asynchronously, so the test
            // waits for both.
            waitFor(() -> wizard.isShowing() && wizard.getActiveWizardPane() == choice);
            // the choice pane's radio buttons in their order: server, serial number, file, evaluation, offline
            List<JRadioButton> radios = new ArrayList<>();
            // Only the choice pane's direct children are scanned, which keeps the radios in
            // component order.
            for (Component child : choice.getComponents()) {
                if (child instanceof JRadioButton) {
                    radios.add((JRadioButton) child);
                }
            }
            // By default the server choice is hidden and the other four are shown.
            assertEquals("[false, true, true, true, true]", visible(radios));
            // 32 | 16 = 48 shows server, file and offline.
            onEdt(() -> wizard.setOptions(32 | 16));
            assertEquals("[true, false, true, false, true]", visible(radios));
            // 2 | 8 = 10 shows serial number, file and evaluation.
            onEdt(() -> wizard.setOptions(2 | 8));
            assertEquals("[false, true, true, true, false]", visible(radios));
            onEdt(() -> {
                Thread edt = Thread.currentThread();
                ClassLoader loader = edt.getContextClassLoader();
                // Delegates to the event thread's loader but reports no resources for any name
                // ending with the LicensingFacade class name, so a service lookup keyed by that
                // name finds no provider.
                edt.setContextClassLoader(new ClassLoader(loader) { // no facade registered
                    public Enumeration<URL> getResources(String name) throws IOException {
                        return name.endsWith(LicensingFacade.class.getName()) ? Collections.emptyEnumeration()
                                : super.getResources(name);
                    }
                });
                try {
                    wizard.setOptions(2 | 8 | 16);
                } finally {
                    edt.setContextClassLoader(loader);
                }
            });
            // 2 | 8 | 16 = 26 without a facade leaves only file and offline.
            assertEquals("[false, false, true, false, true]", visible(radios), "no facade: no online options");

            // Index 3 is the evaluation choice.
            onEdt(() -> radios.get(3).doClick());
            assertEquals(LicensingWizardPane.OPERATION_GET_EVAL, choice.getSelectedOperation());
            // request runs on the test thread while every option pane it opens is answered; the
            // joined texts must include the facade's refusal.
            List<String> messages = answeringOptionPanes(wizard::request);
            assertTrue(String.join("|", messages).contains(RefusingLicensingFacade.MESSAGE), messages.toString());
            assertEquals(0, wizard.getRequestResult().getResult());
            assertFalse(Files.exists(license), "a refusal writes no license");

            Path chosen = Files.writeString(dir.resolve("chosen.properties"), "number=EX-2\noptions=0\nstate=0\n");
            // Pane index 1 is the license location pane, and index 2 is the offline pane.
            LicenseLocationWizardPane location = (LicenseLocationWizardPane) wizard.getWizardPane(1);
            assertEquals(1, (int) onEdt(() -> {
                find(location, FileChooserField.class).getField().setText(chosen.toString());
                // Gives finish's result, or -1 when canFinish is false, so a refused finish fails
                // the comparison with 1.
                return location.canFinish() ? location.finish() : -1;
            }));
            // The wizard's license file now has exactly the chosen file's bytes.
            assertArrayEquals(Files.readAllBytes(chosen), Files.readAllBytes(license));

            OfflineLicensingWizardPane offline = (OfflineLicensingWizardPane) wizard.getWizardPane(2);
            // activate(null) builds the offline message from the wizard's product info.
            onEdt(() -> offline.activate(null));
            // The message must name the product, its purchase link and its support address.
            for (String part : new String[] {"Example Program", "https://example.com/buy", "mailto:support@example.com"}) {
                assertTrue(offline.getMessage().contains(part), offline.getMessage());
            }

            byte[] bytes = "number=EX-3\noptions=0\nstate=0\n".getBytes();
            // saveLicense writes the given bytes unchanged to the license file.
            wizard.saveLicense(bytes);
            assertArrayEquals(bytes, Files.readAllBytes(license));
        } finally {
            dispose(wizard);
        }
    }

    @Test
    void aFacadeThatThrowsShowsErrorsAndWritesNothing() throws Exception {
        Path license = dir.resolve("license.properties");
        // The two failures are a NestedException wrapping a ConnectException and a plain
        // IllegalStateException, and both carry "no route".
        for (Exception thrown : new Exception[] {new NestedException("no route", new ConnectException("down")),
                new IllegalStateException("no route")}) {
            Wizard wizard = wizard(license.toString());
            // Every call to this facade throws the current exception.
            wizard.facade = (LicensingFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {LicensingFacade.class}, (proxy, method, args) -> {
                        throw thrown;
                    });
            List<String> messages = answeringOptionPanes(wizard::requestEvaluation);
            // The wizard is disposed before the assertions, so a failing assertion leaves no
            // window behind.
            dispose(wizard);
            // Exactly two dialogs appear; the second repeats "no route" only in the
            // NestedException case.
            assertEquals(2, messages.size(), messages.toString());
            assertTrue(messages.get(0).contains("no route"), messages.toString());
            assertEquals(thrown instanceof NestedException, messages.get(1).contains("no route"),
                    "only a failed connection repeats its message with the advice: " + messages);
            // Both failures end the get operation with status 4, and no license is written.
            assertEquals(4, wizard.fGetOperation.getStatus());
            assertFalse(Files.exists(license));
        }
    }

    @Test
    void aLicenseThatCannotBeWrittenFailsTheSave() throws Exception {
        // Writing to a folder path fails, which drives the save into its error path.
        Wizard wizard = wizard(dir.toString()); // the license file is a folder
        List<String> messages = answeringOptionPanes(() -> wizard.saveLicense(new byte[] {1}));
        dispose(wizard);
        assertEquals(1, messages.size(), "one error shown");
        assertEquals(4, wizard.saveOperation().getStatus());
    }

    /**
     * The wizard is set up from one host but never shown, so the tests call its methods directly.
     */
    private static Wizard wizard(String licenseFile) throws Exception {
        LicenseHostPro host = WizardExample.createLicenseHost(licenseFile);
        return onEdt(() -> {
            Wizard wizard = new Wizard();
            wizard.setLicenseHost(host);
            wizard.setProductInfo(host.getProductInfo());
            wizard.setLicenseReader(host.getLicenseReader());
            return wizard;
        });
    }

    /**
     * Formats visibility like List.toString, e.g. "[false, true, true, true, true]".
     */
    private static String visible(List<JRadioButton> radios) {
        List<Boolean> visible = new ArrayList<>();
        radios.forEach(radio -> visible.add(radio.isVisible()));
        return visible.toString();
    }

    private static void dispose(LicensingWizardPro wizard) throws Exception {
        onEdt(() -> {
            wizard.dispose();
            wizard.getOwner().dispose();
        });
    }

    /** The wizard with a facade of the test's own. */
    static class Wizard extends LicensingWizardPro {
        LicensingFacade facade;

        /**
         * Returns the facade the test assigned, which is null until a test sets it.
         */
        public LicensingFacade getLicensingFacade() {
            return facade;
        }

        /**
         * Gives the test access to the wizard's save operation so it can read its status.
         */
        ProgressWizardPane.Operation saveOperation() {
            return fSaveLicenseOperation;
        }
    }
}
