package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.utils.LicenseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * The protected program's license on this machine: reads it through the license reader,
 * makes its activation keys and deactivates it.
 */
public class LicenseHostPro {
    private static final String KIND_ACTIVATION = "activation";
    private static final String KIND_LOCK = "lock";
    private static final String KIND_DEACTIVATION = "deactivation";
    private static final int STATE_DEACTIVATED = 5;
    private static final int KEY_LENGTH = 32;

    protected ProductInfo fProductInfo;
    protected LicenseReader fLicenseReader;
    protected License fLicense;
    protected LicenseHostProContext fContext = new LicenseHostProContext();
    protected LicensingServiceSupport fLicensingServiceSupport;

    /**
     * Creates the host of the program's license.
     */
    public LicenseHostPro(ProductInfo productInfo, LicenseReader reader) {
        fProductInfo = productInfo;
        fLicenseReader = reader;
    }

    /** The program's product info. */
    public ProductInfo getProductInfo() {
        return fProductInfo;
    }

    /** The reader of the program's license file. */
    public LicenseReader getLicenseReader() {
        return fLicenseReader;
    }

    /** This machine. */
    public LicenseHostProContext getContext() {
        return fContext;
    }

    /**
     * Answers the license, read once; null when there is no readable license.
     */
    public License getLicense() {
        return getLicense(false);
    }

    /**
     * Answers the license, read again when reload is true; null when there is no readable license.
     */
    public synchronized License getLicense(boolean reload) {
        if (reload || fLicense == null) {
            fLicense = readLicense();
        }
        return fLicense;
    }

    /**
     * Answers the activation key of the license on this machine, or null when there is no license.
     */
    public String getActivationKey() {
        License license = getLicense();
        return license == null ? null : digest(KIND_ACTIVATION, license.getLicenseNumber(), getIdentity());
    }

    /**
     * Answers the activation key of the serial number on this machine.
     */
    public String getActivationKey(String serial) {
        return digest(KIND_ACTIVATION, serial, getIdentity());
    }

    /**
     * Answers the activation lock key of the serial number on this machine.
     */
    public String getActivationLockKey(String serial) {
        return digest(KIND_LOCK, serial, getIdentity());
    }

    /**
     * Answers true when there is a license and it is not deactivated.
     */
    public boolean canDeactivateLicense() {
        License license = getLicense();
        return license != null && license.getLicenseState() != STATE_DEACTIVATED;
    }

    /**
     * Marks the license deactivated, writes it back to the license file and answers the deactivation key;
     * answers null and leaves the license as it was when the license file cannot be written.
     */
    public synchronized String deactivateLicense() {
        License license = getLicense();
        String activationKey = getActivationKey();
        int state = license.getLicenseState();
        license.setLicenseState(STATE_DEACTIVATED);
        try {
            OutputStream out = fLicenseReader.getLicenseOutputStream();
            try {
                license.store(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            license.setLicenseState(state);
            return null;
        }
        return digest(KIND_DEACTIVATION, license.getLicenseNumber(), activationKey);
    }

    /**
     * Answers the licensing service support of this host, made on first use.
     */
    public synchronized LicensingServiceSupport getLicensingServiceSupport() {
        if (fLicensingServiceSupport == null) {
            fLicensingServiceSupport = new LicensingServiceSupport(this);
        }
        return fLicensingServiceSupport;
    }

    private License readLicense() {
        try {
            InputStream in = fLicenseReader.getLicenseInputStream();
            try {
                Properties properties = new Properties();
                properties.load(in);
                License license = new License(properties);
                return license.getLicenseNumber() == null ? null : license;
            } finally {
                in.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private String getIdentity() {
        return fContext.getHostName() + "\n" + LicenseUtils.toHexString(fContext.getMACAddress());
    }

    private static String digest(String kind, String number, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest((kind + "\n" + number + "\n" + key).getBytes(StandardCharsets.UTF_8));
            return LicenseUtils.toHexString(bytes).substring(0, KEY_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
