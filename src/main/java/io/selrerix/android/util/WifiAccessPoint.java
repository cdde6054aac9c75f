package io.selrerix.android.util;

import android.net.wifi.ScanResult;

import app.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Wi-Fi access point: its BSSID, signal strength in dBm and SSID.
 */
public class WifiAccessPoint {
	public String bssid;
	public int rssi;
	public String ssid;

	public WifiAccessPoint(String bssid, int rssi, String ssid) {
		this.bssid = bssid;
		this.rssi = rssi;
		this.ssid = ssid;
	}

	public WifiAccessPoint(ScanResult result) {
		this(result.BSSID, result.level, result.SSID);
	}

	public final JSONObject toJson() {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("bssid", this.bssid);
			jObject.put("rssi", this.rssi);
			jObject.put("ssid", this.ssid);
			return jObject;
		} catch (JSONException ex) {
			Logger.e(WifiAccessPoint.class.getSimpleName(), ex.getMessage());
			return new JSONObject();
		}
	}
}
