package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import dev.gui.FakeOwnerFrame;
import dev.gui.wizard.WizardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Base class of the license wizards: the product they work for and the license reader of its license file.
 */
public class BasicLicenseWizard extends WizardDialog {

    /** Contains the product information */
    protected ProductInfo fProductInfo;

    /** Contains the license reader */
    protected LicenseReader fLicenseReader;

    /**
     * Creates a new instance, owned by the frame of the parent's window, or by a
     * {@link FakeOwnerFrame} when there is none.
     *
     * @param parent the parent component, or null
     */
    public BasicLicenseWizard(Component parent) {
        super(getOwnerFrame(parent));
    }

    /** Answers the frame of the parent's window (walking up the owners), or a new FakeOwnerFrame. */
    private static Frame getOwnerFrame(Component parent) {
        Window window = (parent == null || parent instanceof Window) ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent);
        while ((window != null) && !(window instanceof Frame)) {
            window = window.getOwner();
        }
        return (window != null) ? (Frame) window : new FakeOwnerFrame();
    }

    /**
     * Gets the product information.
     *
     * @return the product information
     */
    public ProductInfo getProductInfo() {
        return fProductInfo;
    }

    /**
     * Sets the product information.
     *
     * @param productInfo the product information
     */
    public void setProductInfo(ProductInfo productInfo) {
        fProductInfo = productInfo;
    }

    /**
     * Gets the license reader of the license file.
     *
     * @return the license reader
     */
    public LicenseReader getLicenseReader() {
        return fLicenseReader;
    }

    /**
     * Sets the license reader of the license file.
     *
     * @param licenseReader the license reader
     */
    public void setLicenseReader(LicenseReader licenseReader) {
        fLicenseReader = licenseReader;
    }
}
