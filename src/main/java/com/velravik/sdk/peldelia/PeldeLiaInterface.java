package com.velravik.sdk.peldelia;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.peldelia.iot.IoTRomUpdateRequest;
import com.velravik.sdk.peldelia.iot.IoTRomUpdateResponse;
import com.velravik.sdk.peldelia.ipc.IpcRomDownloadRequest;
import com.velravik.sdk.peldelia.ipc.IpcRomDownloadResponse;
import com.velravik.sdk.peldelia.ipc.IpcRomUpdateRequest;
import com.velravik.sdk.peldelia.ipc.IpcRomUpdateResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Firmware orders of the V5 platform: the platform passes them on to the device.
 */
@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.ictun.com")
public interface PeldeLiaInterface {

    @POST("/v5/rom?client_id=%1s&token=")
    Observable<IpcRomDownloadResponse> orderIpcDownloadRom(@Body IpcRomDownloadRequest request);

    @POST("/v5/rom?client_id=%1s&token=")
    Observable<IpcRomUpdateResponse> orderIpcUpdateRom(@Body IpcRomUpdateRequest request);

    @POST("/v5/rom?client_id=%1s&token=")
    Observable<IoTRomUpdateResponse> orderIoTUpdateRom(@Body IoTRomUpdateRequest request);
}
