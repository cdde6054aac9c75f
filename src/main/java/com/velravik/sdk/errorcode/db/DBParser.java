package com.velravik.sdk.errorcode.db;

import android.content.Context;

import com.velravik.sdk.errorcode.parser.ErrorCodeParser;

/**
 * Texts stored in the error_code table of the SDK database.
 */
public class DBParser extends ErrorCodeParser {

    public DBParser(Context context) {
        super(context);
        if (ErrorCodePortDb.sContext == null) {
            ErrorCodePortDb.init(context);
        }
    }

    @Override
    public String getString(ErrorCode errorCode) {
        return ErrorCodePortDb.getInstance().queryErrorCode(errorCode);
    }
}
