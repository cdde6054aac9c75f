package com.velravik.sdk.peldelia;

/**
 * ROM check answer for one device: the device firmware and the Wi-Fi module firmware, each with
 * its current version, newest version, change log and state, plus where the new image is.
 */
public class RomCheckEntity {
    public String deviceId;
    public String deviceRomCurVer;
    public String deviceRomNewVer;
    public String deviceRomChangeLog;
    public RomStatus deviceRomStatus;
    public String wifiRomCurVer;
    public String wifiRomNewVer;
    public String wifiRomChangeLog;
    public RomStatus wifiRomStatus;
    public boolean forceUpdate;
    public String romMd5;
    public String downUrl;

    @Override
    public String toString() {
        return "RomCheckEntity{deviceId=" + deviceId + ", deviceRomCurVer=" + deviceRomCurVer
                + ", deviceRomNewVer=" + deviceRomNewVer + ", deviceRomStatus=" + deviceRomStatus
                + ", wifiRomCurVer=" + wifiRomCurVer + ", wifiRomNewVer=" + wifiRomNewVer
                + ", wifiRomStatus=" + wifiRomStatus + ", forceUpdate=" + forceUpdate + "}";
    }
}
