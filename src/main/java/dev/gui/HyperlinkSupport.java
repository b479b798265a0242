package dev.gui;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Makes the &lt;a href="..."&gt; links of an HTML label work: a click on a link fires
 * ACTIVATED, moving the mouse onto and off a link fires ENTERED and EXITED, each with
 * the link's URL (null if malformed) and its href as description. The hand cursor is
 * shown while the mouse is over a link.
 */
public class HyperlinkSupport extends MouseAdapter {

    protected JLabel fLabel;

    protected HyperlinkListener fListener;

    /** the attributes of the link under the mouse, or null */
    protected AttributeSet fLink;

    /**
     * Creates a new instance and attaches it to the label.
     *
     * @param label the HTML label
     * @param listener the listener notified of the links' events
     */
    public HyperlinkSupport(JLabel label, HyperlinkListener listener) {
        fLabel = label;
        fListener = listener;
        label.addMouseListener(this);
        label.addMouseMotionListener(this);
    }

    public void mouseClicked(MouseEvent e) {
        AttributeSet link = getLinkAt(e.getPoint());
        if ((link != null) && SwingUtilities.isLeftMouseButton(e)) {
            fire(HyperlinkEvent.EventType.ACTIVATED, link, e);
        }
    }

    public void mouseMoved(MouseEvent e) {
        setLink(getLinkAt(e.getPoint()), e);
    }

    public void mouseExited(MouseEvent e) {
        setLink(null, e);
    }

    /** Fires EXITED for the old link and ENTERED for the new one, when they differ. */
    protected void setLink(AttributeSet link, MouseEvent e) {
        if (link != fLink) {
            if (fLink != null) {
                fire(HyperlinkEvent.EventType.EXITED, fLink, e);
            }
            fLink = link;
            fLabel.setCursor((link == null) ? null : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            if (link != null) {
                fire(HyperlinkEvent.EventType.ENTERED, link, e);
            }
        }
    }

    protected void fire(HyperlinkEvent.EventType type, AttributeSet link, MouseEvent e) {
        String href = (String) link.getAttribute(HTML.Attribute.HREF);
        URL url = null;
        try {
            url = new URL(href);
        } catch (MalformedURLException ex) {
            url = null;
        }
        fListener.hyperlinkUpdate(new HyperlinkEvent(fLabel, type, url, href, null, e));
    }

    /**
     * Finds the link at a point of the label.
     *
     * @param p the point
     * @return the attributes of the &lt;a&gt; tag with an href at p, or null
     */
    protected AttributeSet getLinkAt(Point p) {
        View view = (View) fLabel.getClientProperty(BasicHTML.propertyKey);
        if (view == null) {
            return null;
        }
        Insets insets = fLabel.getInsets();
        Rectangle viewR = new Rectangle(insets.left, insets.top, fLabel.getWidth() - insets.left - insets.right,
                fLabel.getHeight() - insets.top - insets.bottom);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        SwingUtilities.layoutCompoundLabel(fLabel, fLabel.getFontMetrics(fLabel.getFont()), fLabel.getText(),
                fLabel.getIcon(), fLabel.getVerticalAlignment(), fLabel.getHorizontalAlignment(),
                fLabel.getVerticalTextPosition(), fLabel.getHorizontalTextPosition(), viewR, iconR, textR,
                fLabel.getIconTextGap());
        if (!textR.contains(p)) {
            return null;
        }
        int pos = view.viewToModel(p.x, p.y, textR, new Position.Bias[1]);
        try {
            // the point lies in the character at pos, or in the one before it
            if ((pos > 0) && !view.modelToView(pos, Position.Bias.Forward, pos + 1, Position.Bias.Backward, textR)
                    .getBounds().contains(p)) {
                pos--;
            }
            if (!view.modelToView(pos, Position.Bias.Forward, pos + 1, Position.Bias.Backward, textR).getBounds()
                    .contains(p)) {
                return null;
            }
        } catch (BadLocationException e) {
            return null;
        }
        Element element = ((HTMLDocument) view.getDocument()).getCharacterElement(pos);
        AttributeSet link = (AttributeSet) element.getAttributes().getAttribute(HTML.Tag.A);
        return ((link != null) && (link.getAttribute(HTML.Attribute.HREF) != null)) ? link : null;
    }
}
