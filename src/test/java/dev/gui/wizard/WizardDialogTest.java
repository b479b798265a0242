/*
 * Tests the wizard dialog from outside. Two tests run WizardDialog.main on its own thread, wait
 * for its window to show, and close it on the event thread, either by clicking Cancel or by
 * sending a WINDOW_CLOSING event. They then check that main returns and that the dialog and its
 * FakeOwnerFrame owner are no longer displayable. A third test builds a dialog with three panes,
 * names pane2 as the next step of pane0, and waits for the active pane to change. Each test
 * disposes the dialog and its owner in finally.
 */
package dev.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitFor;
import static testsupport.SwingSupport.waitForWindow;

import dev.gui.FakeOwnerFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * Job: the empty wizard (WizardDialog's main) opens with its buttons; Cancel, or the close box, closes it
 * and the program ends; Next goes to the pane that a step names.
 */
class WizardDialogTest {

    @Test
    void emptyWizardOpensWithItsButtonsAndCancelEndsIt() throws Exception {
        runMain(wizard -> {
            List<JButton> buttons = buttons(wizard.getContentPane(), new ArrayList<>());
            assertEquals(4, buttons.size()); // Back, Next, OK (its text is blank) and Cancel
            assertTrue(buttons.contains(wizard.btnBack) && buttons.contains(wizard.btnNext));
            JButton cancel = null;
            for (JButton b : buttons) {
                assertTrue(b.isShowing());
                // Cancel is found by matching the look and feel's cancel text, so the test holds
                // under any locale; if no button matches, cancel stays null and doClick fails the
                // test.
                if (UIManager.getString("OptionPane.cancelButtonText").equals(b.getText())) {
                    cancel = b;
                }
            }
            cancel.doClick();
        });
    }

    @Test
    void closeBoxCancelsTheEmptyWizard() throws Exception {
        runMain(wizard -> wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    void nextGoesToThePaneThatTheStepNames() throws Exception {
        WizardDialog wizard = onEdt(() -> new WizardDialog());
        WizardPane[] panes = new WizardPane[3];
        try {
            onEdt(() -> {
                for (int i = 0; i < panes.length; i++) {
                    panes[i] = new WizardPane() {
                        public boolean canFinish() {
                            return false;
                        }

                        public int finish() {
                            return 0;
                        }
                    };
                    panes[i].setName("pane" + i);
                    wizard.addWizardPane(panes[i]);
                }
                // pane1 sits between pane0 and pane2, so reaching pane2 while pane1 stays hidden
                // shows that next followed the name.
                panes[0].setNextPaneName("pane2");
                wizard.first();
            });
            // waitFor polls every 50 ms for up to 10 s rather than asserting once.
            waitFor(() -> wizard.getActiveWizardPane() == panes[0]);
            onEdt(() -> wizard.next());
            waitFor(() -> wizard.getActiveWizardPane() == panes[2]);
            assertFalse(panes[1].isVisible());
        } finally {
            onEdt(() -> {
                wizard.dispose();
                wizard.getOwner().dispose();
            });
        }
    }

    /** Runs main, closes its wizard on the event thread, and checks that main returns leaving no window. */
    private static void runMain(Consumer<WizardDialog> close) throws Exception {
        // main runs on its own thread because the test must work the window while main is still
        // running; as a daemon, a main that never returns can't keep the JVM alive after the 10 s
        // join.
        Thread main = new Thread(() -> WizardDialog.main(new String[0]));
        main.setDaemon(true);
        main.start();
        WizardDialog wizard = waitForWindow(WizardDialog.class);
        Window owner = wizard.getOwner();
        try {
            assertTrue(owner instanceof FakeOwnerFrame);
            onEdt(() -> close.accept(wizard));
            main.join(10000);
            assertFalse(main.isAlive(), "main did not return");
            // Both closing paths, Cancel and the close box, must leave modal result 2.
            assertEquals(2, wizard.getModalResult());
            assertFalse(wizard.isDisplayable());
            assertFalse(owner.isDisplayable());
        } finally {
            onEdt(() -> {
                wizard.dispose();
                owner.dispose();
            });
        }
    }

    /**
     * Walks the tree depth first, collecting buttons in component order and recursing into any
     * other container; a button's own children are not searched.
     */
    private static List<JButton> buttons(Container root, List<JButton> found) {
        for (Component c : root.getComponents()) {
            if (c instanceof JButton) {
                found.add((JButton) c);
            } else if (c instanceof Container) {
                buttons((Container) c, found);
            }
        }
        return found;
    }
}
