package com.velravik.video.cloud.view;

import com.velravik.video.cloud.model.DeviceCloudInfo;

import java.util.List;

public interface CloudStateView {

    void onShowCloudState(List<DeviceCloudInfo> deviceCloudInfos);

    void onLoadCloudStateFailed(String errorDescription);

    void onShowCloudStateComplete();
}
