package com.velravik.video.device.view;

import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.video.cloud.model.DeviceCloudInfo;
import com.velravik.video.device.bean.CloudRecordInfo;

import java.util.ArrayList;

/**
 * A screen that lists a device's records: told the cloud state, the record list, the SD-card state
 * and which time was selected.
 */
public interface ICloudAndSdView {
    void showCloudInfo(DeviceCloudInfo info);

    void showRecordList(ArrayList<CloudRecordInfo> list);

    void showSDState(GetBaseInfoResponse baseInfo);

    void selectDateTime(long time);
}
