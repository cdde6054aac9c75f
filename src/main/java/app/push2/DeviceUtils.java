/*
 * Static helpers for reading device facts, opening vendor permission screens, hashing, and posting
 * JSON. Hardware details come from /sys and /proc files, Build fields and system services.
 * getPushStatus combines three probes into a map keyed pd_huawei, pd_xiaomi and pd_baidu: two
 * check the running-service list, and one connects an HMS client whose callbacks write the Huawei
 * entry. getDeviceId walks a chain of identifier sources and falls back to an MD5 of build
 * properties. md5 and md5File both render their digests through toHex.
 */
package app.push2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import android.support.annotation.NonNull;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Callback;
import okhttp3.MediaType;

public class DeviceUtils {


    /**
     * Content type for postJson bodies, so the server receives the body as UTF-8 JSON.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 获取CPU核数
     *
     * @return 核数
     */
    public static int getCpuCount() {
        // Stays -1 if listing the directory fails or throws, and the comparison at the end then
        // overrides it.
        int cpuCount = -1;
        try {
            class CpuDirFilter implements FileFilter {

                @Override
                public boolean accept(File pathname) {
                    // Matches cpu0 through cpu9 only (exactly one digit), so entries such as
                    // cpufreq or cpuidle are skipped.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            cpuCount = files == null ? -1 : files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        int runtimeCpuCount = Runtime.getRuntime().availableProcessors();
        // Returns the larger count. Four cpuN entries and two available processors give 4, while a
        // failed listing (-1) gives the runtime's figure.
        return cpuCount < runtimeCpuCount ? runtimeCpuCount : cpuCount;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static long getTotalMemory() {
        long mem = 0;
        try {
            // Reads only the first line of /proc/meminfo, the MemTotal row, whose second
            // whitespace token is a kilobyte figure. "MemTotal: 3825 kB" yields 3825 × 1024 =
            // 3916800 bytes. An IOException leaves the result at 0.
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr);
            String line = br.readLine();
            String[] arr = line.split("\\s+");
            mem = Long.valueOf(arr[1]) * 1024;
            br.close();
        } catch (IOException e) {
        }
        return mem;
    }

    /**
     * 获取运营商
     *
     * @param context 上下文对象
     * @return 运营商名称
     */
    public static String getSimOperator(Context context) {
        // A null context returns an empty string instead of querying the telephony service.
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimOperatorName();
        }
        return "";
    }

    /**
     * 打开华为权限管理界面
     * @param context 上下文
     */
    public static void openHuaweiPermissionSettings(Context context){
        try {
            Intent it = new Intent();
            // NEW_TASK lets the screen start even when the given context is not an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setComponent(new ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            // Exceptions, such as no matching activity on devices without this settings app, are
            // printed and swallowed.
            context.startActivity(it);
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * 打开小米应用权限编辑界面
     * @param context 上下文
     */
    public static void openMiuiPermissionSettings(Context context){
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");

        intent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));

        // Names this app's own package so the editor opens on its permissions.
        intent.putExtra("extra_pkgname", context.getPackageName());
        try{
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 打开魅族应用安全设置界面
     * @param context 上下文
     * @param packagename 应用包名
     */
    public static void openMeizuSecurity(Context context,String packagename){
        Intent intent =new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Passes the caller-supplied package name, which need not be this app's own.
        intent.putExtra("packageName", packagename);

        try{
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 启用或禁用应用内组件
     *
     * @param context 上下文
     * @param clazz 组件类
     * @param enabled 是否启用
     */
    public static void setComponentEnabled(Context context, Class<?> clazz, boolean enabled) {
        ComponentName componentName = new ComponentName(context, clazz.getName());
        // DONT_KILL_APP keeps the app process running after the component state changes.
        context.getPackageManager().setComponentEnabledSetting(componentName,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 检测设备SIM卡状态
     *
     * @param context 上下文
     * @return 是否有SIM卡
     */
    public static boolean hasSim(Context context) {
        boolean result = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // SIM_STATE_UNKNOWN (0) and SIM_STATE_ABSENT (1) both fail this test; any higher state
            // continues to the identifier checks.
            if (telephonyManager.getSimState() > TelephonyManager.SIM_STATE_ABSENT) {
                String IccId = telephonyManager.getSimSerialNumber();
                String IMSI = telephonyManager.getSubscriberId();
                // A SIM counts as present only when its serial number or subscriber id is
                // non-empty. Exceptions, including a missing permission, end in false.
                if (TextUtils.isEmpty(IccId) && TextUtils.isEmpty(IMSI)) {
                    return result;
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否中文
     *
     * @param context 上下文
     * @return 是否中文
     */
    public static boolean isChineseLocale(Context context) {
        Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        // Compares only the language part, so zh_CN and zh_TW both count as Chinese.
        return conf.locale.getLanguage().equals("zh");
    }

    /**
     * 是否平板
     *
     * @param context 上下文
     * @return 是否平板
     */
    public static boolean isTablet(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Dividing pixels by dots per inch gives each side in inches. For 1080×1920 pixels at 440
        // dpi that is about 2.45 and 4.36, a diagonal near 5.0, so the result is false.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0d;
    }

    public static void putXiaomiStatus(List<ActivityManager.RunningServiceInfo> list,Map<String,Boolean> map){
        map.put("pd_xiaomi",isServiceRunning(list,"com.xiaomi.push.service.XMPushService"));
    }

    public static boolean isBlank(String str){
        // Treats null, empty or whitespace-only text, and the word "null" in any case after
        // trimming, as blank.
        return str == null || "".equalsIgnoreCase(str.trim()) || "null".equalsIgnoreCase(str.trim());
    }

    public static Intent getAppDetailsIntent(Context context){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final int apiLevel = Build.VERSION.SDK_INT;
        // API 9 and above open the per-app details screen by package URI. API 8 and below use the
        // older settings activity with the package passed as an extra.
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri;
            uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (apiLevel <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        return intent;
    }

    public static boolean checkMd5(String md5, File file) throws IOException {
        // A null or empty expected digest, or a null file, fails without reading the file.
        if (md5 == null || "".equals(md5) || file == null) {
            return false;
        }
        String calculatedDigest = md5File(file);
        if (calculatedDigest == null) {
            return false;
        }

        // Case-insensitive, so an uppercase expected digest still matches toHex's lowercase
        // output.
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    /**
     * Returns null when MD5 is unavailable, the file cannot be opened, reading fails, or closing
     * fails.
     */
    public static String md5File(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        // Reads in 8192-byte chunks so large files are hashed without loading them whole.
        final byte[] buffer = new byte[8192];
        int read;
        String result;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            result = toHex(md5sum);
        } catch (IOException e) {
            try {
                is.close();
            } catch (IOException closeError) {
            }
            return null;
        } catch (Throwable e) {
            try {
                is.close();
            } catch (IOException closeError) {
                return null;
            }
            throw e;
        }
        // 关闭失败时不返回结果
        try {
            is.close();
            return result;
        } catch (IOException e) {
            return null;
        }
    }


    public static String md5(String string) {
        MessageDigest messageDigest = null;
        // Null input returns null before any digest is made.
        if (string == null)
            return null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hashes the string's bytes in the platform default charset.
        byte[] digest = messageDigest.digest(string.getBytes());
        return toHex(digest);
    }

    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; ++i) {
            // Masking to 0–255 drops sign extension: a byte of -1 becomes 255 and gives "ff", and
            // 10 is padded to "0a", so every byte yields exactly two characters.
            int v = data[i] & 255;
            if (v < 16) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(v));
        }

        return builder.toString();
    }

    /**
     * http post json
     */
    public static void postJson(OkHttpClient httpClient, String url,
                                 String requestBody, Callback callback)
            throws IOException {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestBody);
        Request request = new Request.Builder().url(url).post(body)
                .build();
        // enqueue returns at once, and the response or failure reaches the callback later on
        // OkHttp's own thread.
        httpClient.newCall(request).enqueue(callback);
    }

    public static List<ActivityManager.RunningServiceInfo> getRunningServices(Context context){
        ActivityManager am = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Caps the list at 100 running services, so a service beyond that count is reported as not
        // running.
        return am.getRunningServices(100);
    }

    /**
     * 获取push服务在本手机上运行的状态
     * key:
     * pd_xiaomi 小米
     * pd_huawei 华为
     * pd_baidu 百度
     * @param context 上下文
     * @return map
     */
    public static Map<String,Boolean> getPushStatus(Context context){
        Map<String,Boolean> map = new HashMap<>();
        putHuaweiStatus(context,map);
        List<ActivityManager.RunningServiceInfo> list = getRunningServices(context);
        putXiaomiStatus(list,map);
        putBaiduStatus(list,map);
        // Pauses 200 ms before returning. The pd_huawei entry is written by the HMS connection
        // callbacks, not by this call.
        SystemClock.sleep(200);
        return map;
    }

    public static void putHuaweiStatus(Context context,Map<String,Boolean> map){

        final HuaweiIdSignInOptions signInOption = new HuaweiIdSignInOptions.Builder(
                HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                .build();
        // A one-element array lets the anonymous callbacks, defined while the client is still
        // being built, reach the finished client and disconnect it.
        final HuaweiApiClient[] client = new HuaweiApiClient[1];
        client[0] = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiId.SIGN_IN_API,signInOption)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                       // Connected and suspended both record Huawei as available, and a failure
                       // records false. Each callback disconnects the client after writing.
                       map.put("pd_huawei",true);
                       client[0].disconnect();

                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        map.put("pd_huawei",true);
                        client[0].disconnect();

                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        map.put("pd_huawei",false);
                        client[0].disconnect();
                    }
                })
                .build();
        client[0].connect();
        
    }

    public static void putBaiduStatus(List<ActivityManager.RunningServiceInfo> list,Map<String,Boolean> map){
        map.put("pd_baidu",isServiceRunning(list,"com.baidu.android.pushservice.PushService"));
    }



    public static boolean isServiceRunning(List<ActivityManager.RunningServiceInfo> list,String runningServiceName) {
        // An empty list returns false immediately.
        if (list.size() <= 0) {
            return false;
        }
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            // Compares the full class name exactly, so a service with a different class name does
            // not match.
            if (list.get(i).service.getClassName().toString()
                    .equals(runningServiceName)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * 字符相当且不为空
     * @param strings 可变长字符
     * @return 多个字符是否相等*/
    public static boolean allEqualNotBlank(String... strings){
        String target = null;
        for (String string:strings) {
            if (isBlank(string))return false;
            // Each string is compared case-insensitively with the one before it. ("abc","ABC")
            // returns true, ("abc","") returns false, and an empty argument list returns true.
            if (target != null && !string.equalsIgnoreCase(target)){
                return false;
            }
            target = string;
        }
        return true;
    }

    public static String getDeviceId(Context context){
        // 使用android Id作为device Id
        String did = null;
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                // Appends Build.SERIAL to the Android ID. An empty or missing ID moves on to the
                // Wi-Fi MAC address, then to the IMEI.
                did = androidId + Build.SERIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (did != null){
            return did;
        }

        // 使用MAC作为device Id
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String deviceid = wi.getMacAddress();
                if (!TextUtils.isEmpty(deviceid)) {
                    did = deviceid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (did != null){
            return did;
        }


        // 使用IMEI作为device Id
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceid = tm.getDeviceId();
            // IMEI values containing ten zeros in a row are rejected, as are empty ones.
            if (!TextUtils.isEmpty(deviceid) && !deviceid.contains("0000000000")) {
                did = deviceid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (did != null){
            return did;
        }

        // 作为最后的手段使用手机硬件信息生成device Id
        String id = Build.BOARD + Build.BOOTLOADER + Build.BRAND
                + Build.CPU_ABI + Build.CPU_ABI2 + Build.DEVICE
                + Build.DISPLAY + Build.FINGERPRINT + Build.HARDWARE
                + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL
                + Build.PRODUCT + Build.RADIO + Build.SERIAL + Build.TAGS
                + Build.TYPE + "unknown" + Build.USER;
        // The concatenated build properties, with the literal "unknown" between TYPE and USER, are
        // hashed into a 32-character lowercase hex string.
        return md5(id);
    }

}
