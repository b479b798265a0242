package dev.lang;

/**
 * Helpers for bit masks.
 */
public class BitTools {

    /**
     * Tells whether all bits of a mask are set in a value.
     *
     * @param value the value
     * @param mask the mask
     * @return true if (value & mask) == mask
     */
    public static boolean checkBit(int value, int mask) {
        return (value & mask) == mask;
    }

    /**
     * Sets or clears the bits of a mask in a value.
     *
     * @param value the value
     * @param mask the mask
     * @param on true to set the bits, false to clear them
     * @return the new value
     */
    public static int toggleBit(int value, int mask, boolean on) {
        return on ? (value | mask) : (value & ~mask);
    }
}
