package dev.gui;

import java.awt.Frame;

/**
 * The owner of a dialog opened without a parent window: a tiny, empty, undecorated frame
 * that is shown under the dialog's title while the dialog is up, and disposed afterwards
 * so that the program can end.
 */
public class FakeOwnerFrame extends Frame {

    /**
     * Creates a new instance.
     */
    public FakeOwnerFrame() {
        setUndecorated(true);
        setSize(1, 1);
    }

    /**
     * Shows the frame, centred on the screen.
     *
     * @param title the title
     */
    public void showFrame(String title) {
        setTitle(title);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Hides and disposes the frame, with the windows it owns.
     */
    public void hideFrame() {
        dispose();
    }
}
