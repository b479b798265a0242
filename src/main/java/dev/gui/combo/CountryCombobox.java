package dev.gui.combo;

import java.awt.Dimension;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box holding the display names of all ISO countries, sorted; nothing is selected at first.
 */
public class CountryCombobox extends JComboBox {

    public CountryCombobox() {
        super(countryNames());
        setSelectedIndex(-1);
    }

    /** Answers the sorted display names of the countries of {@link Locale#getISOCountries()}. */
    private static String[] countryNames() {
        String[] codes = Locale.getISOCountries();
        String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            names[i] = new Locale("", codes[i]).getDisplayCountry();
        }
        Arrays.sort(names, Collator.getInstance());
        return names;
    }

    /** Fixes the width of the preferred size; the height stays the combo box's own. */
    public void setPreferredWidth(int width) {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    /**
     * Selects the country with the given display name; nothing is selected when there is none.
     *
     * @param name the display name of the country
     */
    public void setSelectedCountry(String name) {
        setSelectedIndex(((DefaultComboBoxModel) getModel()).getIndexOf(name));
    }
}
