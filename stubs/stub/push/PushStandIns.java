/*
 * Shared part of the vendor push stand-ins in stubs/ (Huawei HMS, Xiaomi MiPush, vivo, OPPO
 * HeyTap, Firebase), whose SDKs are not served. They register with nothing and reach no network.
 * - token(): the only token any of them hands out, made here on the phone from the app:
 *   "<vendor>-" + the first 32 hex digits of SHA-256(package name + ":" + ANDROID_ID). The same
 *   app on the same phone always gets the same token; another app or phone gets another.
 * - hasPackage(): whether a vendor's service app is installed (Huawei's HMS Core is
 *   com.huawei.hwid); the stand-ins that need such an app answer "missing" without it, as the
 *   Play services stand-in (GoogleApiAvailability) does.
 * - sendToApp(): hands an intent to the app's own manifest receivers (package-scoped broadcast),
 *   which is how the vendor services reach an app.
 */
package stub.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PushStandIns {

    public static final String HMS_PACKAGE = "com.huawei.hwid";

    private PushStandIns() {
    }

    public static String token(Context context, String vendor) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder(vendor).append('-');
            for (int i = 0; i < 16; i++) {
                token.append(String.format("%02x", digest[i] & 0xff));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean hasPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void sendToApp(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
