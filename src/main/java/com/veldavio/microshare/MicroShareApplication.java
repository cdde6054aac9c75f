/*
 * Sets up the app process at startup, then serves as the target of camera-client callback methods.
 * onCreate first stores this instance in static fields and installs a crash handler. It then sets
 * up the image cache, preferences, database, directories, push SDK, native library and crash
 * reporting in a fixed order, and some of these steps run only in the main process. The callback
 * methods at the end pass their data to two listener fields that the setters fill, and skip that
 * step when the matching listener is null. The cache path and version string are computed on first
 * use and kept in fields.
 */
package com.veldavio.microshare;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.lib.common.util.NetworkUtil;
import app.core.common.util.PreferenceHelper;
import app.lib.common.util.ProcessUtil;
import app.core.common.util.StringUtils;
import app.core.CrashHandler;
import app.device.StoragePaths;
import app.core.base.net.http.HttpClient;

import com.velravik.push.receiver.DanaPushReceiver;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.platform.constant.base.ApiType;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.video.broadcast.PushMsgBroadCastReceiver;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.veldavio.microshare.db.DBHelper;
import com.veldavio.microshare.sdk.DeviceSDK;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import p2p.camera.client.callback.IpCamClientCallback;
import p2p.camera.client.callback.ShixCommonInterface;

import object.p2pipcam.nativecaller.NativeCaller;

public class MicroShareApplication extends MultiDexApplication {
    public static MicroShareApplication INSTANCE;
    public boolean isDev = false;
    public int networkType = 1;
    public String appCacheDir;
    /**
     * 200 << 20 is 200 × 1,048,576 = 209,715,200 bytes, which caps the image disk cache that
     * initFresco builds.
     */
    public long maxCacheSize = 200 << 20;
    public String username;
    public static Context mContext;
    public static final String TAG = "----MicroShareApplication";
    public CrashHandler crashHandler;
    public RefWatcher refWatcher;
    public ShixCommonInterface mSHIXCOMMONInterface;
    public IpCamClientCallback mIpCamClientInterface;

    public static float density; // 手機螢幕中的畫素密度
    public static float width; // 設備寬度
    public static float height; // 設備高度
    public static float widthPixels; // 設備寬度（畫素）
    public static MicroShareApplication application;
    /**
     * Holds the package's versionName text, filled lazily by getVersionCode through
     * initVersionInfo.
     */
    public String versionCode = "";
    public List<Activity> mList = new LinkedList<>();
    public PushMsgBroadCastReceiver mMsgBroadCastReceiver;
    public DanaPushReceiver mDanaPushReceiver;
    public int delay = 120000;

    /**
     * Returns null until onCreate has run, and get-based helpers such as
     * isGooglePlayServicesAvailable depend on that.
     */
    public static MicroShareApplication get() {
        return INSTANCE;
    }

    public static MicroShareApplication getApplication() {
        return application;
    }

