package dev.gui;

import java.awt.Dimension;

import javax.swing.JPasswordField;

/**
 * Password field with a fixed preferred and minimum width.
 */
public class JPasswordFieldEx extends JPasswordField {

    /** Fixes the width of the preferred size; the height stays the field's own. */
    public void setPreferredWidth(int width) {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    /** Fixes the width of the minimum size; the height stays the field's own. */
    public void setMinimumWidth(int width) {
        setMinimumSize(new Dimension(width, getMinimumSize().height));
    }
}
