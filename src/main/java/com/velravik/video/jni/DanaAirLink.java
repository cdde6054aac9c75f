/*
 * Starts and stops a Wi-Fi pairing broadcast through a native library, using static state only.
 * start first hands the network settings, and optionally a device id, to nativeSetWifiInfo. Only
 * when that returns 0 does it launch one of two native start routines, chosen by the phone model.
 * Results come back through nativeOnReceiveResult to the single static listener, which start
 * replaces and stop clears.
 */
package com.velravik.video.jni;

import android.os.Build;

/**
 * 配对工具类
 */
public class DanaAirLink {

    public static class NetConfigInfo {
        public String ssid = "";
        public String pwd = "";
        public int enctype;
        public boolean dhcp;
        public String ip = "";
        public String netmask = "";
        public String gateway = "";
        public String dns1 = "";
        public String dns2 = "";

        public NetConfigInfo(String ssid, String pwd, int encryptType) {
            this.ssid = ssid;
            this.pwd = pwd;
            this.enctype = encryptType;

            // This constructor describes a DHCP network; the address fields keep their empty
            // defaults.
            this.dhcp = true;
            if (this.ssid == null) {
                this.ssid = "";
            }
            if (this.pwd == null) {
                this.pwd = "";
            }
        }

        public NetConfigInfo(String ssid, String pwd, int encryptType, String ip,
                             String netmask, String getway, String dns1,String dns2) {
            this.ssid = ssid;
            this.pwd = pwd;
            this.enctype = encryptType;

            // Static addressing: dhcp is false and the address fields come from the arguments,
            // each null becoming an empty string so no field is left null.
            this.dhcp = false;
            this.ip = ip;
            this.netmask = netmask;
            this.gateway = getway;
            this.dns1 = dns1;
            this.dns2 = dns2;

            if (this.ssid == null) {
                this.ssid = "";
            }
            if (this.pwd == null) {
                this.pwd = "";
            }
            if (this.ip == null) {
                this.ip = "";
            }
            if (this.netmask == null) {
                this.netmask = "";
            }
            if (this.gateway == null) {
                this.gateway = "";
            }
            if (this.dns1 == null) {
                this.dns1 = "";
            }
            if (this.dns2 == null) {
                this.dns2 = "";
            }
        }
    }

    public interface OnAirLinkResultListener {
        void onReceiveAirLinkResult(int result);
    }

    /**
     * Only one listener exists at a time, so a second start replaces the first caller's listener.
     */
    public static OnAirLinkResultListener listener;
    public static String[] ftc_v3_device_model = {"sm-g9250", "sm-g9280","sm-g9208","sm-g9287"};

    public static native int nativeSetWifiInfo(NetConfigInfo netConfigInfo, boolean hasDid, String did, long timeoutMillis);

    public static native int nativeStart();

    public static native int nativeStartFtcV3();

    public static native int nativeStop();

    public static int start(NetConfigInfo netConfigInfo, long timeoutMillis, OnAirLinkResultListener resultListener) {
        listener = resultListener;
        // Passes hasDid false with a null did; a nonzero return here is passed back as is and
        // nothing is started.
        int ret = nativeSetWifiInfo(netConfigInfo, false, null, timeoutMillis);
        if (ret == 0) {
            if (checkUseFtcV3AirLink()) {
                ret = nativeStartFtcV3();
            } else {
                ret = nativeStart();
            }
        }
        return ret;
    }

    public static int start(NetConfigInfo netConfigInfo, String did, long timeoutMillis, OnAirLinkResultListener resultListener) {
        listener = resultListener;
        int ret = nativeSetWifiInfo(netConfigInfo, true, did, timeoutMillis);
        if (ret == 0) {
            if (checkUseFtcV3AirLink()) {
                ret = nativeStartFtcV3();
            } else {
                ret = nativeStart();
            }
        }
        return ret;
    }

    public static int stop() {
        // Cleared before the native stop so results arriving afterwards reach no listener.
        listener = null;
        return nativeStop();
    }

    public static void nativeOnReceiveResult(int result) {
        if (listener != null) {
            listener.onReceiveAirLinkResult(result);
        }

    }

    public static boolean checkUseFtcV3AirLink() {
        for (String model : ftc_v3_device_model) {
            // Compared case-insensitively. For example, Build.MODEL "SM-G9250" lowers to
            // "sm-g9250" and matches the first entry, so start then uses nativeStartFtcV3.
            if (model.toLowerCase().equals(Build.MODEL.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static {
        System.loadLibrary("VelravikAirLink");
    }
}
