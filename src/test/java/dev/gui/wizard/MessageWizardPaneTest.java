/*
 * Tests MessageWizardPane on the event thread. One test checks canNext against the next pane name
 * and the confirmation checkbox. The other shows the pane in a frame with an HTML message and
 * scans the label with synthetic mouse moves until a tooltip appears, then checks that moving the
 * mouse out clears it.
 */
package dev.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.onEdt;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Covers the message pane of the wizards (the offline and confirmation steps): its confirmation checkbox gates
 * Next, and a link of its HTML message shows its URL while the mouse is on it.
 */
class MessageWizardPaneTest {
    /**
     * The same URL goes into the message's link and is the expected tooltip.
     */
    private static final String URL = "https://example.com/buy";

    @Test
    void confirmationGatesNext() throws Exception {
        onEdt(() -> {
            MessageWizardPane pane = new MessageWizardPane();
            // canNext needs a next pane name and, once confirmation is required, a ticked
            // checkbox; the second click unticks it.
            assertFalse(pane.canNext()); // no next pane
            pane.setNextPaneName("next");
            assertTrue(pane.canNext());
            pane.setNeedConfirmation(true);
            assertFalse(pane.canNext());
            pane.chkConfirmation.doClick();
            assertTrue(pane.canNext());
            pane.chkConfirmation.doClick();
            assertFalse(pane.canNext());
        });
    }

    @Test
    void linkShowsItsUrlOnHover() throws Exception {
        MessageWizardPane pane = onEdt(() -> new MessageWizardPane());
        JLabel label = pane.lblMessage;
        // The frame is shown so that the label has a size and a laid-out message for the scan.
        JFrame frame = onEdt(() -> {
            pane.setMessage("<html>Please <a href=\"" + URL + "\">buy a license</a> today.</html>");
            JFrame f = new JFrame();
            f.add(pane);
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            Point link = onEdt(() -> {
                // The scan steps 2 pixels in each direction and returns the first point that
                // produces a tooltip, or null if none does.
                for (int y = 0; y < label.getHeight(); y += 2) {
                    for (int x = 0; x < label.getWidth(); x += 2) {
                        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                        if (label.getToolTipText() != null) {
                            return new Point(x, y);
                        }
                    }
                }
                return null;
            });
            assertNotNull(link, "no link found on the message");
            assertEquals(URL, label.getToolTipText());
            onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, 0, false)));
            // A MOUSE_EXITED event must clear the tooltip.
            assertNull(label.getToolTipText());
        } finally {
            // The frame is disposed even if an assertion fails.
            onEdt(() -> frame.dispose());
        }
    }
}
