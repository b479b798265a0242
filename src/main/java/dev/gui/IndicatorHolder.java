package dev.gui;

/**
 * A component that shows an indicator, for instance one marking a required field.
 */
public interface IndicatorHolder {

    /**
     * Sets the indicator.
     *
     * @param indicator the indicator; null or empty shows none
     */
    void setIndicator(String indicator);
}
