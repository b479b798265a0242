package dev.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPasswordField;

/**
 * Password field with a fixed preferred and minimum width and an indicator drawn at its right edge.
 */
public class JPasswordFieldEx extends JPasswordField implements IndicatorHolder {

    protected String fIndicator;

    /** Fixes the width of the preferred size; the height stays the field's own. */
    public void setPreferredWidth(int width) {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    /** Fixes the width of the minimum size; the height stays the field's own. */
    public void setMinimumWidth(int width) {
        setMinimumSize(new Dimension(width, getMinimumSize().height));
    }

    /** Answers the indicator, or null. */
    public String getIndicator() {
        return fIndicator;
    }

    /** Sets the indicator drawn at the right edge; null or empty draws none. */
    public void setIndicator(String indicator) {
        fIndicator = indicator;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        JTextFieldEx.paintIndicator(this, g, fIndicator);
    }
}
