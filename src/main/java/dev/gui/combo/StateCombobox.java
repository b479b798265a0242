package dev.gui.combo;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box holding the two-letter codes of the US states (with DC) and of the Canadian provinces
 * and territories; nothing is selected at first.
 */
public class StateCombobox extends JComboBox {

    /** The US states and DC, then the Canadian provinces and territories */
    private static final String[] STATES = new String[] {
        "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS",
        "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC",
        "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY",
        "AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT"
    };

    public StateCombobox() {
        super(STATES);
        setEditable(false);
        setSelectedIndex(-1);
    }

    /** Fixes the width of the preferred size; the height stays the combo box's own. */
    public void setPreferredWidth(int width) {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    /** Fixes the width of the minimum size; the height stays the combo box's own. */
    public void setMinimumWidth(int width) {
        setMinimumSize(new Dimension(width, getMinimumSize().height));
    }
}
