// Stand-in for the Pgyer SDK's internal logger (reached as app.log.SdkLogger).
package app.log;

import android.util.Log;

public class SdkLogger {

    public static void log(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
