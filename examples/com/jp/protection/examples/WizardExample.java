package com.jp.protection.examples;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;
import com.jp.protection.gui.dialogs.pro.LicensingWizardPro;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.io.File;

/**
 * What a protected program does to open a licensing wizard:
 * <code>WizardExample license|lock|activate|deactivate &lt;license file&gt;</code>.
 */
public class WizardExample {

    /**
     * Creates the license host of the example program on the given license file.
     * @param licenseFileName the license file
     * @return the license host
     */
    public static LicenseHostPro createLicenseHost(String licenseFileName) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setName("Example Program");
        productInfo.setShortName("example");
        productInfo.setID("example");
        productInfo.setEdition("standard");
        productInfo.setMajorVersion(1);
        productInfo.setMinorVersion(0);
        productInfo.addProductInfoLink(new ProductInfo.ProductInfoLink("buy", "Buy online", "https://example.com/buy", null));
        productInfo.addProductInfoLink(new ProductInfo.ProductInfoLink("support", "Support", "mailto:support@example.com?subject=License", null));

        LicenseHostPro licenseHost = new LicenseHostPro(productInfo, new LicenseReader(licenseFileName));
        licenseHost.getLicensingServiceSupport().setLicensingServerAddress("localhost");
        return licenseHost;
    }

    /**
     * Creates the named wizard for the license host.
     * @param name <code>license</code>, <code>lock</code>, <code>activate</code> or <code>deactivate</code>
     * @param licenseHost the license host
     * @return the wizard
     */
    public static BasicLicenseWizard createWizard(String name, LicenseHostPro licenseHost) {
        BasicLicenseWizard wizard;
        if ("license".equals(name)) {
            LicensingWizardPro licensingWizard = new LicensingWizardPro();
            licensingWizard.setLicenseHost(licenseHost);
            wizard = licensingWizard;
        } else if ("lock".equals(name)) {
            LicenseLockWizard lockWizard = new LicenseLockWizard();
            lockWizard.setLicenseHost(licenseHost);
            wizard = lockWizard;
        } else if ("activate".equals(name)) {
            LicenseActivationWizard activationWizard = new LicenseActivationWizard();
            activationWizard.setLicenseHost(licenseHost);
            wizard = activationWizard;
        } else if ("deactivate".equals(name)) {
            LicenseDeactivationWizard deactivationWizard = new LicenseDeactivationWizard();
            deactivationWizard.setLicenseHost(licenseHost);
            wizard = deactivationWizard;
        } else {
            throw new IllegalArgumentException(name);
        }
        wizard.setProductInfo(licenseHost.getProductInfo());
        wizard.setLicenseReader(licenseHost.getLicenseReader());
        return wizard;
    }

    /**
     * Opens the wizard named by the first argument on the license file named by the second.
     * @param args the wizard and the license file
     */
    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: WizardExample license|lock|activate|deactivate <license file>");
            System.exit(2);
        }
        File licenseFile = new File(args[1]);
        long lastModified = licenseFile.lastModified();

        LicenseHostPro licenseHost = createLicenseHost(args[1]);
        boolean ok = createWizard(args[0], licenseHost).executeModal();

        System.out.println(args[0] + " wizard answered " + (ok ? "OK" : "cancel"));
        if ("license".equals(args[0])) {
            System.out.println("license saved: " + (licenseFile.lastModified() != lastModified));
        }
    }
}
