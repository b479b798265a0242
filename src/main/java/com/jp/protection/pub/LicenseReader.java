package com.jp.protection.pub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The license file of a protected program, by its file name.
 */
public class LicenseReader {
    protected String fLicenseFileName;

    /**
     * Creates a reader of the given license file.
     */
    public LicenseReader(String licenseFileName) {
        fLicenseFileName = licenseFileName;
    }

    /** The name of the license file. */
    public String getLicenseFileName() {
        return fLicenseFileName;
    }

    /**
     * Opens the license file for reading.
     */
    public InputStream getLicenseInputStream() throws IOException {
        return new FileInputStream(fLicenseFileName);
    }

    /**
     * Opens the license file for writing, creating its folder when it is missing.
     */
    public OutputStream getLicenseOutputStream() throws IOException {
        File file = new File(fLicenseFileName).getAbsoluteFile();
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        return new FileOutputStream(file);
    }
}
