// Stand-in for Huawei Mobile Services' ApiException (com.huawei.hms.common) written for this app.
package com.huawei.hms.common;

public class ApiException extends Exception {
    /** CommonCode.ErrorCode.CLIENT_API_INVALID: the HMS Core (APK) cannot be reached. */
    public static final int HMS_NOT_AVAILABLE = 907135003;

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
