/*
 * Throwable carrying an HTTP error code with its message, readable through getHttpErrorCode or the
 * public field.
 */
package com.velravik.sdk.throwable;

public class HttpError extends Throwable {
    public int mHttpErrorCode;

    public HttpError(int httpErrorCode, String msg) {
        super(msg);
        this.mHttpErrorCode = httpErrorCode;
    }

    public int getHttpErrorCode() {
        return mHttpErrorCode;
    }
}
