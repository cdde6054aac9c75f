package app.video.render.util;

import android.util.Log;

/**
 * Render log; silent unless debugLogging is set.
 */
public class Logger {

    public static final String TAG = "VideoRender";

    public static volatile boolean debugLogging = false;

    public static void log(String message) {
        if (debugLogging) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
