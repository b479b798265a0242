package com.jp.protection.pub.pro.lserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the licensing service providers: holds the server address and the
 * attributes, and remembers the services it created so that {@link #release()}
 * can release them.
 */
public abstract class BasicLicensingServiceProvider implements LicensingServiceProvider {

    /**
     * Address of the licensing server.
     */
    protected String fAddress;

    /**
     * Attributes passed to every service created.
     */
    protected Map fAttributes = new HashMap();

    // services created and not yet released
    private List fLicensingServices = new ArrayList();

    /**
     * Sets the address of the licensing server.
     * @param address address
     */
    public void setAddress(String address) {
        fAddress = address;
    }

    /**
     * Creates a service through {@link #createLicensingServiceImpl(Map)} and remembers it.
     * @param options service options, may be <code>null</code>
     * @return the new service
     */
    public LicensingService createLicensingService(Map options) {
        LicensingService service = createLicensingServiceImpl(options);
        fLicensingServices.add(service);
        return service;
    }

    /**
     * Releases every service created, through {@link #releaseLicensingServiceImpl(LicensingService)},
     * and forgets them.
     */
    public void release() {
        Object[] services = fLicensingServices.toArray();
        fLicensingServices.clear();
        for (int i = 0; i < services.length; i++) {
            releaseLicensingServiceImpl((LicensingService) services[i]);
        }
    }

    /**
     * Creates a service.
     * @param options service options, may be <code>null</code>
     * @return the new service
     */
    protected abstract LicensingService createLicensingServiceImpl(Map options);

    /**
     * Releases a service created by {@link #createLicensingServiceImpl(Map)}.
     * @param service the service
     */
    protected abstract void releaseLicensingServiceImpl(LicensingService service);
}
