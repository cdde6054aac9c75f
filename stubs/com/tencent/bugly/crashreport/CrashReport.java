package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the Bugly crash-reporting SDK, which uploads crash reports to its vendor's
 * servers. This plain stand-in only notes that reporting was set up; nothing leaves the phone.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reporting set up for " + appId + " (stand-in, no upload)");
    }
}
