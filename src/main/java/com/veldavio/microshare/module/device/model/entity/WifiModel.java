/*
 * Holds one Wi-Fi configuration as public fields with matching getters and setters, so callers can
 * read and fill it field by field. toJson turns a given instance into a fastjson string, renaming
 * several keys and URL-encoding the SSID first. compareTo orders instances by the integer value of
 * dbm0, largest first. The fields mac, security, dbm0 and dbm1 are read only through getters and
 * compareTo, and none of them reaches the JSON output.
 */
package com.veldavio.microshare.module.device.model.entity;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WifiModel implements Comparable<WifiModel> {

    public int enable;
    public String ssid;
    public int channel;
    public int mode;
    public int authType;
    public int encryp;
    public int keyFormat;
    public int defKey;
    public String key1;
    public String key2;
    public String key3;
    public String key4;
    public int key1Bits;
    public int key2Bits;
    public int key3Bits;
    public int key4Bits;
    public String wpaPsk;
    public int security;
    public String mac;
    /**
     * Kept as a String, but compareTo parses it with Integer.parseInt, so only whole-number text
     * such as "-55" takes part in ordering.
     */
    public String dbm0;
    public String dbm1;

    public int getAuthType() {
        return authType;
    }

    public int getChannel() {
        return channel;
    }

    public String getDbm0() {
        return dbm0;
    }

    public String getDbm1() {
        return dbm1;
    }

    public int getDefKey() {
        return defKey;
    }

    public int getEnable() {
        return enable;
    }

    public int getEncryp() {
        return encryp;
    }

    public String getKey1() {
        return key1;
    }

    public int getKey1Bits() {
        return key1Bits;
    }

    public String getKey2() {
        return key2;
    }

    public int getKey2Bits() {
        return key2Bits;
    }

    public String getKey3() {
        return key3;
    }

    public int getKey3Bits() {
        return key3Bits;
    }

    public String getKey4() {
        return key4;
    }

    public int getKey4Bits() {
        return key4Bits;
    }

    public int getKeyFormat() {
        return keyFormat;
    }

    public String getMac() {
        return mac;
    }

    public int getMode() {
        return mode;
    }

    public int getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    public String getWpaPsk() {
        return wpaPsk;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDbm0(String dbm0) {
        this.dbm0 = dbm0;
    }

    public void setDbm1(String dbm1) {
        this.dbm1 = dbm1;
    }

    public void setDefKey(int defKey) {
        this.defKey = defKey;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setEncryp(int encryp) {
        this.encryp = encryp;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey1Bits(int key1Bits) {
        this.key1Bits = key1Bits;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public void setKey2Bits(int key2Bits) {
        this.key2Bits = key2Bits;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public void setKey3Bits(int key3Bits) {
        this.key3Bits = key3Bits;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public void setKey4Bits(int key4Bits) {
        this.key4Bits = key4Bits;
    }

    public void setKeyFormat(int keyFormat) {
        this.keyFormat = keyFormat;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWpaPsk(String wpaPsk) {
        this.wpaPsk = wpaPsk;
    }

    /**
     * Reads every value from the wifi argument rather than from this instance, so the receiver
     * only serves to make the call. Several JSON keys differ from the field names: authType
     * becomes authtype, encryp becomes encrypt, keyFormat becomes keyformat, key1Bits becomes
     * key1_bits and wpaPsk becomes wpa_psk.
     */
    public String toJson(WifiModel wifi) {
        String ssid = wifi.getSsid();
        try {
            // Produces form-urlencoded text, so an SSID of "My Net" is sent as "My+Net", and
            // non-ASCII characters become percent-escaped UTF-8 bytes. If the encoder throws, the
            // catch leaves ssid holding the raw value.
            ssid = URLEncoder.encode(ssid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Int fields are boxed into the map. Unset String fields such as key2 go in as null
        // entries, which fastjson leaves out of its output unless told to write null values.
        Map map = new HashMap();
        map.put("enable", wifi.getEnable());
        map.put("ssid", ssid);
        map.put("channel", wifi.getChannel());
        map.put("mode", wifi.getMode());
        map.put("authtype", wifi.getAuthType());
        map.put("encrypt", wifi.getEncryp());
        map.put("keyformat", wifi.getKeyFormat());
        map.put("defkey", wifi.getDefKey());
        map.put("key1", wifi.getKey1());
        map.put("key2", wifi.getKey2());
        map.put("key3", wifi.getKey3());
        map.put("key4", wifi.getKey4());
        map.put("key1_bits", wifi.getKey1Bits());
        map.put("key2_bits", wifi.getKey2Bits());
        map.put("key3_bits", wifi.getKey3Bits());
        map.put("key4_bits", wifi.getKey4Bits());
        map.put("wpa_psk", wifi.getWpaPsk());

        return JSON.toJSONString(map);
    }

    /**
     * Any parse failure makes the pair compare equal, so a stable sort such as Collections.sort
     * keeps those items in their incoming order.
     */
    @Override
    public int compareTo(@NonNull WifiModel another) {
        int result = 0;
        // A null or non-numeric dbm0 on either side throws here, leaving result at 0.
        try {
            int dbmA = Integer.parseInt(dbm0);
            int dbmB = Integer.parseInt(another.getDbm0());
            // Subtracting this value from the other one gives descending order. For example, with
            // this dbm0 "-40" and another's "-70", the result is -70 - (-40) = -30, so this
            // instance sorts first.
            result = dbmB - dbmA;
        } catch (Exception e) {
        }

        return result;
    }
}
