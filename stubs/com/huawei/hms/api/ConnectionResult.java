/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * Why a HuaweiApiClient could not connect: SERVICE_MISSING when HMS Core (com.huawei.hwid) is
 * not installed on the phone.
 */
package com.huawei.hms.api;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
