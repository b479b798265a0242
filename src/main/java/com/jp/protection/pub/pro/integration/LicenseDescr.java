package com.jp.protection.pub.pro.integration;

/**
 * Describes the license asked for: the product, its edition and version, and the license type.
 */
public class LicenseDescr {

    protected int fProductMajorVersion;

    protected int fProductMinorVersion;

    protected String fProduct;

    protected String fProductEdition;

    protected int fLicenseType;

    /** Gets the product's major version. */
    public int getProductMajorVersion() {
        return fProductMajorVersion;
    }

    /** Sets the product's major version. */
    public void setProductMajorVersion(int productMajorVersion) {
        fProductMajorVersion = productMajorVersion;
    }

    /** Gets the product's minor version. */
    public int getProductMinorVersion() {
        return fProductMinorVersion;
    }

    /** Sets the product's minor version. */
    public void setProductMinorVersion(int productMinorVersion) {
        fProductMinorVersion = productMinorVersion;
    }

    /** Gets the product's id. */
    public String getProduct() {
        return fProduct;
    }

    /** Sets the product's id. */
    public void setProduct(String product) {
        fProduct = product;
    }

    /** Gets the product's edition. */
    public String getProductEdition() {
        return fProductEdition;
    }

    /** Sets the product's edition. */
    public void setProductEdition(String productEdition) {
        fProductEdition = productEdition;
    }

    /** Gets the license type: 1 a license, 2 an extended evaluation. */
    public int getLicenseType() {
        return fLicenseType;
    }

    /** Sets the license type: 1 a license, 2 an extended evaluation. */
    public void setLicenseType(int licenseType) {
        fLicenseType = licenseType;
    }
}
