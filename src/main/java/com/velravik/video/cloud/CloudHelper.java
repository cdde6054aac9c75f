package com.velravik.video.cloud;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.cloud.ServiceState;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.video.cloud.model.CloudDetailState;
import com.velravik.video.cloud.model.DeviceCloudInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 设备的云存服务状态
 */
public class CloudHelper {

    /**
     * 到期前这么长时间内算“快到期”：7 天
     */
    public static final long NEAR_EXPIRE_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * One DeviceCloudInfo per device, in list order. The platform reports the cloud service of each
     * device (state, type, expiry in seconds); a device it does not report has no cloud service
     * (NOT_SUPPORT). An open service is OPENED_NORMAL, or NEAR_EXPIRE within NEAR_EXPIRE_MS of
     * its end, or HAS_EXPIRED past it; a closed one that had an expiry is HAS_EXPIRED, otherwise
     * NOT_OPEN.
     */
    public static Observable<List<DeviceCloudInfo>> getCloudInoByDevList(final List<Device> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return Observable.just((List<DeviceCloudInfo>) new ArrayList<DeviceCloudInfo>());
        }
        List<String> deviceIds = new ArrayList<>();
        for (Device device : deviceList) {
            deviceIds.add(device.getDeviceId());
        }
        return Velravik.get().getCloudService().getDeviceServers(1, deviceIds)
                .map(new Func1<GetDeviceServersResult, List<DeviceCloudInfo>>() {
                    @Override
                    public List<DeviceCloudInfo> call(GetDeviceServersResult result) {
                        Map<String, GetDeviceServersResult.DeviceServer> servers = new HashMap<>();
                        if (result != null && result.getDeviceServers() != null) {
                            for (GetDeviceServersResult.DeviceServer server : result.getDeviceServers()) {
                                servers.put(server.deviceId, server);
                            }
                        }
                        long now = System.currentTimeMillis();
                        List<DeviceCloudInfo> infos = new ArrayList<>();
                        for (Device device : deviceList) {
                            DeviceCloudInfo info = new DeviceCloudInfo();
                            info.setDeviceId(device.getDeviceId());
                            info.setDevice(device);
                            GetDeviceServersResult.DeviceServer server = servers.get(device.getDeviceId());
                            if (server == null) {
                                info.setCloudState(CloudDetailState.NOT_SUPPORT);
                            } else {
                                long expireMs = server.expireTime * 1000;
                                UserCloudInfo cloudInfo = new UserCloudInfo();
                                cloudInfo.deviceId = device.getDeviceId();
                                ServiceType serviceType = ServiceType.getType(server.serviceType);
                                cloudInfo.serviceType = serviceType != null ? serviceType : ServiceType.IPCAM;
                                cloudInfo.expireTime = expireMs;
                                info.setCloudInfo(cloudInfo);
                                boolean open = server.serviceState == ServiceState.OPEN.num;
                                info.setUsed(open);
                                if (open) {
                                    if (expireMs > 0 && expireMs <= now) {
                                        info.setCloudState(CloudDetailState.HAS_EXPIRED);
                                    } else if (expireMs > 0 && expireMs - now < NEAR_EXPIRE_MS) {
                                        info.setCloudState(CloudDetailState.NEAR_EXPIRE);
                                    } else {
                                        info.setCloudState(CloudDetailState.OPENED_NORMAL);
                                    }
                                } else {
                                    info.setCloudState(expireMs > 0 ? CloudDetailState.HAS_EXPIRED
                                            : CloudDetailState.NOT_OPEN);
                                }
                            }
                            infos.add(info);
                        }
                        return infos;
                    }
                });
    }
}
