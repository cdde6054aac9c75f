package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.PhoneUtil;

/**
 * Details of the current network: the mobile generation, the Wi-Fi access point and an id that
 * names the network.
 */
public class NetStateDetailUtil {

    /**
     * The Wi-Fi the phone is connected to.
     */
    public static class CurrentWifiInfo {
        public String ssid;
        public String bssid;

        public CurrentWifiInfo(String ssid, String bssid) {
            this.ssid = ssid;
            this.bssid = bssid;
        }

        /**
         * Access point MAC as "aa:bb:cc:dd:ee:ff"; null when the system does not give it.
         */
        public String getBssid() {
            return bssid;
        }

        @Override
        public String toString() {
            return "ssid=" + ssid + " bssid=" + bssid;
        }
    }

    /**
     * Null unless the active network is a connected Wi-Fi.
     */
    public static CurrentWifiInfo getCurrentWifiInfo() {
        Context context = ContextUtil.get().getContext();
        if (context == null || NetStateBaseUtil.getNetType() != NetType.WIFI) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
        if (info == null) {
            return null;
        }
        return new CurrentWifiInfo(info.getSSID(), info.getBSSID());
    }

    /**
     * Names the current network, so values remembered per network can be told apart: "WIFI_" with
     * the access point's BSSID (or SSID), "MOBILE_" with the SIM operator, "OTHER", or "NONE".
     */
    public static String getCurrentNetId() {
        NetType netType = NetStateBaseUtil.getNetType();
        if (netType == NetType.WIFI) {
            CurrentWifiInfo wifiInfo = getCurrentWifiInfo();
            if (wifiInfo == null) {
                return "WIFI";
            }
            return "WIFI_" + (wifiInfo.getBssid() != null ? wifiInfo.getBssid() : wifiInfo.ssid);
        } else if (netType == NetType.MOBILE) {
            return "MOBILE_" + PhoneUtil.getProvidersId();
        } else if (netType == NetType.OTHER) {
            return "OTHER";
        }
        return "NONE";
    }

    /**
     * WIFI, MOBILE_2G/3G/4G by the radio technology (5G counts as 4G), OTHER, or NONE.
     */
    public static NetDetailType getNetDetailType() {
        NetworkInfo info = NetStateBaseUtil.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetDetailType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetDetailType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetDetailType.OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetDetailType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetDetailType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetDetailType.MOBILE_4G;
            default:
                return NetDetailType.OTHER;
        }
    }
}
