package com.velravik.video.addDevice.presenter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.velravik.video.jni.DanaSmartLink;

import app.camera.config.CommonUtil;
import app.device.add.search.view.SearchDeviceView;
import app.device.info.DeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Searches the LAN for Velravik cameras (SmartLink). Each answer is a DeviceInfo as JSON; the
 * cameras are kept one per ID (a later answer replaces the earlier one) and the whole list goes
 * to the view on the UI thread after every answer.
 */
public class SearchDevPresenterImpl implements DanaSmartLink.SearchCallbackListener {

    public static final String TAG = "SearchDevPresenterImpl";

    public SearchDeviceView view;
    public final Map<String, DeviceInfo> found = new LinkedHashMap<>();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public SearchDevPresenterImpl(SearchDeviceView view) {
        this.view = view;
    }

    public void startSearch() {
        view.onStartSearchingDevice();
        boolean started;
        try {
            started = DanaSmartLink.getInstance().startSearchDevices(this);
        } catch (LinkageError e) {
            CommonUtil.logShix(1, TAG + " smartlink unavailable: " + e.getMessage());
            started = false;
        }
        if (!started) {
            view.onStopSearchingDevice();
        }
    }

    public void stopSearch() {
        try {
            DanaSmartLink.getInstance().stopSearchDevices();
        } catch (LinkageError e) {
            // never started
        }
        view.onStopSearchingDevice();
    }

    @Override
    public void onSearchCallback(String deviceInfo) {
        DeviceInfo device;
        try {
            device = JSON.parseObject(deviceInfo, DeviceInfo.class);
        } catch (RuntimeException e) {
            return;
        }
        if (device == null || device.getDeviceId() == null) {
            return;
        }
        ArrayList<DeviceInfo> list;
        synchronized (found) {
            found.put(device.getDeviceId(), device);
            list = new ArrayList<>(found.values());
        }
        uiHandler.post(() -> view.onDeviceListResult(list));
    }

    @Override
    public void onSearchError() {
        uiHandler.post(() -> view.onStopSearchingDevice());
    }
}
