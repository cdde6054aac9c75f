package com.velravik.sdk.romcheck;

import com.velravik.sdk.peldelia.RomCheckEntity;
import com.velravik.sdk.peldelia.RomStatus;
import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One RomCheckEntity per device the platform answered for, in the server's order.
 */
public class RomCheckResult extends PlatformApiResult<DeviceRomCheckResponse> {

    public List<RomCheckEntity> romCheckResult;

    public RomCheckResult(DeviceRomCheckResponse response) {
        super(response);
    }

    public List<RomCheckEntity> getRomCheckResult() {
        return romCheckResult;
    }

    /**
     * Rebuilds the list on every call, so running it more than once gives the same result.
     */
    @Override
    public void createBy(DeviceRomCheckResponse response) {
        List<RomCheckEntity> list = new ArrayList<>();
        if (response != null && response.body != null) {
            for (DeviceRomCheckResponse.Body body : response.body) {
                RomCheckEntity entity = new RomCheckEntity();
                entity.deviceId = body.device_id;
                entity.deviceRomCurVer = body.device_rom_cur_ver;
                entity.deviceRomNewVer = body.device_rom_new_ver;
                entity.deviceRomChangeLog = body.device_rom_change_log;
                entity.deviceRomStatus = RomStatus.getRomStatus(body.device_rom_status);
                entity.wifiRomCurVer = body.wifi_rom_cur_ver;
                entity.wifiRomNewVer = body.wifi_rom_new_ver;
                entity.wifiRomChangeLog = body.wifi_rom_change_log;
                entity.wifiRomStatus = RomStatus.getRomStatus(body.wifi_rom_status);
                entity.forceUpdate = body.force_update == 1;
                entity.romMd5 = body.rom_md5;
                entity.downUrl = body.down_url;
                list.add(entity);
            }
        }
        romCheckResult = list;
    }
}
