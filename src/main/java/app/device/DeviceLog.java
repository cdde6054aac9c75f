package app.device;

import android.util.Log;

/**
 * Debug log of the device and media helpers (logcat tag "DeviceLog").
 */
public class DeviceLog {
    public static final String TAG = "DeviceLog";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
