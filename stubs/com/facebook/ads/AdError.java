// Stand-in for the Facebook Audience Network SDK (not available here): an error code and message.
package com.facebook.ads;

public class AdError {
    /**
     * Here 1 and 2; the Audience Network SDK uses 1001 and 1002.
     */
    public static final int NO_FILL_ERROR_CODE = 1;
    public static final int LOAD_TOO_FREQUENTLY_ERROR_CODE = 2;

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
