package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;

import java.util.Locale;

import app.camera.config.DeviceHolder;

/**
 * App-wide settings: the app backend's address (serverDomain, the server-domain setting that
 * HttpClient sends its /v1 paths to), the push switch of the "Me" tab, the account region and
 * whether notifications are kept at logout. The push switch is kept in the "app_config"
 * preferences so it survives a restart.
 */
public class AppConfig {

    public static String serverDomain = settingServerDomain();

    private static final String PREFS = "app_config";
    private static final String KEY_PUSH = "pushEnabled";
    private static AppConfig instance;

    private boolean pushEnabled = true;
    private boolean keepNotification;

    /** The server-domain setting (res/values/config.xml server_domain); "" before the app starts. */
    private static String settingServerDomain() {
        Context context = MicroShareApplication.get();
        return context == null ? "" : context.getString(R.string.server_domain);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = MicroShareApplication.get();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isPushEnabled() {
        SharedPreferences prefs = prefs();
        return prefs == null ? pushEnabled : prefs.getBoolean(KEY_PUSH, pushEnabled);
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putBoolean(KEY_PUSH, enabled).apply();
    }

    /** The account region: the phone's country (e.g. "CN", "US"). */
    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** The login state the login screen records in DeviceHolder. */
    public boolean isLoggedIn() {
        return DeviceHolder.loggedIn;
    }

    public void setKeepNotification(boolean keep) {
        keepNotification = keep;
    }
}
