package com.jp.protection.pub.pro.lserver;

import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

/**
 * Makes the licensing service providers. The provider it knows is
 * {@link RmiLicensingServiceProvider}.
 */
public class LicensingServiceProviderFactory {

    private static final LicensingServiceProviderFactory INSTANCE = new LicensingServiceProviderFactory();

    /**
     * Returns the factory.
     * @return the factory
     */
    public static LicensingServiceProviderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns <code>true</code> when this factory has a provider: it always has the RMI provider.
     * @return <code>true</code>
     */
    public boolean hasProviders() {
        return true;
    }

    /**
     * Makes a new provider for the given licensing server address.
     * @param address licensing server address
     * @return the new provider
     */
    public LicensingServiceProvider createLicensingServiceProvider(String address) {
        RmiLicensingServiceProvider provider = new RmiLicensingServiceProvider();
        provider.setAddress(address);
        return provider;
    }
}
