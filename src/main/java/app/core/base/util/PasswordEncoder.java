package app.core.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The form a device password travels in to the app backend: Base64 (no line breaks) of its UTF-8
 * bytes. The backend reads it back, so the device list it returns carries the password the camera
 * needs. A null password is sent as the empty string.
 */
public class PasswordEncoder {

    public static String encrypt(String password) {
        byte[] bytes = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
