package com.jp.protection.pub;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A license as read from the license file (a plain java.util.Properties file with the keys
 * <code>number</code>, <code>options</code> and <code>state</code>, and any others).
 */
public class License {
    private static final String KEY_NUMBER = "number";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_STATE = "state";

    protected Properties fProperties;

    /**
     * Creates the license of the given properties.
     */
    public License(Properties properties) {
        fProperties = properties;
    }

    /** The license number, or null when it has none. */
    public String getLicenseNumber() {
        return fProperties.getProperty(KEY_NUMBER);
    }

    /** The license options (0 when not set). */
    public int getLicenseOptions() {
        return getInt(KEY_OPTIONS);
    }

    /** The license state (0 when not set). */
    public int getLicenseState() {
        return getInt(KEY_STATE);
    }

    /** Sets the license state. */
    public void setLicenseState(int state) {
        fProperties.setProperty(KEY_STATE, String.valueOf(state));
    }

    /**
     * Answers the property with the given key, or the default value when there is none.
     */
    public String getProperty(String key, String defaultValue) {
        return fProperties.getProperty(key, defaultValue);
    }

    /**
     * Writes the license to the stream in the license file's format.
     */
    public void store(OutputStream out) throws IOException {
        fProperties.store(out, null);
    }

    private int getInt(String key) {
        String value = fProperties.getProperty(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
