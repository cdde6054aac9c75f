package com.velravik.sdk.peldelia.iot;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Orders an IoT device to update its SDK part, its MCU part, or both, to the given versions.
 */
public class IoTRomUpdateRequest extends V5BaseRequest {

    public Body body = new Body();

    public IoTRomUpdateRequest(int sequence, String deviceId, boolean updateSdk, String sdkVersion,
                               boolean updateMcu, String mcuVersion) {
        super("OrderIoTUpdateRom", sequence);
        body.device_id = deviceId;
        body.update_sdk = updateSdk ? 1 : 0;
        body.sdk_ver = sdkVersion;
        body.update_mcu = updateMcu ? 1 : 0;
        body.mcu_ver = mcuVersion;
    }

    public class Body {
        public String device_id;
        public int update_sdk;
        public String sdk_ver;
        public int update_mcu;
        public String mcu_ver;
    }
}
