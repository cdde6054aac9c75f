package app.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings (accessToken, isUploadPhoneInfo, isGlide, saved Wi-Fi passwords,
 * ...), kept in one SharedPreferences file. The Application calls init once with the file name;
 * getInstance() then serves every caller.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context, String name) {
        instance = new PreferenceHelper(context, name);
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PreferenceHelper.init has not been called");
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
