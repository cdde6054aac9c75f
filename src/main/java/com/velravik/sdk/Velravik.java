package com.velravik.sdk;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.peldelia.iot.IoTPeldeLiaService;
import com.velravik.sdk.peldelia.ipc.IpcPeldeLiaService;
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

/**
 * The SDK facade: install it once with an SdkBuilder, then reach the device SDK and the cloud
 * platform services through its getters. get() returns the process-wide VelravikImpl.
 */
public abstract class Velravik {

    public static Velravik get() {
        return VelravikImpl.getInstance();
    }

    public abstract Velravik install(SdkBuilder sdkBuilder);

    public abstract void adbLog();

    public abstract void destroy();

    public abstract SdkManager getDeviceSdk();

    public abstract SdkBuilder getBuilder();

    public abstract PlatformDeviceService getPlatformDeviceService();

    public abstract FamilyService getFamilyService();

    public abstract AccountService getAccountServiceV5();

    public abstract RomUpdateService getRomUpdateService();

    public abstract AirlinkService getAirlinkService();

    public abstract MessageService getMessageService();

    public abstract IotBlobDeviceService getIotBlobDeviceService();

    public abstract IotDeviceService getIotDeviceService();

    public abstract ClientService getClientService();

    public abstract LocationService getLocaitonService();

    public abstract AppService getAppService();

    public abstract CloudService getCloudService();

    public abstract PlatformDeviceInfoService getPlatformDeviceInfoService();

    public abstract DeviceInfoService getDeviceInfoService();

    public abstract SuspendService getSuspendService();

    public abstract PushStatusService getPushStatusService();

    public abstract PeldeLiaCheckService getPeldeLiaCheckService();

    public abstract IoTPeldeLiaService getIotPeldeLiaService();

    public abstract IpcPeldeLiaService getIpcPeldeLiaService();
}
