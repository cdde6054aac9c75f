/*
 * Answers questions about apps on the device: whether a package is installed, found by scanning
 * the full installed-package list, and whether a named process is among the running app processes.
 * It also builds an intent that opens an APK file for installation. The WeChat and Alipay checks
 * repeat the generic package scan with a fixed package name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class AppUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        // Flags 0 requests bare PackageInfo entries; on newer Android versions the list holds only
        // packages this app is allowed to see.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        String packageName = "com.tencent.mm";
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否已安装 支付宝
     */
    public static boolean isAlipayInstalled(Context context) {
        String packageName = "com.eg.android.AlipayGphone";
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据进程名判断进程是否在运行
     */
    public static boolean isProcessRunning(Context context, String processName) {
        // An empty or null name returns false before ActivityManager is touched.
        if (TextUtils.isEmpty(processName)) return false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo info : runningProcesses) {
            // Matches the exact process name, so "com.example:remote" does not match
            // "com.example".
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成安装意图
     */
    public static Intent createInstallIntent(File file) {
        Uri fileUri = Uri.fromFile(file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent start from a non-Activity context such as a service.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type routes the intent to the package installer.
        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        return installIntent;
    }
}
