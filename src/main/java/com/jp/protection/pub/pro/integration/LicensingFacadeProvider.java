package com.jp.protection.pub.pro.integration;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the {@link LicensingFacade} to use: the first one registered as a service
 * (META-INF/services) on the class path.
 */
public class LicensingFacadeProvider {

    /**
     * Tells whether a licensing facade is registered.
     *
     * @return true when there is one
     */
    public static boolean hasProviders() {
        return getLicensingFacade() != null;
    }

    /**
     * Gets the licensing facade to use.
     *
     * @return the first registered facade, or null when there is none
     */
    public static LicensingFacade getLicensingFacade() {
        Iterator iterator = ServiceLoader.load(LicensingFacade.class).iterator();
        return iterator.hasNext() ? (LicensingFacade) iterator.next() : null;
    }
}
