package com.velravik.video.device.presenter;

import com.velravik.sdk.platform.entity.v3.PushMsg;

/**
 * Looks up a device's cloud and SD-card records for a screen.
 */
public interface ICloudAndSDPresenter {
    void setData(String deviceId);

    void getCloudState();

    void getSDState();

    void getCloudRecordList(long startTime, int channel);

    void getSDRecordList(int year, int month, int day, int channel);

    void getCloudPlayerInfo(long time, int channel);

    void getSDPlayerInfo(long time, int channel);

    void getCloudPlayerInfoByPushMsg(PushMsg pushMsg);
}
