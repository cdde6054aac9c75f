/*
 * Wraps the Android WifiManager to switch Wi-Fi on or off, scan, list and remove saved networks,
 * add or enable networks, and read details of the current connection. startScan caches the latest
 * scan results and saved configurations in fields that the removal, enable-by-index and listing
 * methods read afterwards, so a loader must run before them. connectionInfo is read once at
 * construction, refreshed by refreshConnectionInfo and getSsid, and set to null by disconnectWifi;
 * the address and id getters fall back to placeholder values while it is null. The wifi lock
 * methods need createWifiLock to have run first.
 */
package app.camera.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {
    public static final String TAG = "WifiSetting";

    public WifiManager wifiManager;
    public Context context;
    public WifiInfo connectionInfo;

    public WifiManager.WifiLock wifiLock;

    public List<ScanResult> scanResults;
    public List<WifiConfiguration> configuredNetworks;

    public ScanResult currentScan;

    /**
     * Rebuilt on each getScanResultsText call and keeps the text of the last listing.
     */
    public StringBuffer resultText = new StringBuffer();

    /**
     * Replaced with a new list by each scan listing call, so lists returned earlier keep their
     * contents.
     */
    public List<ScanInfo> entries = new ArrayList<ScanInfo>();

    public ScanInfo currentInfo;

    /**
     * Caches the current connection and turns Wi-Fi on if it is off.
     */
    public WifiHelper(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectionInfo = wifiManager.getConnectionInfo();
        enableWifi();
    }

    /**
     * Does the same setup without turning Wi-Fi on; the int argument is not read.
     */
    public WifiHelper(Context context, int nouse) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectionInfo = wifiManager.getConnectionInfo();
    }

    /**
     * Saves the configuration and at once asks the system to connect to it, passing true so other
     * saved networks are disabled meanwhile; returns the id from WifiManager.addNetwork, which is
     * -1 when adding fails.
     */
    public int addNetwork(WifiConfiguration config) {

        int netId = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(netId, true);

        return netId;
    }

    // Removes the configured networks whose SSID contains the given one
    public void removeNetworksBySsid(String ssid) {
        // Refreshes configuredNetworks before matching; the loop walks that snapshot, so removals
        // do not shift its indexes.
        startScan();
        if (this.configuredNetworks == null || this.configuredNetworks.size() == 0) {
            return;
        }
        if (wifiManager == null) {
            return;
        }

        for (int i = 0; i < this.configuredNetworks.size(); i++) {
            WifiConfiguration wifiConfig = this.configuredNetworks.get(i);
            String configuredSsid = wifiConfig.SSID;
            CommonUtil.logShix(1, "wifidev1111111 配置好的网络  ssid:" + configuredSsid);
            // Saved SSIDs are usually stored inside double quotes, so the substring test is what
            // matches them: a saved value of "\"Cam01\"" contains Cam01 though it does not equal
            // it.
            if (configuredSsid.equals(ssid) || configuredSsid.indexOf(ssid) >= 0) {
                boolean removeFlag = wifiManager.removeNetwork(this.configuredNetworks.get(i).networkId);
                CommonUtil.logShix(1, "wifidev1111111移除  ap:" + ssid + " isOK:" + removeFlag);
            }

        }
    }

    // Removes the matching configured networks without rescanning first
    public void removeMatchingNetworks(String ssid) {
        // Works on whatever configuredNetworks holds from the last startScan or
        // loadConfiguredNetworks call and does nothing when none are loaded.
        if (this.configuredNetworks == null || this.configuredNetworks.size() == 0) {
            return;
        }
        if (wifiManager == null) {
            return;
        }

        for (int i = 0; i < this.configuredNetworks.size(); i++) {
            WifiConfiguration wifiConfig = this.configuredNetworks.get(i);
            String configuredSsid = wifiConfig.SSID;
            CommonUtil.logShix(1, "wifidev1111111 配置好的网络  ssid:" + configuredSsid);
            // Also removes networks containing either fixed substring, but only where it appears
            // at an index above 0. A quoted saved name matches because the quote sits at index 0,
            // while an unquoted name that starts with the substring does not.
            if (configuredSsid.equals(ssid) || configuredSsid.indexOf(ssid) >= 0 || configuredSsid.indexOf("AcmeAudio") > 0 || configuredSsid.indexOf("Exampleco") > 0) {
                boolean removeFlag = wifiManager.removeNetwork(this.configuredNetworks.get(i).networkId);
                CommonUtil.logShix(1, "wifidev1111111移除  ap:" + ssid + " isOK:" + removeFlag);
            }

        }
    }

    /**
     * Returns false without calling the system when wifiManager is null.
     */
    public boolean saveConfiguration() {

        boolean saved = false;
        if (wifiManager != null) {
            saved = wifiManager.saveConfiguration();
        }
        return saved;

    }

    public void checkConnection() {
    }

    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public void refreshConnectionInfo() {
        connectionInfo = wifiManager.getConnectionInfo();
    }

    public void createWifiLock() {
        wifiLock = wifiManager.createWifiLock("Test");
    }

    /**
     * Calls acquire only when the lock is already held, adding a further hold, and does nothing
     * for an unheld lock; createWifiLock must have run first.
     */
    public void acquireLockIfHeld() {
        if (wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * WifiManager.startScan only requests a scan, and results arrive later, so scanResults here
     * holds what the system kept from its latest finished scan; configuredNetworks is refreshed at
     * the same time.
     */
    public void startScan() {

        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        configuredNetworks = wifiManager.getConfiguredNetworks();
        if (scanResults != null)
            CommonUtil.logSilent(1, "CAMWIFI :  size:" + scanResults.size() + "  " + scanResults.toString());
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    /**
     * Takes the id from the cached connectionInfo, so when that is null the id passed is 0;
     * afterwards the cached info is dropped and the getters return placeholders until
     * refreshConnectionInfo or getSsid reloads it.
     */
    public void disconnectWifi() {
        //disable the current network
        int netId = getNetworkId();
        wifiManager.disableNetwork(netId);
        wifiManager.disconnect();
        connectionInfo = null;
    }

    public String getBssid() {
        // Returns the text NULL when no connection info is cached.
        return connectionInfo == null ? "NULL" : connectionInfo.getBSSID();
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        return configuredNetworks;
    }

    public void loadConfiguredNetworks() {
        this.configuredNetworks = wifiManager.getConfiguredNetworks();
    }

    /**
     * Returns the IPv4 address packed in an int as WifiInfo gives it, or 0 when no info is cached.
     */
    public int getIpAddress() {
        return connectionInfo == null ? 0 : connectionInfo.getIpAddress();
    }

    public String getMacAddress() {
        return connectionInfo == null ? "NULL" : connectionInfo.getMacAddress();
    }

    public int getNetworkId() {
        return connectionInfo == null ? 0 : connectionInfo.getNetworkId();
    }

    /**
     * Reloads connectionInfo before reading, then strips the double quotes the system puts around
     * UTF-8 names, so a quoted Home becomes Home.
     */
    public String getSsid() {
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo == null ? "" : connectionInfo.getSSID().replace("\"", "");
    }

    /**
     * Builds one block per scan result as NO.n
     * :SSID->BSSID->capabilities->frequency->level->describeContents, numbered from 1 and
     * separated by blank lines; the first result on 2412 MHz at -50 dBm reads NO.1
     * :name->bssid->caps->2412->-50->, then that last value.
     */
    public String getScanResultsText() {

        if (this.resultText != null) {
            resultText = new StringBuffer();
        }

        startScan();
        // Reads the results again after startScan has already cached them; both reads return the
        // system's latest stored list.
        scanResults = wifiManager.getScanResults();

        if (scanResults != null) {
            int scanResultsSize = scanResults.size();
            int i = 0;

            for (i = 0; i < scanResultsSize; i++) {
                currentScan = scanResults.get(i);

                //拼接文字
                resultText.append("NO.")
                        .append(i + 1)
                        .append(" :")
                        .append(currentScan.SSID)
                        .append("->")
                        .append(currentScan.BSSID)
                        .append("->")
                        .append(currentScan.capabilities)
                        .append("->")
                        .append(currentScan.frequency)
                        .append("->")
                        .append(currentScan.level)
                        .append("->")
                        .append(currentScan.describeContents())
                        .append("\n\n");
            }

        }

        resultText.toString();
        return resultText.toString();
    }

    /**
     * Copies the SSID, BSSID and capabilities of each scan result into a new ScanInfo, in the
     * order the system lists them; returns an empty list when there are no results.
     */
    public List<ScanInfo> scanAllEntries() {

        if (entries != null) {
            entries = new ArrayList<ScanInfo>();
        }

        startScan();
        scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            int num = scanResults.size();
            for (int i = 0; i < num; i++) {

                currentScan = scanResults.get(i);
                currentInfo = new ScanInfo();
                currentInfo.setSsid(currentScan.SSID);
                currentInfo.setBssid(currentScan.BSSID);
                currentInfo.setCapabilities(currentScan.capabilities);

                entries.add(currentInfo);
                CommonUtil.logShix(1, "wifidev capablities:" + currentScan.capabilities);

            }

        }
        return entries;
    }

    public List<ScanInfo> scanFilteredEntries() {

        if (entries != null) {
            entries = new ArrayList<ScanInfo>();
        }
        // Fetches the WifiManager again from the context before scanning, replacing the instance
        // cached by the constructor.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        startScan();
        scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            int num = scanResults.size();
            for (int i = 0; i < num; i++) {

                currentScan = scanResults.get(i);

                CommonUtil.logSilent(1, "CAMWIFI :" + currentScan.SSID + "  size:" + scanResults.size());

                // Keeps only results whose SSID passes CameraConfig.isBcmOrMycamName; the others
                // are logged but skipped.
                if (CameraConfig.isBcmOrMycamName(currentScan.SSID)) {

                    currentInfo = new ScanInfo();
                    currentInfo.setSsid(currentScan.SSID);
                    currentInfo.setBssid(currentScan.BSSID);
                    currentInfo.setCapabilities(currentScan.capabilities);
                    entries.add(currentInfo);
                }

            }
        }
        return entries;
    }

    public String getConnectionInfoString() {
        String result = null;
        if (connectionInfo == null) {
            result = "NULL";
        } else {
            result = connectionInfo.toString();
        }
        return result;
    }

    /**
     * When wifiManager is null, returns a freshly fetched manager without storing it in the field.
     */
    public WifiManager getWifiManager() {
        if (wifiManager == null) {
            return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        return wifiManager;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void enableNetwork(int networkId) {
        CommonUtil.logShix(1, "wifidev--networkId:" + networkId);
        wifiManager.enableNetwork(networkId, true);
    }

    /**
     * Needs configuredNetworks loaded by startScan or loadConfiguredNetworks; an index at or past
     * its size is ignored, and the enable result is not returned.
     */
    public void enableConfiguredNetwork(int index) {
        if (index >= configuredNetworks.size()) {
            return;
        }
        int netId = configuredNetworks.get(index).networkId;
        boolean result = wifiManager.enableNetwork(netId, true);
    }

    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Goes through each NetworkInfo from the connectivity service and returns true if any with
     * type name WIFI is connected; returns false when the service or the array is missing.
     */
    public static boolean isWifiConnected(Context context) {
        boolean wifiConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo allNetwork[];
        if (connectivity != null) {

            allNetwork = connectivity.getAllNetworkInfo();
            if (allNetwork != null) {
                for (int i = 0; i < allNetwork.length; i++) {
                    if (allNetwork[i].getTypeName().equals("WIFI")) {
                        if (allNetwork[i].isConnected()) {
                            wifiConnected = true;
                        }
                    }
                }
            }

        }

        return wifiConnected;
    }

    public void release() {
    }

}
