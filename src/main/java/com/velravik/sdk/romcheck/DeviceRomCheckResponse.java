package com.velravik.sdk.romcheck;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.DeviceRomCheckRequest;

import java.util.List;

public class DeviceRomCheckResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<DeviceRomCheckRequest> getRelateRequestClass() {
        return DeviceRomCheckRequest.class;
    }

    public class Body {
        public String device_id;
        public String device_rom_cur_ver;
        public String device_rom_new_ver;
        public String device_rom_change_log;
        public int device_rom_status;
        public String wifi_rom_cur_ver;
        public String wifi_rom_new_ver;
        public String wifi_rom_change_log;
        public int wifi_rom_status;
        public int force_update;
        public String rom_md5;
        public String down_url;
    }
}
