/*
 * Callback interface through which a control manager hands back asynchronous results: cloud and SD
 * card status, the data needed to start cloud or SD playback, record lists, and cloud status for
 * several devices at once. ControlManager keeps one instance, stored through setOnCallbackListener
 * and replaced by each later call.
 */
package com.velravik.video.device.listener;

import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.video.cloud.model.DeviceCloudInfo;
import com.velravik.video.device.bean.CloudRecordInfo;

import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;

import java.util.ArrayList;
import java.util.List;

public interface OnCallbackListener {
    void onCloudStateCallback(DeviceCloudInfo state);

    void onSDStateCallback(GetBaseInfoResponse sdRecordState);

    void onCloudRecordStartCallback(boolean isSingle, int startTimeStamp, CloudPlayData cloudRecordDevice);

    void onSDRecordStartCallback(SdRecordData sdRecordDevice);

    void onRecordListCallback(ArrayList<CloudRecordInfo> record);

    void onCloudStateListCallback(List<DeviceCloudInfo> cloudState);
}
