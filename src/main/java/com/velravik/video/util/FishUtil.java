package com.velravik.video.util;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cache.DeviceCache;

import app.render.fisheye.FisheyeRenderer;

/**
 * Reads a fisheye camera's settings from its product configuration, the fisheye configure text
 * "width_height_cameraType_displayScene" (for example "1920_1080_1_0").
 */
public class FishUtil {

    /** The lens type of the device (0 auto, 1 100W, 2 130W); TYPE_AUTO when the text has none. */
    public static FisheyeRenderer.CameraType getCameraType(Device device) {
        int type = field(device, 2);
        FisheyeRenderer.CameraType cameraType = FisheyeRenderer.CameraType.getCameraType(type);
        return cameraType != null ? cameraType : FisheyeRenderer.CameraType.TYPE_AUTO;
    }

    /** How the cached device is mounted: 0 on the ceiling, 1 on a wall; -1 when not known. */
    public static int getFishDisplayScene(String deviceId) {
        return field(DeviceCache.getInstance().getDevice(deviceId), 3);
    }

    private static int field(Device device, int index) {
        if (device == null || device.getProductConfig() == null) {
            return -1;
        }
        String[] texts = device.getProductConfig().split("_");
        if (texts.length <= index) {
            return -1;
        }
        try {
            return Integer.parseInt(texts[index].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
