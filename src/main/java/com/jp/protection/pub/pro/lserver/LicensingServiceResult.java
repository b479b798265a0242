package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * Result of a licensing service call: 1 ok, 2 failed, 3 no free license.
 */
public class LicensingServiceResult implements Serializable {
    private static final long serialVersionUID = 1L;

    protected int fResult;
    protected String fMessage;

    /**
     * Creates a result.
     * @param result result code
     * @param message message, may be <code>null</code>
     */
    public LicensingServiceResult(int result, String message) {
        fResult = result;
        fMessage = message;
    }

    /**
     * Returns the result code: 1 ok, 2 failed, 3 no free license.
     * @return result code
     */
    public int getResult() {
        return fResult;
    }

    /**
     * Returns the message.
     * @return message or <code>null</code>
     */
    public String getMessage() {
        return fMessage;
    }

    /**
     * Result of a license request, with the response.
     */
    public static class LicenseResult extends LicensingServiceResult {
        private static final long serialVersionUID = 1L;

        protected LicenseData.Response fResponse;

        /**
         * Creates a license result.
         * @param result result code
         * @param message message, may be <code>null</code>
         * @param response response, may be <code>null</code>
         */
        public LicenseResult(int result, String message, LicenseData.Response response) {
            super(result, message);
            fResponse = response;
        }

        /**
         * Returns the response.
         * @return response or <code>null</code>
         */
        public LicenseData.Response getResponse() {
            return fResponse;
        }
    }
}
