package app.device.add.search.model;

/**
 * The home Wi-Fi a camera is to join: name and password.
 */
public class WifiConfig {

    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
