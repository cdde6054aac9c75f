package app.upgrade.util;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cache.DeviceCache;

import java.util.List;

/**
 * 按缓存中的设备判断固件检查/升级的类型。
 * getDeviceType：1 IoT设备（设备固件+WIFI固件），2 摄像机，0 未知或未缓存
 */
public class DeviceTypes {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_IOT = 1;
    public static final int TYPE_IPC = 2;

    /** 升级方式（Device.getUpgradeMethod）：平台到设备，下载和安装一次完成 */
    private static final int UPGRADE_METHOD_PT2DEV_ATOM = 2;

    public static int getDeviceType(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return TYPE_UNKNOWN;
        }
        List<ProductType> products = device.getProductTypes();
        if (products != null && !products.isEmpty()) {
            for (ProductType product : products) {
                switch (product) {
                    case IPC:
                    case NVR:
                    case DVR:
                    case DOORBELL:
                    case VISUAL_GARAGE_DOOR:
                    case DV:
                        return TYPE_IPC;
                    default:
                        break;
                }
            }
            return TYPE_IOT;
        }
        DeviceType deviceType = device.getDeviceType();
        if (deviceType == null || deviceType == DeviceType.Unknown_type || deviceType == DeviceType.ALL) {
            return TYPE_UNKNOWN;
        }
        return TYPE_IPC;
    }

    /**
     * 设备收到升级命令后自己下载并安装新固件；否则新固件先在后台下载，下载完成后再安装
     */
    public static boolean isDirectUpgrade(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        return device != null && device.getUpgradeMethod() == UPGRADE_METHOD_PT2DEV_ATOM;
    }

    /**
     * 检查结果的 version 存的是设备id。直接升级的摄像机要下命令下载（下载完成后由检查发起安装），
     * 其余摄像机的新固件已下载到设备（SD卡），只需下命令安装
     */
    public static boolean isIpcVersion(String deviceId) {
        return isDirectUpgrade(deviceId);
    }
}
