package dev.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Helpers for resources.
 */
public class ResourceUtils {

    /**
     * Loads the icon of a class's resource.
     *
     * @param c the class whose resource it is
     * @param name the resource's name
     * @return the icon, or null when the name is empty or there is no such resource
     */
    public static ImageIcon loadImageIcon(Class c, String name) {
        if ((name == null) || (name.length() == 0)) {
            return null;
        }
        URL url = c.getResource(name);
        return (url == null) ? null : new ImageIcon(url);
    }
}
