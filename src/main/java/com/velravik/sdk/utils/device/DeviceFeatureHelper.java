package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * 设备能力的判断
 */
public class DeviceFeatureHelper {

    /**
     * 低功耗设备：平台报告它处于休眠状态（online = SUSPEND）。这类设备看视频前要取消休眠，
     * 离开时再让它休眠。
     */
    public static boolean isSuspend(Device device) {
        return device != null && device.getOnlineType() == OnlineType.SUSPEND;
    }
}
