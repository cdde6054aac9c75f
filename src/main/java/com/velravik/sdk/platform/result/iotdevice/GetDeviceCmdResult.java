/*
 * Builds a map of per-device command info from a command-set response and also writes into the
 * shared DeviceCache singleton. For each body entry it stores a DeviceCmdInfo keyed by device id.
 * If that device is cached, it updates the cached Device's product config, and it stores a
 * constraint built by IotConstraintHandler. Because of these cache writes, createBy changes state
 * outside this result object.
 */
package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.iotdevice.func.constraint.IotConstraintHandler;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceCmdInfo;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceCmdResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title <b>获取IOT设备命令集合</b>
 */
public class GetDeviceCmdResult extends PlatformApiResult<GetDeviceCmdResponse> {
    /**
     * Keyed by device_id, so when two entries share an id, only the later one stays.
     */
    public Map<String, DeviceCmdInfo> cmdInfoMap;

    public GetDeviceCmdResult(GetDeviceCmdResponse response) {
        super(response);
    }

    public Map<String, DeviceCmdInfo> getDeviceCmdInfos() {
        return cmdInfoMap;
    }

    @Override
    public void createBy(GetDeviceCmdResponse response) {
        // The map is created before the null checks, so getDeviceCmdInfos gives an empty map
        // rather than null when the response or its body is missing.
        cmdInfoMap = new HashMap<>();
        if (response == null) {
            return;
        }

        List<GetDeviceCmdResponse.Body> bodies = response.body;
        if (bodies == null) {
            return;
        }

        for (GetDeviceCmdResponse.Body body : bodies) {
            DeviceCmdInfo deviceCmdInfo = new DeviceCmdInfo();
            deviceCmdInfo.setDeviceId(body.device_id);
            deviceCmdInfo.setDeviceConfig(body.device_config);
            deviceCmdInfo.setProductConfig(body.product_config);
            // class_code is turned into product types by ProductType.handleDeviceProductCodeArg.
            deviceCmdInfo.setProductTypes(ProductType.handleDeviceProductCodeArg(body.class_code));

            cmdInfoMap.put(body.device_id, deviceCmdInfo);
            Device device = DeviceCache.getInstance().getDevice(body.device_id);
            // The cache returns null for a device it does not hold, and then only the constraint
            // update below runs.
            if (device != null) {
                device.setProductConfig(body.product_config);
            }
            // Runs for every entry, whether or not a Device was cached, using the entry's class
            // code and command list.
            DeviceCache.getInstance().updateIotDeviceConstraint(body.device_id,
                    IotConstraintHandler.getIotDeviceConstranit(body.device_id, body.class_code, body.device_cmds));
        }
    }
}
