package com.velravik.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Language of the context's configuration, with the country when there is one: "zh-CN",
     * "en-US", or just "en". Without a context the default locale is used.
     */
    public static String getCurrentSystemLanguage(Context context) {
        Locale locale = getLocale(context);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        return language + "-" + country;
    }

    /**
     * Primary locale of the context's configuration, or Locale.getDefault().
     */
    public static Locale getLocale(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!context.getResources().getConfiguration().getLocales().isEmpty()) {
                    return context.getResources().getConfiguration().getLocales().get(0);
                }
            } else if (context.getResources().getConfiguration().locale != null) {
                return context.getResources().getConfiguration().locale;
            }
        }
        return Locale.getDefault();
    }
}
