/*
 * Reads SDK configuration, mostly from the manifest's meta-data, which PackageManager returns as a
 * Bundle on the app's own ApplicationInfo. Three readers share the lookup: getMetaData turns any
 * value into text, getMetaDataString returns string values only and getMetaDataInt int values
 * only. Each named getter wraps one of them with a key constant and a debug log. The client id and
 * core code come from ConfigManager instead, and getApiType falls back to the SDK builder when the
 * manifest value is not a number.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.base.ApiType;

import app.config.ConfigManager;
import app.config.ConfigException;

public class MetaDataUtil {
    public static final String TAG = "MetaDataUtil";

    public static final String EXIT_APP = "exit_customize_app";
    public static final String CHANNEL_CODE = "channel_code";
    public static final String APP_KEY = "app_key";
    public static final String CLIENT_ID = "client_id";
    public static final String API_TYPE = "api_type";
    public static final String SPLASH_LOGO = "splash_logo";
    public static final String SPLASH_COMPANY = "splash_company";
    public static final String LOGIN_WELCOM = "login_welcom";
    public static final String LOGIN_SLOGAN = "login_slogan";
    public static final String ABOUT_EMAIL = "about_email";
    public static final String NEW_ABOUT = "new_about";
    public static final String LOCAL_STORAGE = "local_storage";
    public static final String STORAGE_PATH = "storage_path";
    public static final String CORE_CODE = "core_code";
    public static final String BUGLY_ID = "bugly_id";

    /**
     * Full meta-data names with dotted prefixes; the marker in XIAOMI_REPLACE is stripped from the
     * two push values read below.
     */
    public static final String XIAOMI_PUSH_APPID = "com.xiaomi.mipush.appid";
    public static final String XIAOMI_PUSH_APPKEY = "com.xiaomi.mipush.appkey";
    public static final String XIAOMI_REPLACE = "XiaoMi";

    public static final String HUAWEI_AUTH_APPID = "com.huawei.hms.client.appid";

    public static int getAboutString(Context context) {

        int newAbout = getMetaDataInt(context, NEW_ABOUT);
        LogUtil.d(TAG, "newAbout :" + newAbout);
        return newAbout;
    }

    public static int getApiType(Context context) {
        int apiType;
        try {
            // getMetaData returns the text "null" when the key is absent and "" when no metadata
            // can be read; both make parseInt throw, so either case reaches the fallback.
            apiType = Integer.parseInt(getMetaData(context, API_TYPE));
        } catch (NumberFormatException e) {
            // Fallback order: the ApiType set on the SDK builder, then 1 if none was set.
            ApiType targetApiType = Velravik.get().getBuilder().getApiType();
            if (targetApiType != null) {
                apiType = targetApiType.getNum();
            } else {
                apiType = 1;
            }
        }
        LogUtil.d(TAG, "Api type :" + apiType);
        return apiType;
    }

    public static String getAppKey(Context context) {

        String appKey = getMetaData(context, APP_KEY);
        LogUtil.d(TAG, "AppKey :" + appKey);
        return appKey;
    }

    public static String getBuglyId(Context context) {

        String buglyId = getMetaData(context, BUGLY_ID);
        LogUtil.d(TAG, "Bugly id : " + buglyId);
        return buglyId;
    }

    public static String getChannelCode(Context context) {

        String channelCode = getMetaData(context, CHANNEL_CODE);
        LogUtil.d(TAG, "Channel code :" + channelCode);
        return channelCode;
    }

    public static String getClientId(Context context) {

        String clientId = null;
        try {
            clientId = ConfigManager.getInstance().getClientIdFallback(context);
        } catch (ConfigException e) {
            e.printStackTrace();
            // Unlike getCoreCode, which leaves its value null when ConfigException is thrown, this
            // getter returns an empty string in that case.
            clientId = "";
        }
        LogUtil.d(TAG, "ClientId :" + clientId);
        return clientId;
    }

    public static String getCoreCode(Context context) {

        String coreCode = null;
        try {
            coreCode = ConfigManager.getInstance().getCmpCode(context);
        } catch (ConfigException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "Core code : " + coreCode);
        return coreCode;
    }

    public static String getEmailString(Context context) {
        String aboutEmail = getMetaDataString(context, ABOUT_EMAIL);
        LogUtil.d(TAG, "aboutEmail :" + aboutEmail);
        return aboutEmail;
    }

    public static int getExitString(Context context) {

        int exitCustomizeApp = getMetaDataInt(context, EXIT_APP);
        LogUtil.d(TAG, "Core code : " + exitCustomizeApp);
        return exitCustomizeApp;
    }

    public static String getHuaweiAuthAppid(Context context) {
        // getMetaDataInt yields 0 when the key is missing or holds a non-int value, and -1 when no
        // metadata can be read.
        int authAppId = getMetaDataInt(context, HUAWEI_AUTH_APPID);
        LogUtil.d(TAG, "HuaweiAuthAppid : " + authAppId);
        // Only that one exact value is returned as text; any other, including 0 or -1, gives the
        // fixed fallback string.
        if (authAppId == 10174645) {
            return String.valueOf(authAppId);
        } else return "HuaweiSmartHome";
    }

    public static final String getLocalStorage(Context context) {

        String storagePath = getMetaData(context, LOCAL_STORAGE);
        LogUtil.d(TAG, "storagePath :" + storagePath);
        return storagePath;
    }

    public static final int getLoginSlogan(Context context) {

        int logoSlogan = getMetaDataInt(context, LOGIN_SLOGAN);
        LogUtil.d(TAG, "loginSlogan :" + logoSlogan);
        return logoSlogan;
    }

    public static int getLoginWel(Context context) {

        int loginWelcom = getMetaDataInt(context, LOGIN_WELCOM);
        LogUtil.d(TAG, "loginWelcom :" + loginWelcom);
        return loginWelcom;
    }

    /**
     * Looks up the app's own package with GET_META_DATA, because without that flag
     * ApplicationInfo.metaData is not filled.
     */
    public static String getMetaData(Context context, String key) {
        PackageManager pm = null;
        if (null == context) {
            return "";
        }
        pm = context.getPackageManager();
        LogUtil.d(TAG, "PackageName : " + context.getPackageName());
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == appInfo) {
                return "";
            }
            Bundle appMetaData = appInfo.metaData;
            if (null != appMetaData) {
                // Bundle.get accepts any type, so ints and booleans come back as their text; a
                // missing key gives null, which String.valueOf turns into the text "null", not "".
                return String.valueOf(appMetaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "NameNotFoundException : " + key);
            e.printStackTrace();
        }
        // Empty text covers both a missing bundle and a failed package lookup.
        return "";
    }

    public static int getMetaDataInt(Context context, String key) {
        PackageManager pm = null;
        if (null == context) {
            // -1 marks that no metadata is readable; a missing key inside a readable bundle
            // returns 0 from getInt instead.
            return -1;
        }
        pm = context.getPackageManager();
        LogUtil.d(TAG, "PackageName : " + context.getPackageName());
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == appInfo) {
                return -1;
            }
            Bundle appMetaData = appInfo.metaData;
            if (null != appMetaData) {
                // Bundle.getInt returns 0 for an absent key or for a value of another type, such
                // as one stored as text.
                return appMetaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "NameNotFoundException : " + key);
            e.printStackTrace();
        }
        return -1;
    }

    public static String getMetaDataString(Context context, String key) {
        PackageManager pm = null;
        if (null == context) {
            return "";
        }
        pm = context.getPackageManager();
        LogUtil.d(TAG, "PackageName : " + context.getPackageName());
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == appInfo) {
                return "";
            }
            Bundle appMetaData = appInfo.metaData;
            if (null != appMetaData) {
                // Unlike getMetaData, a missing key or a non-string value gives null here rather
                // than text, so getEmailString can return null.
                return appMetaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "NameNotFoundException : " + key);
            e.printStackTrace();
        }
        return "";
    }

    public static int getSplashCompanyImg(Context context) {

        int splashCompany = getMetaDataInt(context, SPLASH_COMPANY);
        LogUtil.d(TAG, "splashCompany :" + splashCompany);
        return splashCompany;
    }

    public static int getSplashLogo(Context context) {

        int splashLogo = getMetaDataInt(context, SPLASH_LOGO);
        LogUtil.d(TAG, "splashLogo :" + splashLogo);
        return splashLogo;
    }

    public static final String getStoragePath(Context context) {

        String storagePath = getMetaData(context, STORAGE_PATH);
        LogUtil.d(TAG, "storagePath :" + storagePath);
        return storagePath;
    }


    public static String getXmAppID(Context context) {
        // Every occurrence of the marker is removed from the text form; when the key is absent the
        // result is "null", and when no metadata is readable it is "".
        return getMetaData(context, XIAOMI_PUSH_APPID).replace(XIAOMI_REPLACE, "");
    }

    public static String getXmAppKey(Context context) {
        return getMetaData(context, XIAOMI_PUSH_APPKEY).replace(XIAOMI_REPLACE, "");
    }
}
