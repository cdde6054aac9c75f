package com.velravik.sdk.peldelia.ipc;

import com.velravik.sdk.platform.base.BaseResponse;

public class IpcRomUpdateResponse extends BaseResponse {

    @Override
    public Class<IpcRomUpdateRequest> getRelateRequestClass() {
        return IpcRomUpdateRequest.class;
    }
}
