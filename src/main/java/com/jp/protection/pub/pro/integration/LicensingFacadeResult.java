package com.jp.protection.pub.pro.integration;

/**
 * What a {@link LicensingFacade} answers: the result (1 success), a message and the license bytes, if any.
 */
public class LicensingFacadeResult {

    protected int fResult;

    protected String fMessage;

    protected byte[] fLicenseBytes;

    /**
     * Creates a new instance.
     *
     * @param result the result, 1 for success
     * @param message the message, or null
     * @param licenseBytes the license bytes, or null
     */
    public LicensingFacadeResult(int result, String message, byte[] licenseBytes) {
        fResult = result;
        fMessage = message;
        fLicenseBytes = licenseBytes;
    }

    /** Gets the result, 1 for success. */
    public int getResult() {
        return fResult;
    }

    /** Gets the message, or null. */
    public String getMessage() {
        return fMessage;
    }

    /** Gets the license bytes, or null. */
    public byte[] getLicenseBytes() {
        return fLicenseBytes;
    }
}
