package dev.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.answeringOptionPanes;
import static testsupport.SwingSupport.onEdt;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * Covers the proxy pane of the licensing and lock wizards: choosing a proxy enables its fields, and checkValid
 * asks for the host, then the port. (Saving and restoring use the blank property keys.)
 */
class InternetConnectionWizardPaneTest {

    @Test
    void proxyEnablesItsFieldsAndCheckValidAsksForHostThenPort() throws Exception {
        InternetConnectionWizardPane pane = onEdt(() -> new InternetConnectionWizardPane());
        Component[] proxyFields = {pane.edtHttpProxyHost, pane.edtHttpProxyPort, pane.edtHttpProxyUser,
                pane.edtHttpProxyPassword};
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.add(pane);
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            assertEquals(0, answeringOptionPanes(() -> assertTrue(onEdt(() -> pane.checkValid()))).size());
            onEdt(() -> pane.rbtnProxy.doClick());
            for (Component field : proxyFields) {
                assertTrue(field.isEnabled());
            }
            assertAsksFor(pane, pane.edtHttpProxyHost);
            onEdt(() -> pane.edtHttpProxyHost.setText("proxy.example.com"));
            assertAsksFor(pane, pane.edtHttpProxyPort);
            onEdt(() -> pane.edtHttpProxyPort.setText("8080"));
            assertEquals(0, answeringOptionPanes(() -> assertTrue(onEdt(() -> pane.checkValid()))).size());
            onEdt(() -> pane.rbtnDirect.doClick());
            for (Component field : proxyFields) {
                assertFalse(field.isEnabled());
            }
        } finally {
            onEdt(() -> frame.dispose());
        }
    }

    /**
     * Runs checkValid, answering its one error, until the field takes the focus it asks for: under Xvfb that
     * focus may race with the closing error dialog's, so it is asked again a few times.
     */
    private static void assertAsksFor(InternetConnectionWizardPane pane, JComponent field) throws Exception {
        for (int attempt = 0; attempt < 4; attempt++) {
            AtomicBoolean valid = new AtomicBoolean(true);
            assertEquals(1, answeringOptionPanes(() -> valid.set(onEdt(() -> pane.checkValid()))).size());
            assertFalse(valid.get());
            for (int wait = 0; wait < 40 && !field.isFocusOwner(); wait++) {
                Thread.sleep(50);
            }
            if (field.isFocusOwner()) {
                return;
            }
        }
        throw new AssertionError("checkValid did not focus the field it asks for");
    }
}
