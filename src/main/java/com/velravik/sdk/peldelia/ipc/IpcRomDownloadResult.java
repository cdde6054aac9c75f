package com.velravik.sdk.peldelia.ipc;

import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * The platform accepted the order; the device carries it out on its own.
 */
public class IpcRomDownloadResult extends PlatformApiResult<IpcRomDownloadResponse> {

    public IpcRomDownloadResult(IpcRomDownloadResponse response) {
        super(response);
    }

    @Override
    public void createBy(IpcRomDownloadResponse response) {
    }
}
