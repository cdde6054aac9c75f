package com.velravik.sdk.utils.device;

import android.text.TextUtils;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.entity.device.Device;

import rx.functions.Action1;

/**
 * 设备归属和类型的判断。一个 null 设备对所有判断都返回 false。
 */
public class DeviceHelper {

    /**
     * 是否为当前用户自己添加的设备（不是分享或家庭成员给的）。平台列表给出 get_type 时按它判断；
     * 子设备没有 get_type，这时比较设备的拥有者账号和当前登录账号。
     */
    public static boolean isMyDevice(Device device) {
        if (device == null) {
            return false;
        }
        if (device.getGetType() != null) {
            return device.getGetType() == GetType.ADD;
        }
        String account = UserCache.getCache().getUser().getAccountName();
        return !TextUtils.isEmpty(account) && account.equals(device.getOwnerAccount());
    }

    /**
     * 直连的单路设备（IPC、鱼眼、带 hub 的 IPC、门铃、车库门、DV），命令用通道 1；
     * DVR/NVR 这类多通道设备返回 false。
     */
    public static boolean isIpc(Device device) {
        if (device == null || device.getDeviceType() == null) {
            return false;
        }
        switch (device.getDeviceType()) {
            case IPC:
            case FISH_EYE_IPC:
            case IPC_HUB:
            case RING:
            case GARAGE_DOOR_OPENER_WITH_CAMERA:
            case DV:
                return true;
            default:
                return false;
        }
    }

    /**
     * 鱼眼设备：类型为 FISH_EYE_IPC，或能力里有 FISH_EYE
     */
    public static boolean isFishDevice(Device device) {
        if (device == null) {
            return false;
        }
        return device.getDeviceType() == DeviceType.FISH_EYE_IPC
                || (device.getFeatures() != null && device.getFeatures().contains(Feature.FISH_EYE));
    }

    /**
     * Eapil 鱼眼：产品配置没有给出裁剪半径的鱼眼设备。普通鱼眼渲染要用 fisheye_radius 裁剪画面，
     * Eapil 渲染自己校准，不用这个半径。
     */
    public static boolean isEapilDevice(Device device) {
        return isFishDevice(device) && device.getFisheyeCutRadius() <= 0;
    }

    /**
     * DVR 或 NVR（含各种多通道、拼接的类型）
     */
    public static boolean isDvrOrNvr(Device device) {
        if (device == null || device.getDeviceType() == null) {
            return false;
        }
        switch (device.getDeviceType()) {
            case DVR:
            case NVR:
            case DVR_NO_MIX_NO_MULTI_CHANNEL:
            case NVR_NO_MIX_NO_MULTI_CHANNEL:
            case DVR_NO_MIX_MULTI_CHANNEL:
            case NVR_NO_MIX_MULTI_CHANNEL:
            case DVR_SPLIT:
            case NVR_SPLIT:
            case DANALENVR:
                return true;
            default:
                return false;
        }
    }

    /**
     * 关闭和所有设备的连接（退出登录时）。SDK 没打开时没有连接可关。
     */
    public static void closeAll() {
        if (!SdkManager.get().sdkOpened.get()) {
            return;
        }
        SdkManager.get().command().closeAllConn()
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
