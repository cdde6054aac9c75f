/*
 * Device identification and reflection-based JSON mapping. buildDeviceInfo gathers package
 * details, the app label, Build fields and getDeviceId into a DeviceInfo, and toJson writes that
 * object out under fixed key names. fromJson works the other way: it fills any class with a
 * no-argument constructor by matching JSON keys to declared field names. The builders and
 * converters return null on an exception instead of throwing.
 */
package app.panorama;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class SdkUtils {
    /**
     * Builds "35" followed by 13 digits, each being a Build field's length mod 10; for example, a
     * MODEL of 7 characters contributes '7'. The hashCode of this string becomes the UUID's high
     * half and the serial's hashCode its low half. Both are ints widened to long. Removing hyphens
     * leaves 32 hex characters.
     */
    public static String getDeviceId() {
        String userUniqueId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial = "serial";
        try {
            // Any failure here, including a missing field or a null value, is caught, and the
            // fallback "serial" is kept.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
        }
        return new UUID((long) userUniqueId.hashCode(), (long) serial.hashCode()).toString().replace("-", "");
    }

    /**
     * Turns "title" into "setTitle" by uppercasing the first character in the default locale. Null
     * returns null, and an empty string throws from charAt(0).
     */
    public static String toSetterName(String attr) {
        if (attr == null) {
            return null;
        }
        char first = attr.charAt(0);
        return "set" + ("" + first).toUpperCase().charAt(0) + attr.substring(1);
    }

    /**
     * Same rule as toSetterName with a "get" prefix: "title" becomes "getTitle".
     */
    public static String toGetterName(String attr) {
        if (attr == null) {
            return null;
        }
        char first = attr.charAt(0);
        return "get" + ("" + first).toUpperCase().charAt(0) + attr.substring(1);
    }

    /**
     * The sdkVersion field is always "1.0.0", and Build.VERSION.SDK is the API level as a string.
     * A package lookup failure, or any other exception, returns null instead of a partial object.
     */
    public static DeviceInfo buildDeviceInfo(Context context, String license) {
        try {
            DeviceInfo info = new DeviceInfo();
            String sdkVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String name = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            info.setSystemSdkVersion(Build.VERSION.SDK);
            info.setUniqueIdentifier(getDeviceId());
            info.setDeviceModel(Build.MODEL);
            info.setAppVersion(sdkVersionName);
            info.setAppName(name);
            info.setDeviceName(Build.MANUFACTURER);
            info.setSystemVersion(Build.VERSION.RELEASE);
            info.setSdkVersion("1.0.0");
            info.setLicense(license);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * org.json drops a key whose value is null when put, so DeviceInfo fields left null are absent
     * from the output. A null deviceInfo throws inside the try and yields null.
     */
    public static String toJson(DeviceInfo deviceInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uniqueIdentifier", deviceInfo.getUniqueIdentifier());
            jsonObject.put("deviceModel", deviceInfo.getDeviceModel());
            jsonObject.put("deviceName", deviceInfo.getDeviceName());
            jsonObject.put("systemVersion", deviceInfo.getSystemVersion());
            jsonObject.put("systemSdkVersion", deviceInfo.getSystemSdkVersion());
            jsonObject.put("appName", deviceInfo.getAppName());
            jsonObject.put("appVersion", deviceInfo.getAppVersion());
            jsonObject.put("sdkVersion", deviceInfo.getSdkVersion());
            jsonObject.put("license", deviceInfo.getLicense());
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getDeclaredField sees only fields declared on modelClass itself, so inherited fields are
     * never filled. A key with no matching field, or whose value does not fit the field's type, is
     * skipped and keeps the field's default. A missing or inaccessible no-argument constructor
     * makes the whole call return null.
     */
    public static Object fromJson(String params, Class modelClass) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator it = jsonObject.keys();
            Object model = modelClass.newInstance();
            while (it.hasNext()) {
                String key = (String) it.next();
                try {
                    Field field = modelClass.getDeclaredField(key);
                    field.setAccessible(true);
                    if (field.getType() == String.class) {
                        // optString turns non-string JSON values into text, so a JSON 5 stored in
                        // a String field becomes "5".
                        field.set(model, jsonObject.optString(key, ""));
                    } else {
                        // Other field types receive the raw parsed value. For example, a JSON Long
                        // put into an Integer field throws IllegalArgumentException, which is
                        // caught, so that field stays unset.
                        field.set(model, jsonObject.get(key));
                    }
                } catch (NoSuchFieldException | IllegalArgumentException e) {
                }
            }
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
