/*
 * Stands in for the jiecao video player library (fm.jiecao:jiecaovideoplayer, not served by Maven
 * Central): the playing position the player keeps per address, so that a video played again goes
 * on where it was left.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.content.SharedPreferences;

public class JCUtils {

    private static final String PREFS = "JCVD_PROGRESS";

    static void saveProgress(Context context, String url, int position) {
        prefs(context).edit().putInt(url, position).apply();
    }

    static int getSavedProgress(Context context, String url) {
        return prefs(context).getInt(url, 0);
    }

    /** Forgets the position kept for url, so it plays from the start. */
    public static void clearSavedProgress(Context context, String url) {
        prefs(context).edit().remove(url).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
