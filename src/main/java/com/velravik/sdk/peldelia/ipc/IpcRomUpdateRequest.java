package com.velravik.sdk.peldelia.ipc;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Orders a camera to install the firmware it downloaded.
 */
public class IpcRomUpdateRequest extends V5BaseRequest {

    public Body body = new Body();

    public IpcRomUpdateRequest(int sequence, String deviceId, int updateMode, boolean verCheck) {
        super("OrderIpcUpdateRom", sequence);
        body.device_id = deviceId;
        body.update_mode = updateMode;
        body.ver_check = verCheck ? 1 : 0;
    }

    public class Body {
        public String device_id;
        public int update_mode;
        public int ver_check;
    }
}
