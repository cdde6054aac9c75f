package com.velravik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Facts about the phone and this app installation that go into platform requests. The methods
 * without a Context parameter use the application context kept in ContextUtil.
 */
public class PhoneUtil {
    public static final String PREFS_NAME = "velravik_sdk_phone";
    public static final String KEY_APP_DID = "app_did";

    /**
     * Known value that many devices of one old Android release share, so it cannot tell phones
     * apart.
     */
    public static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    public static String sAppDid;

    /**
     * Android id of the phone; when it is missing or the shared value, the app did instead.
     */
    public static String getUniqueID(Context context) {
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(androidId) || SHARED_ANDROID_ID.equals(androidId)) {
            return getAppDid();
        }
        return androidId;
    }

    /**
     * UUID of this app installation. Made on the first call and kept in shared preferences, so it
     * stays the same until the app data is cleared.
     */
    public static synchronized String getAppDid() {
        if (!TextUtils.isEmpty(sAppDid)) {
            return sAppDid;
        }
        Context context = ContextUtil.get().getContext();
        SharedPreferences preferences = context != null
                ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
        String appDid = preferences != null ? preferences.getString(KEY_APP_DID, null) : null;
        if (TextUtils.isEmpty(appDid)) {
            appDid = UUID.randomUUID().toString().replace("-", "");
            if (preferences != null) {
                preferences.edit().putString(KEY_APP_DID, appDid).commit();
            }
        }
        sAppDid = appDid;
        return appDid;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "pad" when the smallest screen width is 600dp or more, otherwise "phone".
     */
    public static String getTerminalDeviceType() {
        Context context = ContextUtil.get().getContext();
        if (context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return "pad";
        }
        return "phone";
    }

    /**
     * Operator of the SIM card as MCC and MNC, for example "46000"; empty without a SIM.
     */
    public static String getProvidersId() {
        Context context = ContextUtil.get().getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getSimOperator() == null) {
            return "";
        }
        return manager.getSimOperator();
    }

    /**
     * First IPv4 address of an interface that is up and not loopback; empty when there is none.
     */
    public static String getIpAddr() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
