package dev.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter accepting directories and the files with one of the given extensions.
 */
public class GenericFileFilter extends FileFilter {

    protected String fDescription;

    protected String[] fExtensions;

    /**
     * Creates a new filter.
     *
     * @param description the description shown in the file chooser
     * @param extensions the accepted extensions, without the dot
     */
    public GenericFileFilter(String description, String[] extensions) {
        fDescription = description;
        fExtensions = extensions;
    }

    /** Accepts directories and files whose name ends with "." and one of the extensions, ignoring case. */
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (int i = 0; i < fExtensions.length; i++) {
            if (name.endsWith("." + fExtensions[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Answers the description. */
    public String getDescription() {
        return fDescription;
    }
}
