/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * The answer to a token request. The token itself reaches the app's PushReceiver.onToken.
 */
package com.huawei.hms.support.api.push;

public class TokenResult {

    public static final int SUCCESS = 0;
    public static final int NOT_CONNECTED = 1;

    private final int statusCode;

    public TokenResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "TokenResult{statusCode=" + statusCode + "}";
    }
}
