package dev.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPasswordField;

/**
 * Password field with a fixed preferred and minimum width and an indicator drawn at its right edge.
 */
public class JPasswordFieldEx extends JPasswordField implements IndicatorHolder {

    protected int fPreferredWidth = -1;

    protected int fMinimumWidth = -1;

    protected String fIndicator;

    /** Fixes the width of the preferred size; the height stays the field's own. */
    public void setPreferredWidth(int width) {
        fPreferredWidth = width;
    }

    /** Fixes the width of the minimum size; the height stays the field's own. */
    public void setMinimumWidth(int width) {
        fMinimumWidth = width;
    }

    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        if (fPreferredWidth >= 0) {
            result.width = fPreferredWidth;
        }
        return result;
    }

    public Dimension getMinimumSize() {
        Dimension result = super.getMinimumSize();
        if (fMinimumWidth >= 0) {
            result.width = fMinimumWidth;
        }
        return result;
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
        if (fIndicator != null && fIndicator.length() > 0) {
            g.setFont(getFont());
            g.setColor(getForeground());
            FontMetrics fm = g.getFontMetrics();
            g.drawString(fIndicator, getWidth() - getInsets().right - fm.stringWidth(fIndicator),
                    (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
        }
    }
}
