/*
 * Implements the SDK entry point as a lazily created singleton whose install step wires up the
 * device SDK and its runtime from an SdkBuilder. install sets contexts, Wi-Fi BSSID and debug
 * hooks, starts DNS resolution and config loading, feeds resolved server addresses to SdkManager,
 * subscribes to network changes and holds a multicast lock, setting the installed flag last.
 * destroy closes the SDK and releases the lock. Four getters refuse to work before install through
 * checkInstalled; the other service getters return their singletons regardless.
 */
package com.velravik.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;

import app.DeviceLogReportCache;

import com.velravik.sdk.device.OnDebugListener;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.helper.P2pDetectHelper;
import com.velravik.sdk.exception.UnInstalledException;
import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.platform.service.AppService;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.FamilyService;
import com.velravik.sdk.platform.service.IotBlobDeviceService;
import com.velravik.sdk.platform.service.IotDeviceService;
import com.velravik.sdk.platform.service.LocationService;
import com.velravik.sdk.platform.service.MessageService;
import com.velravik.sdk.platform.service.PlatformDeviceInfoService;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.platform.service.PushStatusService;
import com.velravik.sdk.platform.service.RomUpdateService;
import com.velravik.sdk.platform.service.SuspendService;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.AirlinkService;
import com.velravik.sdk.platform.service.v5.ClientService;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.romcheck.PeldeLiaCheckService;
import com.velravik.sdk.peldelia.iot.IoTPeldeLiaService;
import com.velravik.sdk.peldelia.ipc.IpcPeldeLiaService;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;

import app.config.ConfigException;
import app.config.ConfigManager;
import app.dns.DnsManager;

import java.io.File;
import java.util.Map;

public class VelravikImpl extends Velravik {
    /**
     * Set only at the end of install, so an exception partway through leaves it false and install
     * may be called again.
     */
    public volatile boolean installed = false;
    /**
     * Acquired at the end of install and released in destroy; destroy before install throws before
     * touching it.
     */
    public WifiManager.MulticastLock multicastLock;
    public SdkBuilder sdkBuilder;
    public DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
    /**
     * destroy does not reset this, so reinstalling after destroy keeps the first network observer
     * instead of adding a second.
     */
    private boolean netObserverSubscribed = false;


    /**
     * The nested holder class is loaded on the first getInstance call, which gives lazy creation,
     * with class initialization handling concurrent first calls.
     */
    public static class SingletonHolder {
        public static final VelravikImpl INSTANCE = new VelravikImpl();
    }

    public static VelravikImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void checkInstalled() {
        if (!installed) {
            throw new UnInstalledException();
        }
    }

    @Override
    public Velravik install(SdkBuilder sdkBuilder) {
        LogUtil.d("VelravikImpl", "install sdk");
        if (sdkBuilder == null) {
            throw new NullPointerException("builder is null ");
        }
        if (installed) {
            throw new RuntimeException("Velravik has been installed!");
        }
        this.sdkBuilder = sdkBuilder;
        LogUtil.d("VelravikImpl", "set sdkbuilder");
        // Both contexts are set before the Wi-Fi, debug and openSdk steps below, which go through
        // SdkManager.
        SdkManager.get().setContext(sdkBuilder.getContext());
        ContextUtil.get().setContext(sdkBuilder.getContext());
        //设置wifi信息
        if (NetStateDetailUtil.getCurrentWifiInfo() != null) {
            if (NetStateDetailUtil.getCurrentWifiInfo().getBssid() != null) {
                //设置wifi信息
                SdkManager.get().setWifiBSSID(NetStateDetailUtil.getCurrentWifiInfo().getBssid());
            }
        }
        // Runs before openSdk so the debug callback is registered first; SdkManager.debug is
        // applied again after installed is set.
        debugSdk(sdkBuilder.isReportLog(), false);

        SdkManager.get().openSdk(sdkBuilder.getContext());
        SdkManager.get().setEnStatus(false);
        DnsManager.getInstance().start();

        try {
            // A config load failure is only printed, so install continues with whatever
            // ConfigManager holds.
            ConfigManager.getInstance().ensureLoaded(sdkBuilder.getContext());
        } catch (ConfigException e) {
            e.printStackTrace();
        }

        //检擦DNS是否成功解析，成功获取IP，第一次初始化不一定成功，需要设置监听
        if (DnsManager.getInstance().getResolvedHosts() == null) {
            // The listener receives the results later; a host missing from the map passes null to
            // setServerIP, as in the direct branch.
            DnsManager.getInstance().addListener(new DnsManager.DnsResultListener() {
                @Override
                public void onResult(Map<String, String> results) {
                    String appConnIP = results.get("app-conn-policy.ictun.com");
                    String videoIP = results.get("video-policy.ictun.com");
                    SdkManager.get().setServerIP(appConnIP, videoIP);
                }
            });
        } else {//解析成功，直接调用
            String appConnIP = DnsManager.getInstance().getResolvedHosts().get("app-conn-policy.ictun.com");
            String videoIP = DnsManager.getInstance().getResolvedHosts().get("video-policy.ictun.com");
            SdkManager.get().setServerIP(appConnIP, videoIP);
        }
        //订阅网络变化
        if (!netObserverSubscribed) {
        NetChangeManager.getSingleInstance().subscribeObserver(new NetChangeCallback() {
            @Override
            public void netChangeCall(NetDetailType type) {
                LogUtil.d("SEARCH", "TYPE = " + type);
                // Any connection type except NONE restarts DNS resolution on the new network.
                if (type != NetDetailType.NONE) {
                    DnsManager.getInstance().start();
                }
                // Wi-Fi with a BSSID updates the stored BSSID and calls P2pDetectHelper.detect;
                // mobile data without Wi-Fi info falls back to SdkManager.MOBILE_DEAULT_BSSID; any
                // other case leaves the old value.
                if (NetStateDetailUtil.getCurrentWifiInfo() != null
                        && NetStateDetailUtil.getCurrentWifiInfo().getBssid() != null) {
                    //设置wifi信息
                    SdkManager.get().setWifiBSSID(NetStateDetailUtil.getCurrentWifiInfo().getBssid());
                    P2pDetectHelper.getInstance().detect(5*1000,0);
                    LogUtil.d("SERACH", " CurrentWifiInfo()" + NetStateDetailUtil.getCurrentWifiInfo() + "Bssid"
                            + NetStateDetailUtil.getCurrentWifiInfo().getBssid());
                } else if (NetStateBaseUtil.getNetType() == NetType.MOBILE) {
                    SdkManager.get().setWifiBSSID(SdkManager.MOBILE_DEAULT_BSSID);
                }
            }

            @Override
            public boolean isNoNetNotify() {
                return false;
            }
        });
        netObserverSubscribed = true;
        }
        WifiManager wifiManager = (WifiManager) sdkBuilder.getContext().getSystemService(Context.WIFI_SERVICE);
        // The lock lets this app receive Wi-Fi multicast packets while held, and it is acquired
        // once per install.
        multicastLock = wifiManager.createMulticastLock("com.velravik.video.sdk.MULTICAST_LOCK");
        multicastLock.acquire();

        // Marked installed before the final debug settings and the periodic detection, so those
        // steps run with the SDK already usable.
        installed = true;
        SdkManager.debug(sdkBuilder.isReportLog(), false);
        LogUtil.isDebug = sdkBuilder.isReportLog();
        P2pDetectHelper.getInstance().detect(12000,43200000);

        return this;

    }

