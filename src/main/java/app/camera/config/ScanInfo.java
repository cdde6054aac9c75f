/*
 * Holds one Wi-Fi scan entry as three public strings: the network name, the access point id and
 * the capability text, filled in by WifiHelper from scan results.
 */
package app.camera.config;

public class ScanInfo{

	public String ssid;
	public String bssid;
	public String capabilities;

	public String getBssid() {
		return bssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public String getSsid() {
		return ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

}
