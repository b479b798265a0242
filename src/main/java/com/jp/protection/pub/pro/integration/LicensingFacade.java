package com.jp.protection.pub.pro.integration;

import dev.entities.Customer;
import dev.lang.NestedException;

import java.util.Map;

/**
 * The vendor's licensing service, as the wizards see it. Implementations are found by
 * {@link LicensingFacadeProvider}.
 */
public interface LicensingFacade {

    /**
     * Asks for a license of the described kind.
     *
     * @param licenseDescr what is asked for
     * @param customer who asks
     * @param login the login, or null
     * @param password the password, or null
     * @param args further arguments for the vendor, or null
     * @return the result
     * @throws NestedException when the service can't be reached or fails
     */
    LicensingFacadeResult getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password, Map args)
            throws NestedException;

    /**
     * Asks for the license of a serial number.
     *
     * @param serialNumber the serial number
     * @param customer who asks
     * @param login the login, or null
     * @param password the password, or null
     * @param args further arguments for the vendor, or null
     * @return the result
     * @throws NestedException when the service can't be reached or fails
     */
    LicensingFacadeResult getLicense(String serialNumber, Customer customer, String login, String password, Map args)
            throws NestedException;

    /**
     * Tells the vendor that a license was deactivated.
     *
     * @param licenseNumber the license number
     * @param deactivationKey the deactivation key
     * @return the result
     * @throws NestedException when the service can't be reached or fails
     */
    LicensingFacadeResult deactivateLicense(String licenseNumber, String deactivationKey) throws NestedException;
}
