package com.velravik.sdk.errorcode.cache;

import android.content.Context;

import com.velravik.sdk.errorcode.db.ErrorCode;
import com.velravik.sdk.errorcode.parser.ErrorCodeParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts already found, kept in memory for the life of the parser.
 */
public class CacheParser extends ErrorCodeParser {
    public final Map<ErrorCode, String> cache = new HashMap<>();

    public CacheParser(Context context) {
        super(context);
    }

    @Override
    public synchronized String getString(ErrorCode errorCode) {
        return cache.get(errorCode);
    }

    /**
     * Keeps the code's text under its number, type and language.
     */
    public synchronized void update(ErrorCode errorCode) {
        cache.put(new ErrorCode(errorCode), errorCode.getCodeString());
    }
}
