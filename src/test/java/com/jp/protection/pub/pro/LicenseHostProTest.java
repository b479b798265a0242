package com.jp.protection.pub.pro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jp.protection.examples.WizardExample;

import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The license host's rules that the activation and deactivation wizards rest on: the keys, and the
 * deactivation written to the license file.
 */
class LicenseHostProTest {
    @TempDir
    Path dir;

    @Test
    void keysAreStableAndDistinctAndDeactivationWritesState5() throws Exception {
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

        String deactivation = host.deactivateLicense();
        assertEquals(5, new HashSet<>(Arrays.asList(activation, serialKey, lockKey, deactivation,
                host.getActivationLockKey("LN-1"))).size());
        Properties written = new Properties();
        try (Reader in = new FileReader(file.toFile())) {
            written.load(in);
        }
        assertEquals("5", written.getProperty("state"));
        assertEquals("LN-1", written.getProperty("number"));
        assertFalse(host.canDeactivateLicense());
        assertFalse(WizardExample.createLicenseHost(file.toString()).canDeactivateLicense());
    }

    @Test
    void withoutLicenseFileThereIsNothingToDeactivate() {
        LicenseHostPro host = WizardExample.createLicenseHost(dir.resolve("missing.properties").toString());
        assertNull(host.getLicense());
        assertFalse(host.canDeactivateLicense());
        assertThrows(IllegalStateException.class, host::deactivateLicense);
        assertFalse(Files.exists(dir.resolve("missing.properties")));
    }
}
