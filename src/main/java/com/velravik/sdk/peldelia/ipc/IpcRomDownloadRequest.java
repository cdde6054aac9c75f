package com.velravik.sdk.peldelia.ipc;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Orders a camera to download a firmware version. With verCheck set, the platform first checks
 * that the version is newer than the one the camera runs.
 */
public class IpcRomDownloadRequest extends V5BaseRequest {

    public Body body = new Body();

    public IpcRomDownloadRequest(int sequence, String deviceId, String romVersion, boolean verCheck) {
        super("OrderIpcDownloadRom", sequence);
        body.device_id = deviceId;
        body.rom_ver = romVersion;
        body.ver_check = verCheck ? 1 : 0;
    }

    public class Body {
        public String device_id;
        public String rom_ver;
        public int ver_check;
    }
}
