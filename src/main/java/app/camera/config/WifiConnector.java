package app.camera.config;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Switches the phone to a Wi-Fi network it already knows, found by its SSID.
 */
public class WifiConnector {

	public WifiManager wifiManager;

	public WifiConnector(Context context) {
		this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Returns false when Wi-Fi is off or the phone has no saved network with this SSID.
	 */
	public boolean connect(String ssid) {
		if (wifiManager == null || ssid == null || !wifiManager.isWifiEnabled()) {
			return false;
		}
		List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
		if (networks == null) {
			return false;
		}
		for (WifiConfiguration config : networks) {
			if (("\"" + ssid + "\"").equals(config.SSID) || ssid.equals(config.SSID)) {
				boolean enabled = wifiManager.enableNetwork(config.networkId, true);
				return enabled && wifiManager.reconnect();
			}
		}
		return false;
	}
}
