package dev.util;

/**
 * Helpers for strings.
 */
public class StringUtils {

    /** A counter; 0 unless something counts it up. */
    public static int z;

    /**
     * Tells whether a string holds no value.
     *
     * @param s the string
     * @return true for null or a string that is empty after trimming
     */
    public static boolean noValue(String s) {
        return (s == null) || (s.trim().length() == 0);
    }
}
