package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * Service of a licensing server: gets licenses and locks floating licenses.
 */
public interface LicensingService {

    /**
     * Asks the server for a license.
     * @param request the license request
     * @param subject additional arguments, may be <code>null</code>
     * @return the result, holding the license when it is 1
     */
    LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map subject);

    /**
     * Locks the license of the request.
     * @param request the license request
     * @param subject additional arguments, may be <code>null</code>
     * @return the result, 1 when locked
     */
    LicensingServiceResult lockLicense(LicenseData.Request request, Map subject);

    /**
     * Asks whether the license of the request can be locked now.
     * @param request the license request
     * @param subject additional arguments, may be <code>null</code>
     * @return the result, 1 when it can be locked
     */
    LicensingServiceResult canLockLicense(LicenseData.Request request, Map subject);
}
