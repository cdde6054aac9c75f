/*
 * Stands in for the missing HSL Wi-Fi configuration library behind
 * hsl.p2pipcam.nativecaller.NativeCaller (AP-mode set-up): the Wi-Fi settings sent are handed to
 * the camera on the local network (stub.camera.PlainCamera.nearby()), which keeps them. Nothing is
 * called back; the app learns the result from the network and the cloud, as with the real camera.
 */
package hsl.p2pipcam.nativecaller;

import stub.camera.PlainCamera;

public class NativeCaller {

    private static Object callback;
    private static boolean initialized;

    public static void SetWifiConfigCallBack(Object wifiConfigCallback) {
        callback = wifiConfigCallback;
    }

    public static int WifiConfigInit() {
        initialized = true;
        return 0;
    }

    /** json is {"ssid": ..., "wpa_psk": ...}; answers 0 when the camera kept it. */
    public static int WifiConfig(String json) {
        if (!initialized) {
            return -1;
        }
        return PlainCamera.nearby().set(json) ? 0 : -1;
    }

    public static int WifiConfigUninit() {
        initialized = false;
        callback = null;
        return 0;
    }
}
