package dev.gui;

import javax.swing.JSeparator;

/**
 * A horizontal rule, dividing the content of a dialog from its buttons.
 */
public class DividerLabel extends JSeparator {

    /**
     * Creates a new instance.
     */
    public DividerLabel() {
        super(HORIZONTAL);
    }
}
