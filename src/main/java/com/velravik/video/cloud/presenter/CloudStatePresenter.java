package com.velravik.video.cloud.presenter;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

public interface CloudStatePresenter {

    void loadCloudState(List<Device> deviceList);
}
