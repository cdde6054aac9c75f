/*
 * Stands in for the missing Broadcom Neeze smart-config library (com.broadcom.neeze.Neeze): the
 * Wi-Fi name and password "sent" reach the camera on the local network
 * (stub.camera.PlainCamera.nearby()), which keeps them as "ssid" and "wpa_psk". No packet leaves
 * the machine.
 */
package com.broadcom.neeze;

import org.json.JSONException;
import org.json.JSONObject;

import stub.camera.PlainCamera;

public class Neeze {

    private static int packetInterval;

    public static void SetPacketInterval(int ms) {
        packetInterval = ms;
    }

    public static int send(String ssid, String pwd, int localIp, String key) {
        try {
            JSONObject wifi = new JSONObject();
            wifi.put("ssid", ssid);
            wifi.put("wpa_psk", pwd);
            return PlainCamera.nearby().set(wifi.toString()) ? 0 : -1;
        } catch (JSONException e) {
            return -1;
        }
    }
}
