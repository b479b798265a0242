package dev.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTextField;

/**
 * Text field with a fixed preferred and minimum width and an indicator drawn at its right edge.
 */
public class JTextFieldEx extends JTextField implements IndicatorHolder {

    protected String fIndicator;

    /** Fixes the width of the preferred size; the height stays the field's own. */
    public void setPreferredWidth(int width) {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    /** Fixes the width of the minimum size; the height stays the field's own. */
    public void setMinimumWidth(int width) {
        setMinimumSize(new Dimension(width, getMinimumSize().height));
    }

    /** Sets the indicator drawn at the right edge; null or empty draws none. */
    public void setIndicator(String indicator) {
        fIndicator = indicator;
        repaint();
    }

    /** Draws the indicator, when there is one, at the right edge. */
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
