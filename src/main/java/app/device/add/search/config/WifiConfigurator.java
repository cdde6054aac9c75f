package app.device.add.search.config;

import com.velravik.video.jni.DanaAirLink;

import app.camera.config.CommonUtil;
import app.device.add.search.model.WifiConfig;

/**
 * Sends the home Wi-Fi to cameras waiting for smart-config (Velravik AirLink) for up to a minute,
 * until stop. A null name or password is sent as empty.
 */
public class WifiConfigurator {

    public static final String TAG = "WifiConfigurator";
    public static final long TIMEOUT_MS = 60000L;
    /** AirLink's "security unknown / auto" encryption type. */
    public static final int ENC_AUTO = 0;

    public boolean running;

    public synchronized void configure(WifiConfig config) {
        String ssid = config.getSsid() == null ? "" : config.getSsid();
        String pwd = config.getPassword() == null ? "" : config.getPassword();
        try {
            int ret = DanaAirLink.start(new DanaAirLink.NetConfigInfo(ssid, pwd, ENC_AUTO), TIMEOUT_MS,
                    result -> CommonUtil.logShix(1, TAG + " airlink result:" + result));
            running = ret == 0;
        } catch (LinkageError e) {
            // the AirLink library is not on this phone: the LAN search still runs
            CommonUtil.logShix(1, TAG + " airlink unavailable: " + e.getMessage());
            running = false;
        }
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            DanaAirLink.stop();
        }
    }
}
