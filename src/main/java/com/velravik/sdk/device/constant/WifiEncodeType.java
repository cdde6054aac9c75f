/*
 * Names Wi-Fi security modes with codes 0 to 6. It resolves them either from a code or from a
 * free-form string by substring matching.
 */
package com.velravik.sdk.device.constant;

public enum WifiEncodeType {
    INVALID(0),
    NONE(1),
    WEP(2),
    WPA_TKIP(3),
    WPA_AES(4),
    WPA2_TKIP(5),
    WPA2_AES(6);
    public int num;

    WifiEncodeType(int _num) {
        num = _num;
    }

    public int intVal() {
        return num;
    }

    public static WifiEncodeType getWifiEncodeType(int intVal) {
        // Codes 2 to 6 map directly; any other code, including 0 for INVALID, gives NONE.
        if (intVal == WPA2_AES.num) {
            return WPA2_AES;
        }
        else if (intVal == WPA2_TKIP.num) {
            return WPA2_TKIP;
        }
        else if (intVal == WPA_AES.num) {
            return WPA_AES;
        }
        else if(intVal == WPA_TKIP.num){
            return WPA_TKIP;
        }
        else if (intVal == WEP.num){
            return WEP;
        }
        else {
            return NONE;
        }
    }

    public static WifiEncodeType getWifiEncodeType(String sEncodeTypes) {
        if (sEncodeTypes == null) {
            // A null string defaults to WPA2_AES.
            return WPA2_AES;
        }
        // Upper-casing lets lowercase input such as wpa2-psk-ccmp match.
        sEncodeTypes =sEncodeTypes.toUpperCase();
        // The WPA2 tests come first because every WPA2 string also contains WPA. Mixed TKIP+CCMP
        // strings are checked before plain TKIP so they resolve to AES.
        if(sEncodeTypes.contains("WPA2-PSK-CCMP") ||
                sEncodeTypes.contains("WPA2-PSK-TKIP+CCMP") ||
                sEncodeTypes.contains("WPA2-PSK-CCMP+TKIP"))
        {
            return WPA2_AES;
        }
        else if(sEncodeTypes.contains("WPA2-PSK-TKIP"))
        {
            return WPA2_TKIP;
        }
        else if(sEncodeTypes.contains("WPA2"))
        {
            // Any other WPA2 string, such as WPA2-EAP, falls back to WPA2_AES.
            return WPA2_AES;
        }
        else if (sEncodeTypes.contains("WPA-PSK-CCMP") ||
                sEncodeTypes.contains("WPA-PSK-TKIP+CCMP") ||
                sEncodeTypes.contains("WPA-PSK-CCMP+TKIP"))
        {
            return WPA_AES;
        }
        else if(sEncodeTypes.contains("WPA-PSK-TKIP"))
        {
            return WPA_TKIP;
        }
        else if(sEncodeTypes.contains("WPA"))
        {
            return WPA_AES;
        }
        else if(sEncodeTypes.contains("WEP"))
        {
            return WEP;
        }
        return NONE;
    }

}
