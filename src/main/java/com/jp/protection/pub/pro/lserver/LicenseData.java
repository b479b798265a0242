package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * The data a licensing service gets and answers.
 */
public class LicenseData {

    /**
     * A license request: the product, and the license number and activation key when known.
     */
    public static class Request implements Serializable {
        private static final long serialVersionUID = 1L;

        protected String fProduct;
        protected String fLicenseNumber;
        protected String fActivationKey;

        /**
         * Creates a request.
         * @param product product id
         * @param licenseNumber license number, may be <code>null</code>
         * @param activationKey activation key, may be <code>null</code>
         */
        public Request(String product, String licenseNumber, String activationKey) {
            fProduct = product;
            fLicenseNumber = licenseNumber;
            fActivationKey = activationKey;
        }

        /**
         * Returns the product id.
         * @return product id
         */
        public String getProduct() {
            return fProduct;
        }

        /**
         * Returns the license number.
         * @return license number or <code>null</code>
         */
        public String getLicenseNumber() {
            return fLicenseNumber;
        }

        /**
         * Returns the activation key.
         * @return activation key or <code>null</code>
         */
        public String getActivationKey() {
            return fActivationKey;
        }
    }

    /**
     * A license response: the bytes of the license.
     */
    public static class Response implements Serializable {
        private static final long serialVersionUID = 1L;

        protected byte[] fLicenseBytes;

        /**
         * Creates a response.
         * @param licenseBytes the license bytes
         */
        public Response(byte[] licenseBytes) {
            fLicenseBytes = licenseBytes;
        }

        /**
         * Returns the license bytes.
         * @return license bytes
         */
        public byte[] getLicenseBytes() {
            return fLicenseBytes;
        }
    }
}
