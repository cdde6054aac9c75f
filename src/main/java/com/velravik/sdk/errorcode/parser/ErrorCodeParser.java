package com.velravik.sdk.errorcode.parser;

import android.content.Context;

import com.velravik.sdk.errorcode.db.ErrorCode;

/**
 * One source of localized error texts.
 */
public abstract class ErrorCodeParser {
    public Context mContext;

    public ErrorCodeParser(Context context) {
        mContext = context;
    }

    /**
     * Text for the code's number, type and language; null or empty when this source has none.
     */
    public abstract String getString(ErrorCode errorCode);
}
