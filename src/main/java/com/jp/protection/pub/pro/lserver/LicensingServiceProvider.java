package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * Provides the licensing services of one licensing server.
 */
public interface LicensingServiceProvider {

    /**
     * Creates a licensing service.
     * @param options service options, may be <code>null</code>
     * @return the new service
     */
    LicensingService createLicensingService(Map options);

    /**
     * Releases the services created by this provider.
     */
    void release();
}
