package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.utils.ContextUtil;

/**
 * Connection state of the active network, read through the application context in ContextUtil.
 * Without a context every check reports no network.
 */
public class NetStateBaseUtil {

    /**
     * Active network, or null when there is none or no context yet.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        Context context = ContextUtil.get().getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        return getNetType() == NetType.WIFI;
    }

    public static boolean isMobileConnected() {
        return getNetType() == NetType.MOBILE;
    }

    /**
     * WIFI, MOBILE or OTHER (ethernet, VPN, ...) for a connected network, NONE otherwise.
     */
    public static NetType getNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetType.MOBILE;
        }
        return NetType.OTHER;
    }
}
