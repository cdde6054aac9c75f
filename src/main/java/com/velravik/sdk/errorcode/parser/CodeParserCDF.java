/*
 * Resolves the text for an error code by trying an in-memory cache, then the database parser, then
 * an asset file named error_code. Each source is created lazily on first need. The first non-empty
 * text found is written into the given ErrorCode and pushed into the cache, so later lookups of
 * the same key stop at the cache.
 */
package com.velravik.sdk.errorcode.parser;

import android.content.Context;
import android.text.TextUtils;

import com.velravik.sdk.errorcode.cache.CacheParser;
import com.velravik.sdk.errorcode.db.DBParser;
import com.velravik.sdk.errorcode.db.ErrorCode;
import com.velravik.sdk.errorcode.file.FileParser;
import com.velravik.sdk.errorcode.file.GetAssetFile;
import com.velravik.sdk.utils.LogUtil;

public class CodeParserCDF extends ErrorCodeParser {
    public CacheParser cacheParser;
    public ErrorCodeParser dbParser;
    public ErrorCodeParser fileParser;

    public CodeParserCDF(Context context) {
        super(context);
    }

    @Override
    public String getString(ErrorCode errorCode) {
        LogUtil.e("ErrorCode", " Search " + errorCode.getCodeNum() + " " + errorCode.getLanguageType() + " " + errorCode.getCodeType().getString());
        if (cacheParser == null) {
            synchronized (this) {
                if (cacheParser == null) {
                    cacheParser = new CacheParser(mContext);
                }
            }
        }
        // A null or empty result from the cache sends the lookup on to the database.
        String codeString = cacheParser.getString(errorCode);

        if (TextUtils.isEmpty(codeString)) {
            LogUtil.e("ErrorCode", "getString from cache failure");
            // When the database parser is created here it is queried at once. When it already
            // existed, the query happens in the locked block below.
            if (dbParser == null) {
                synchronized (this) {
                    if (dbParser == null) {
                        dbParser = new DBParser(mContext);
                    }
                }
                codeString = dbParser.getString(errorCode);
            }
        }

        // Under the lock, a result that is still empty asks the database again and then the asset
        // file, which is created on first use.
        synchronized (this) {
            if (TextUtils.isEmpty(codeString)) {
                codeString = dbParser.getString(errorCode);
                if (TextUtils.isEmpty(codeString)) {
                    LogUtil.e("ErrorCode", "getString from db failure");
                    if (fileParser == null && fileParser == null) {
                        fileParser = new FileParser(mContext, "error_code", new GetAssetFile());
                    }
                    codeString = fileParser.getString(errorCode);
                }
            }
        }

        // Only a non-empty result is cached, and the caller's ErrorCode is changed in place.
        if (!TextUtils.isEmpty(codeString)) {
            errorCode.setCodeString(codeString);
            cacheParser.update(errorCode);
        }
        return codeString;
    }
}
