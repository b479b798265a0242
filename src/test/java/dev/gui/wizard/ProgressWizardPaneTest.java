package dev.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.answerOptionPane;
import static testsupport.SwingSupport.later;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitFor;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * Covers the progress pane that the wizards run their requests in: start resets the operations, no Back or
 * Finish while running, and cancel asks its cancel prompt (Cancel keeps the work, OK stops it).
 */
class ProgressWizardPaneTest {

    @Test
    void runningPaneKeepsItsWorkUnlessTheCancelPromptIsAccepted() throws Exception {
        AtomicInteger stops = new AtomicInteger();
        ProgressWizardPane pane = onEdt(() -> new ProgressWizardPane() {
            protected String getCancelPrompt() {
                return "Stop?";
            }

            public boolean stop() {
                stops.incrementAndGet();
                return true;
            }
        });
        ProgressWizardPane.Operation operation = new ProgressWizardPane.Operation("Request", null);
        pane.addOperation(operation);
        operation.setStatus(4); // from this thread: shown on the event thread
        operation.setStatusText("failed");
        onEdt(() -> assertEquals("failed", operation.lblStatus.getText()));

        onEdt(() -> pane.activate(null));
        onEdt(() -> assertNull(operation.lblStatus.getText()));
        assertEquals(1, operation.getStatus());
        assertFalse(pane.canBack());
        assertFalse(pane.canFinish());

        assertFalse(cancel(pane, JOptionPane.CANCEL_OPTION));
        assertEquals(0, stops.get());
        assertTrue(cancel(pane, JOptionPane.OK_OPTION));
        assertEquals(1, stops.get());

        onEdt(() -> pane.setVisible(false)); // hidden: no longer running
        onEdt(() -> {
            assertTrue(pane.canBack());
            assertTrue(pane.cancel()); // stops without asking
        });
        assertEquals(2, stops.get());
    }

    /** Cancels the pane on the event thread, answering its prompt with the option. */
    private static boolean cancel(ProgressWizardPane pane, int option) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        later(() -> result.set(pane.cancel()));
        answerOptionPane(option);
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
