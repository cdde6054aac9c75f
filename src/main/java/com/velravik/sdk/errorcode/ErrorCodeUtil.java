package com.velravik.sdk.errorcode;

import android.content.Context;
import android.text.TextUtils;

import com.velravik.sdk.errorcode.db.ErrorCode;
import com.velravik.sdk.errorcode.parser.CodeParserCDF;
import com.velravik.sdk.utils.LanguageUtil;

public class ErrorCodeUtil {
    public static final String DEFAULT_LANGUAGE = "en";

    public static CodeParserCDF sParser;

    /**
     * Text of a platform error code in the language of the context, else in English, else the
     * code number itself.
     */
    public static synchronized String getPlatformErrorCodeDescription(Context context, int code) {
        if (sParser == null) {
            sParser = new CodeParserCDF(context.getApplicationContext());
        }
        ErrorCode errorCode = new ErrorCode();
        errorCode.setCodeNum(code);
        errorCode.setCodeType(ErrorCode.CodeType.PLATFORM);
        errorCode.setLanguageType(LanguageUtil.getLocale(context).getLanguage());
        String description = sParser.getString(errorCode);
        if (TextUtils.isEmpty(description) && !DEFAULT_LANGUAGE.equals(errorCode.getLanguageType())) {
            errorCode.setLanguageType(DEFAULT_LANGUAGE);
            description = sParser.getString(errorCode);
        }
        if (TextUtils.isEmpty(description)) {
            description = String.valueOf(code);
        }
        return description;
    }
}
