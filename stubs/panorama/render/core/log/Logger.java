// Stand-in for the vendor fisheye GL library's logger (panorama.render.core.log).
package panorama.render.core.log;

import android.util.Log;

public class Logger {

    public static final String TAG = "FisheyeCore";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
