package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.util.StringUtils;

/**
 * Connects a license host to its licensing server: locks the host's floating
 * license and obtains licenses from the server.
 */
public class LicensingServiceSupport {

    protected LicenseHostPro fLicenseHost;
    protected String fLicensingServerAddress;
    protected LicensingServiceProvider fLicensingServiceProvider;
    protected LicensingService fLicensingService;
    protected LicensingServiceResult fLockResult;
    protected LicensingServiceResult fObtainLicenseResult;
    protected byte[] fObtainedLicenseBytes;

    /**
     * Creates the support of a license host.
     * @param host license host
     */
    public LicensingServiceSupport(LicenseHostPro host) {
        fLicenseHost = host;
    }

    /**
     * Returns the licensing server address.
     * @return address or <code>null</code>
     */
    public String getLicensingServerAddress() {
        return fLicensingServerAddress;
    }

    /**
     * Sets the licensing server address.
     * @param address address
     */
    public void setLicensingServerAddress(String address) {
        fLicensingServerAddress = address;
    }

    /**
     * Returns <code>true</code> when a licensing server address is set.
     * @return <code>true</code> when the address is known
     */
    public boolean isLicensingServerAddressKnown() {
        return !StringUtils.noValue(fLicensingServerAddress);
    }

    /**
     * Returns the licensing service of the server address, creating the provider
     * and the service on the first call.
     * @return licensing service
     * @throws RuntimeException when the service can't be had
     */
    public LicensingService getLicensingService() {
        if (fLicensingService == null) {
            if (fLicensingServiceProvider == null) {
                fLicensingServiceProvider = createLicensingServiceProvider(fLicensingServerAddress);
            }
            fLicensingService = createLicensingService(fLicensingServiceProvider);
        }
        return fLicensingService;
    }

    /**
     * Forgets the service and the provider, and releases the provider.
     */
    public void release() {
        LicensingServiceProvider provider = fLicensingServiceProvider;
        fLicensingServiceProvider = null;
        fLicensingService = null;
        if (provider != null) {
            provider.release();
        }
    }

    /**
     * Locks the license of the host; the result is kept as the lock result.
     * @param flag not used (its callers pass <code>false</code>)
     * @return <code>true</code> when the license was locked
     */
    public boolean lockLicense(boolean flag) {
        try {
            fLockResult = getLicensingService().lockLicense(createRequest(), null);
        }
        catch (RuntimeException e) {
            fLockResult = createResult(e);
        }
        return fLockResult.getResult() == 1;
    }

    /**
     * Asks whether the license of the host can be locked now.
     * @return the result, 1 when it can be locked
     */
    public LicensingServiceResult canLockLicense() {
        try {
            return getLicensingService().canLockLicense(createRequest(), null);
        }
        catch (RuntimeException e) {
            return createResult(e);
        }
    }

    /**
     * Returns the result of the last lock.
     * @return lock result
     */
    public LicensingServiceResult getLockResult() {
        return fLockResult;
    }

    /**
     * Sets the lock result.
     * @param result lock result
     */
    public void setLockResult(LicensingServiceResult result) {
        fLockResult = result;
    }

    /**
     * Makes a provider for the given licensing server address.
     * @param address licensing server address
     * @return the provider
     */
    public LicensingServiceProvider createLicensingServiceProvider(String address) {
        return LicensingServiceProviderFactory.getInstance().createLicensingServiceProvider(address);
    }

    /**
     * Creates a licensing service of the provider.
     * @param provider the provider
     * @return the service
     */
    public LicensingService createLicensingService(LicensingServiceProvider provider) {
        return provider.createLicensingService(null);
    }

    /**
     * Asks the service for a license of the product; keeps the result and, when
     * it is 1, the license bytes.
     * @param service licensing service
     * @param product product
     * @return <code>true</code> when a license was obtained
     */
    public boolean obtainLicense(LicensingService service, ProductInfo product) {
        fObtainedLicenseBytes = null;
        try {
            LicensingServiceResult.LicenseResult result = service.getLicense(new LicenseData.Request(product.getID(), null, null), null);
            fObtainLicenseResult = result;
            if (result.getResult() == 1) {
                fObtainedLicenseBytes = result.getResponse().getLicenseBytes();
            }
        }
        catch (RuntimeException e) {
            fObtainLicenseResult = createResult(e);
        }
        return fObtainLicenseResult.getResult() == 1;
    }

    /**
     * Returns the license bytes of the last license obtained.
     * @return license bytes or <code>null</code>
     */
    public byte[] getObtainedLicenseBytes() {
        return fObtainedLicenseBytes;
    }

    /**
     * Returns the result of the last license request.
     * @return result or <code>null</code>
     */
    public LicensingServiceResult getObtainLicenseResult() {
        return fObtainLicenseResult;
    }

    /**
     * Creates a failed result carrying the user message of the exception.
     * @param e the exception
     * @return failed result (2)
     */
    public static LicensingServiceResult createResult(RuntimeException e) {
        return new LicensingServiceResult(2, getUserMessage(e));
    }

    /**
     * Returns the message of the innermost cause that has one, else the exception's text.
     * @param e the exception
     * @return message
     */
    public static String getUserMessage(Throwable e) {
        String message = null;
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause.getMessage() != null) {
                message = cause.getMessage();
            }
        }
        return message != null ? message : e.toString();
    }

    // the request for the host's license
    private LicenseData.Request createRequest() {
        License license = fLicenseHost.getLicense();
        String licenseNumber = license != null ? license.getLicenseNumber() : null;
        String activationKey = license != null ? fLicenseHost.getActivationKey() : null;
        return new LicenseData.Request(fLicenseHost.getProductInfo().getID(), licenseNumber, activationKey);
    }
}
