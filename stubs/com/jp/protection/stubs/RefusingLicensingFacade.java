/*
 * A stand-in for the vendor's licensing service, which always refuses.
 *
 * The real service is the vendor's licence server, which can't be had here. This stand-in is found by
 * LicensingFacadeProvider when stubs/ is on the class path (META-INF/services), so that the wizards offer
 * their online steps; every request it gets answers a result that is not 1, without license bytes.
 */
package com.jp.protection.stubs;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

import java.util.Map;

/**
 * The stand-in licensing facade: it refuses every request.
 */
public class RefusingLicensingFacade implements LicensingFacade {

    /** The message of every refusal. */
    public static final String MESSAGE = "refused: no licensing service is available here";

    public LicensingFacadeResult getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password,
            Map args) {
        return new LicensingFacadeResult(0, MESSAGE, null);
    }

    public LicensingFacadeResult getLicense(String serialNumber, Customer customer, String login, String password,
            Map args) {
        return new LicensingFacadeResult(0, MESSAGE, null);
    }

    public LicensingFacadeResult deactivateLicense(String licenseNumber, String deactivationKey) {
        return new LicensingFacadeResult(0, MESSAGE, null);
    }
}
