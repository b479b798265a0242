/*
 * Tests the LicenseHostPro rules that the wizards rest on, using hosts from WizardExample over a
 * license file in a temporary folder. One test shows that each key is repeatable for the same
 * input, even from a new host over the same file, and that five keys differ from one another. The
 * other shows that a missing license file gives no license and nothing to deactivate, and that the
 * file is not created.
 */
package com.jp.protection.pub.pro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jp.protection.examples.WizardExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The license host's rules that the activation and deactivation wizards rest on: the keys, and no
 * license to deactivate without a license file.
 */
class LicenseHostProTest {
    @TempDir
    Path dir;

    @Test
    void keysAreStableAndDistinct() throws Exception {
        Path file = dir.resolve("license.properties");
        Files.writeString(file, "number=LN-1\noptions=3\nstate=1\n");
        LicenseHostPro host = WizardExample.createLicenseHost(file.toString());

        String activation = host.getActivationKey();
        String serialKey = host.getActivationKey("SN-7");
        String lockKey = host.getActivationLockKey("SN-7");
        assertEquals(activation, WizardExample.createLicenseHost(file.toString()).getActivationKey());
        assertEquals(serialKey, host.getActivationKey("SN-7"));
        assertEquals(lockKey, host.getActivationLockKey("SN-7"));
        assertTrue(host.canDeactivateLicense());

        // The deactivation key is taken last; together with a lock key for the license's own
        // number, the set must hold five distinct values.
        String deactivation = host.deactivateLicense();
        assertEquals(5, new HashSet<>(Arrays.asList(activation, serialKey, lockKey, deactivation,
                host.getActivationLockKey("LN-1"))).size());
    }

    @Test
    void withoutLicenseFileThereIsNothingToDeactivate() {
        LicenseHostPro host = WizardExample.createLicenseHost(dir.resolve("missing.properties").toString());
        assertNull(host.getLicense());
        assertFalse(host.canDeactivateLicense());
        // Asking for the license and whether it can be deactivated does not create the file.
        assertFalse(Files.exists(dir.resolve("missing.properties")));
    }
}
