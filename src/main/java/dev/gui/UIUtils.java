package dev.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.Locale;

/**
 * Helpers for components.
 */
public class UIUtils {

    /**
     * Applies the default locale's orientation to a component and all it holds.
     *
     * @param c the component
     */
    public static void applyComponentOrientation(Component c) {
        c.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
    }
}