    /**
     * With debug off only SdkManager.debug is applied; with it on, every debug string is also
     * passed to deviceLogReportCache.setDeviceLogCachePut.
     */
    private void debugSdk(boolean debug, boolean isLocal) {
        SdkManager.debug(debug, isLocal);
        if (!debug) {
            return;
        }
        SdkManager.registerDebugCallback(new OnDebugListener() {
            @Override
            public void onDebug(final String str) {
                deviceLogReportCache.setDeviceLogCachePut(str);
            }
        });

    }

    @Override
    public void adbLog() {
    }

    private File getDebugFile() {
        return Environment.isExternalStorageEmulated() && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                ? Environment.getExternalStorageDirectory() : Environment.getDownloadCacheDirectory();
    }

    @Override
    public void destroy() {
        // Throws UnInstalledException if install has not run; the builder, DNS listener and
        // network observer are left in place.
        checkInstalled();
        SdkManager.get().closeSdk();
        multicastLock.release();
        installed = false;
    }

    /**
     * Only this getter and those for platform devices, families and platform device info call
     * checkInstalled.
     */
    @Override
    public SdkManager getDeviceSdk() {
        checkInstalled();
        return SdkManager.get();
    }

    @Override
    public PlatformDeviceService getPlatformDeviceService() {
        checkInstalled();
        return PlatformDeviceService.getInstance();
    }


    @Override
    public FamilyService getFamilyService() {
        checkInstalled();
        return FamilyService.getInstance();
    }

    /**
     * This and the remaining service getters skip checkInstalled and return their singletons
     * before install too.
     */
    @Override
    public AccountService getAccountServiceV5() {
        return AccountService.getService();
    }

    @Override
    public RomUpdateService getRomUpdateService() {
        return RomUpdateService.getService();
    }

    @Override
    public AirlinkService getAirlinkService() {
        return AirlinkService.getService();
    }

    @Override
    public MessageService getMessageService() {
        return MessageService.getService();
    }

    @Override
    public IotBlobDeviceService getIotBlobDeviceService() {
        return IotBlobDeviceService.getService();
    }

    @Override
    public IotDeviceService getIotDeviceService() {
        return IotDeviceService.getService();
    }

    @Override
    public ClientService getClientService() {
        return ClientService.getService();
    }

    @Override
    public LocationService getLocaitonService() {
        return LocationService.getService();
    }

    @Override
    public AppService getAppService() {
        return AppService.getService();
    }

    @Override
    public CloudService getCloudService() {
        return CloudService.getService();
    }

    @Override
    public PlatformDeviceInfoService getPlatformDeviceInfoService() {
        checkInstalled();
        return PlatformDeviceInfoService.getInstance();
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        return DeviceInfoService.getDeviceInfoService();
    }

    /**
     * Null before the first install; after destroy it still returns the last installed builder.
     */
    @Override
    public SdkBuilder getBuilder() {
        return sdkBuilder;
    }

    @Override
    public SuspendService getSuspendService() {
        return SuspendService.getInstance();
    }

    @Override
    public PushStatusService getPushStatusService() {
        return PushStatusService.getInstance();
    }

    @Override
    public PeldeLiaCheckService getPeldeLiaCheckService() {
        return PeldeLiaCheckService.getInstance();
    }

    @Override
    public IoTPeldeLiaService getIotPeldeLiaService() {
        return IoTPeldeLiaService.getInstance();
    }

    @Override
    public IpcPeldeLiaService getIpcPeldeLiaService() {
        return IpcPeldeLiaService.getInstance();
    }
}
