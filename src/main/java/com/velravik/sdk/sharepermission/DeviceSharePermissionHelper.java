package com.velravik.sdk.sharepermission;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.SharePermission;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 别人分享给当前用户的设备上，当前用户得到了哪些权限（平台 GetSharedPermission 的结果，
 * 按设备 id 存放）。没有记录的设备没有任何权限。
 */
public class DeviceSharePermissionHelper {

    /**
     * 设备 id → 给当前用户的权限
     */
    public static final Map<String, List<SharePermission>> givenPermissions = new ConcurrentHashMap<>();

    /**
     * 是否给了控制权限（云台等实时控制）
     */
    public static boolean isGivenLiveControlPermission(Device device) {
        if (device == null || device.getDeviceId() == null) {
            return false;
        }
        List<SharePermission> permissions = givenPermissions.get(device.getDeviceId());
        return permissions != null && permissions.contains(SharePermission.CONTROL);
    }
}