    public static boolean isGooglePlayServicesAvailable() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(get());
        // An installed but outdated Play Services (SERVICE_VERSION_UPDATE_REQUIRED) also counts as
        // available, and every other status returns false.
        if (status == ConnectionResult.SUCCESS || status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            return true;
        }
        return false;
    }

    private void getDisplayMetrics() {
        final DisplayMetrics metric = this.getResources().getDisplayMetrics();
        width = metric.widthPixels; // 螢幕寬度（畫素）
        height = metric.heightPixels; // 螢幕高度（畫素）
        density = metric.density; // 螢幕密度（0.75 / 1.0 / 1.5）
        // widthPixels is a copy of width, and both hold the raw pixel width, not a density-scaled
        // value.
        widthPixels = width;
    }

    public String getVersionCode() {
        // An empty value triggers a lookup. If that lookup fails, the field stays empty and the
        // lookup is tried again on the next call.
        if (!StringUtils.isEmpty(versionCode)) {
            return versionCode;
        } else {
            initVersionInfo();
        }

        return versionCode;
    }

    public boolean isDev() {
        return isDev;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getAppCacheDir() {
        if (StringUtils.isEmpty(appCacheDir)) {
            initCacheDir();
            // The fallback internal path is returned without being stored, so a later call tries
            // initCacheDir again.
            if (StringUtils.isEmpty(appCacheDir)) {
                return getCacheDir().getPath();
            }
        }
        return appCacheDir;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private void initCacheDir() {
        try {
            // External cache is chosen when storage is mounted, or when the primary storage can't
            // be removed.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                // getExternalCacheDir can return null. getPath then throws, and the catch below
                // falls back to the internal cache directory.
                appCacheDir = getExternalCacheDir().getPath();
                if (StringUtils.isEmpty(appCacheDir))
                    appCacheDir = getCacheDir().getPath();
            } else {
                appCacheDir = getCacheDir().getPath();
            }
        } catch (Exception e) {
            appCacheDir = getCacheDir().getPath();
        }
    }

    private void crashReport(Context context) {
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate, so classes outside the main dex can be
        // resolved during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are set before any other step, so helpers called later in onCreate can use
        // get() and mContext.
        INSTANCE = this;
        mContext = INSTANCE;
        crashHandler = CrashHandler.getInstance();
        crashHandler.setContext(this.getApplicationContext());
        // The handler is installed before the remaining setup, so an uncaught exception thrown
        // during that setup reaches it.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        application = this;

        networkType = NetworkUtil.getNetworkType(this);

        String processName = ProcessUtil.getProcessName();
        CameraConfig.getInstance(this).init();
        // Fresco, preferences and DeviceSDK are set up only when the process name is unknown or
        // equals the package name. The steps after this block run in every process of the app.
        if (StringUtils.isEmpty(processName) ||
                getPackageName().equals(processName)) {
            initFresco();
            PreferenceHelper.init(this, getPackageName());
            DeviceSDK.init("");
            CommonUtil.logShix(1, "ZhaoGo 3-4");
        }
        DBHelper.init(getApplicationContext());
        CommonUtil.logShix(1, "ZhaoGo 4");
        createDir();
        initLeakCanary();
        getDisplayMetrics();
        // initSdk registers the push receivers only after Velravik has been installed.
        initSdk();
        initNative(getApplicationContext());
        crashReport(getApplicationContext());
    }

    private void initFresco() {
        // The disk cache lives in "<appCacheDir>/fresco_cache", and getAppCacheDir may resolve
        // that directory for the first time here.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(new File(getAppCacheDir()))
                .setBaseDirectoryName("fresco_cache")
                .setMaxCacheSize(maxCacheSize)
                .build();
        // Images are fetched through the shared OkHttp client from HttpClient, and downsampling
        // lets decoded bitmaps be reduced toward their view size.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(this, HttpClient.getClient())
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    private void initLeakCanary() {
        // The heap-analysis process exits early so it doesn't install a second watcher.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        if (isDev) {
            // refWatcher stays null unless isDev is true at this point, so getRefWatcher can
            // return null.
            refWatcher = LeakCanary.install(this);
        }
    }

    private void initSdk() {
        SdkBuilder builder = SdkBuilder.build(this);
        // Enterprise code and client id come from the app's manifest meta-data through
        // MetaDataUtil.
        builder.enterpriseCode(MetaDataUtil.getCoreCode(this));
        builder.clientId(MetaDataUtil.getClientId(this));
        builder.apiType(ApiType.VIDEO); //build VIDEO type SDK
        builder.reportLog(true); //enable sdk log
        Velravik.get().install(builder);
        initBroadCastReceiver();
    }

    private boolean shouldInit() {
        // Returns true only when a running process has this process id and its name equals the
        // package name, meaning the code runs in the main process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void createDir() {
        // Each directory is created only if missing. An exception stops any remaining directories
        // from being created and is ignored, so onCreate carries on.
        try {
            File appPathFile = new File(StoragePaths.APP_PATH);
            if (!appPathFile.exists()) {
                appPathFile.mkdirs();
            }
            File videoPathFile = new File(StoragePaths.VIDEO_PATH);
            if (!videoPathFile.exists()) {
                videoPathFile.mkdirs();
            }

            File imagePathFile = new File(StoragePaths.IMAGE_PATH);
            if (!imagePathFile.exists()) {
                imagePathFile.mkdirs();
            }
            File dbPathFile = new File(StoragePaths.DB_PATH);
            if (!dbPathFile.exists()) {
                dbPathFile.mkdirs();
            }
            File cachePathFile = new File(StoragePaths.CACHE_PATH);
            if (!cachePathFile.exists()) {
                cachePathFile.mkdirs();
            }

            File headPathFile = new File(StoragePaths.HEAD_PATH);
            if (!headPathFile.exists()) {
                headPathFile.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    private void initVersionInfo() {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            versionCode = packageInfo.versionName;
        } catch (Exception e) {

        }

    }

    public void initNative(final Context context) {
        // The four native calls run in this order on a new thread, and onCreate returns without
        // waiting for them.
        new Thread(() -> {
            NativeCaller.PPPPInitial("T11");
            NativeCaller.PPPPNetworkDetect();
            NativeCaller.Init();
            NativeCaller.PPPPSetCallbackContext(context);
        }).start();
    }

    @Override
    public void onTerminate() {
        // Receivers are unregistered before the native library is freed. Android calls onTerminate
        // only in emulated processes, so real devices skip this cleanup.
        unInitBroadCastReceiver();
        super.onTerminate();
        NativeCaller.Free();
    }

    public void initBroadCastReceiver() {
        // The null checks make repeated calls register each receiver only once. The "_2" actions
        // go to PushMsgBroadCastReceiver and the plain actions go to DanaPushReceiver.
        if (mMsgBroadCastReceiver == null) {
            mMsgBroadCastReceiver = new PushMsgBroadCastReceiver();
            IntentFilter filter = new IntentFilter("com.velravik.video.sdk.intent.ACTION_ALARM_MSG_2");
            filter.addAction("com.velravik.video.sdk.intent.ACTION_SYS_MSG_2");
            // LocalBroadcastManager delivers only intents sent through it inside this process, not
            // system-wide broadcasts.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    mMsgBroadCastReceiver, filter);
        }

        if (mDanaPushReceiver == null) {
            mDanaPushReceiver = new DanaPushReceiver();
            IntentFilter filter2 = new IntentFilter("com.velravik.video.sdk.intent.ACTION_ALARM_MSG");
            filter2.addAction("com.velravik.video.sdk.intent.ACTION_SYS_MSG");
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    mDanaPushReceiver, filter2);
        }
    }

    public void unInitBroadCastReceiver() {
        if (mMsgBroadCastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mMsgBroadCastReceiver);
        }
        // Clearing the fields lets a later initBroadCastReceiver call register fresh receivers.
        mMsgBroadCastReceiver = null;

        if (mDanaPushReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mDanaPushReceiver);
        }
        mDanaPushReceiver = null;
    }

    public void setSHIXCOMMONInterface(ShixCommonInterface callback) {
        mSHIXCOMMONInterface = callback;
    }

    public void setIpCamClientInterface(IpCamClientCallback callback) {
        mIpCamClientInterface = callback;
    }

    public RefWatcher getRefWatcher() {
        return refWatcher;
    }

    // ----------------------------------------------------------------------------
    public void SearchResult(int cam_index, String strContact,
                             String strPwd, String strIP, String strMac, int port) {
        String message = "SHIXCONNET SearchResult: " + strMac + " "
                + port + " :" + strIP;
        // Results with an empty IP string aren't forwarded. A null strIP would throw here.
        if (strIP.length() != 0) {
            // 在局域网搜索结果
            if (mSHIXCOMMONInterface != null) {
                mSHIXCOMMONInterface.onSearchResult(cam_index, strContact,
                        strPwd, strIP, strMac, port);
            }
        }
    }

    public void AudioData(byte[] data, int nLen) {
        String message = "SHIXCONNET AudioData: len :+ "
                + nLen;
        if (mIpCamClientInterface != null) {
            mIpCamClientInterface.onAudioData(data, nLen);
        }
    }

    private void VideoData(String did, byte[] videobuf, int h264Data, int len,
                           int width, int height, int time, int nReserve) {
        String message = "SHIXCONNET VideoData...h264Data: "
                + h264Data + " len: " + len + " videobuf len: "
                + videobuf.length + "  time==" + time;
        if (mIpCamClientInterface != null) {
            // The time and nReserve arguments aren't passed on to the listener.
            mIpCamClientInterface.onVideoData(did, videobuf, h264Data, len,
                    width, height);
        }
    }

    public void PPPPMsgNotify(String did, int msgType, int parameter) {
        String message = "SHIXCONNET PPPPMsgNotify  did:" + did
                + " type:" + msgType + " param:" + parameter;
        if (mIpCamClientInterface != null) {
            mIpCamClientInterface.onPppMessage(did, msgType, parameter);
        }
        // The session check runs even when no listener is set.
        stopPP(did, parameter);
    }

    private void stopPP(String did, int parameter) {
        // Any parameter from 3 through 10 inclusive stops the session for that did. For example, 7
        // stops it and 2 leaves it running.
        if (parameter == 5 || parameter == 3 || parameter == 6
                || parameter == 7 || parameter == 8 || parameter == 9
                || parameter == 10 || parameter == 4) {
            NativeCaller.StopPPPP(did);
        }
    }

    public void MessageNotify(String did, int msgType, int param) {
        String message = " MessageNotify SHIXCONNET MessageNotify did: "
                + did + " msgType: " + msgType + " param: " + param;
    }

    public void CallBack_AlarmNotify(String did, String alarmtype) {
        String message = "callBack_AlarmNotify did:" + did
                + " alarmtype:" + alarmtype;

    }

    public void CallBack_AlarmNotify(String did, int chn) {
        String message = "callBack_AlarmNotify did:" + did
                + " alarmtype:" + chn;

    }

    private void CallBack_Checkhandle(String strPeer, String strModel,
                                      String contactType, String str3, int parameter) {
        String message = "CallBack_Checkhandle: a" + strPeer
                + "  b:" + strModel + " c:" + contactType + " d:"
                + str3 + "  e:" + parameter;
    }

    public void CallBack_TYPEMODE(String did, String modeType) {
        String message = "CallBack_TYPEMODE: " + did
                + " json:" + modeType;
    }

    public void CallBack_Snapshot(String did, byte[] imgData, int len) {
        if (mIpCamClientInterface != null) {
            mIpCamClientInterface.onSnapshot(did, imgData, len);
        }
    }

    public void CallBack_H264Data(String did, byte[] videobuf, int h264Data,
                                  int len, int timeStamp) {
        String message = "did=" + did + "  h264=" + videobuf.length;
        if (mIpCamClientInterface != null) {
            // The listener gets the buffer, type and length, but not timeStamp.
            mIpCamClientInterface.onH264Data(did, videobuf, h264Data, len);
        }
    }

    private void CallBack_PlaybackVideoData(String did, byte[] videobuf,
                                            int h264Data, int len, int width, int height, int timeStamp,
                                            int bufVolume, int dispVolume, int nReserve) {
        String message = "CallBack_PlaybackVideoData  len:"
                + len + " width:" + width + " height:" + height + "  time:"
                + timeStamp;
    }

    private void CallBack_RecordFileSearchResult(String did, String buf,
                                                 int size, int platform, int index, int year, int month, int day) {
    }

    public void CallBack_PlaybackVideoData(String did, byte[] videobuf,
                                           int h264Data, int len, int width, int height, int timeStamp,
                                           int nReserve) {

    }

    public void CallBackTransferMessage(String did, String Json_Data, int len) {
        // This cuts from the first "{" to the first "}" inclusive, for example "x{a}y" gives
        // "{a}". Input with no "{" before a "}" keeps the whole text. The cut text is only used in
        // message.
        int start = Json_Data.indexOf("{");
        int end = Json_Data.indexOf("}") + 1;
        // A "}" that comes before the first "{" still keeps the whole text. For "x}{a}", start is
        // 2 and end is 2, so end > start fails.
        String strJson = (start >= 0 && end > start) ? Json_Data.substring(start, end) : Json_Data;
        String message = "CallBackTransferMessage: " + did
                + "  strJason:" + strJson + "LEN:" + strJson.length();
        if (mSHIXCOMMONInterface != null) {
            // The listener always receives the uncut Json_Data.
            mSHIXCOMMONInterface.onTransferMessage(did, Json_Data);
        }
    }

    public void MessageNotifyDNS(int dns) {
        String message = "MessageNotifyDNS: " + dns;
    }

}
