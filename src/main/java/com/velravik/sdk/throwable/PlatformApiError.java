package com.velravik.sdk.throwable;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.errorcode.ErrorCodeUtil;

public class PlatformApiError extends RuntimeException {
    public int mPlatformErrorCode;

    public PlatformApiError(int platformErrorCode) {
        super("PlatformApiError");
        mPlatformErrorCode = platformErrorCode;
    }

    /**
     * Looks up the text through the context from Velravik.get() on every call; nothing is cached.
     */
    public String getErrorDescription() {
        return ErrorCodeUtil.getPlatformErrorCodeDescription(Velravik.get().getBuilder().getContext(), mPlatformErrorCode);
    }

    public int getPlatformErrorCode() {
        return mPlatformErrorCode;
    }
}
