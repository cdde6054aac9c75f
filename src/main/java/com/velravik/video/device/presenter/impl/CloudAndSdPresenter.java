package com.velravik.video.device.presenter.impl;

import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.cloud.model.CloudDetailState;
import com.velravik.video.cloud.model.DeviceCloudInfo;
import com.velravik.video.device.bean.CloudRecordInfo;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.presenter.ICloudAndSDPresenter;
import com.velravik.video.device.view.ICloudAndSdView;
import com.velravik.video.device.view.ICloudSdPlayView;

import java.util.ArrayList;
import java.util.List;

import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks up what a record screen shows or plays. Cloud state, the cloud-record list and the cloud
 * play info come from the cloud service; results are handed to the view on the main thread. The
 * view is an ICloudSdPlayView (a playing screen) or an ICloudAndSdView (a list screen); each result
 * goes to the kind of view that takes it.
 */
public class CloudAndSdPresenter implements ICloudAndSDPresenter {
    public static final int REQUEST_ID = 1;
    /** Code given to handleCloudStartVideo when the cloud returned no record to play. */
    public static final int ERROR_NO_RECORD = -1;
    /** Code given to handleCloudStartVideo when the cloud request failed. */
    public static final int ERROR_REQUEST = -2;

    public Object view;
    public VideoDataType dataType;
    public String deviceId;
    public Device device;

    public CloudAndSdPresenter(Object view, VideoDataType dataType) {
        this.view = view;
        this.dataType = dataType;
    }

    @Override
    public void setData(String deviceId) {
        this.deviceId = deviceId;
        this.device = DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public void getCloudState() {
        CloudService.getService().getCloudState(REQUEST_ID, deviceId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view instanceof ICloudAndSdView) {
                        ((ICloudAndSdView) view).showCloudInfo(toCloudInfo(result));
                    }
                }, Throwable::printStackTrace);
    }

    private DeviceCloudInfo toCloudInfo(GetCloudStateResult result) {
        DeviceCloudInfo info = new DeviceCloudInfo();
        info.deviceId = deviceId;
        info.device = device;
        info.cloudState = CloudDetailState.NOT_OPEN;
        List<CloudStateInfo> states = result.getCloudStates();
        if (states != null) {
            for (CloudStateInfo state : states) {
                if (deviceId != null && deviceId.equals(state.getDeviceId())) {
                    if (state.getCloudState() == CloudState.OPENED) {
                        info.cloudState = CloudDetailState.OPENED_NORMAL;
                    } else if (state.getCloudState() == CloudState.NOT_SUPPERT) {
                        info.cloudState = CloudDetailState.NOT_SUPPORT;
                    }
                }
            }
        }
        return info;
    }

    /**
     * The device SDK has no SD-card info command, so there is nothing to ask the device here.
     */
    @Override
    public void getSDState() {
    }

    /**
     * The day's cloud records from startTime (epoch milliseconds) on; the cloud counts in seconds.
     */
    @Override
    public void getCloudRecordList(long startTime, int channel) {
        long start = startTime / 1000;
        CloudService.getService().getCloudRecordList(REQUEST_ID, deviceId, channel, start, start + 24 * 3600)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view instanceof ICloudAndSdView) {
                        ((ICloudAndSdView) view).showRecordList(toRecordInfos(result));
                    }
                }, Throwable::printStackTrace);
    }

    private static ArrayList<CloudRecordInfo> toRecordInfos(GetCloudRecordListResult result) {
        ArrayList<CloudRecordInfo> list = new ArrayList<>();
        if (result.getCloudRecordList() != null) {
            for (CloudRecord record : result.getCloudRecordList()) {
                list.add(new CloudRecordInfo(record));
            }
        }
        return list;
    }

    /**
     * The device SDK has no SD-card record-list command, so there is nothing to ask the device here.
     */
    @Override
    public void getSDRecordList(int year, int month, int day, int channel) {
    }

    @Override
    public void getCloudPlayerInfo(long time, int channel) {
        CloudService.getService().getCloudRecordPlayInfo(REQUEST_ID, deviceId, channel, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCloudPlayInfo, e -> {
                    e.printStackTrace();
                    if (view instanceof ICloudSdPlayView) {
                        ((ICloudSdPlayView) view).handleCloudStartVideo(null, ERROR_REQUEST);
                    }
                });
    }

    private void handleCloudPlayInfo(GetCloudRecordPlayInfoResult result) {
        if (!(view instanceof ICloudSdPlayView)) {
            return;
        }
        List<CloudRecordPlayInfo> infos = result.getCloudRecordPlayInfoList();
        if (infos == null || infos.isEmpty()) {
            ((ICloudSdPlayView) view).handleCloudStartVideo(null, ERROR_NO_RECORD);
        } else {
            // The platform's play info carries no id; the player's list finds a record by its id.
            for (CloudRecordPlayInfo info : infos) {
                info.setId(device.getDeviceId() + "_" + info.getStartTime());
            }
            ((ICloudSdPlayView) view).handleCloudStartVideo(
                    new CloudPlayData(device, infos, CloudRecordStorageType.FILE_STORAGE), 0);
        }
    }

    /**
     * SD playback needs no lookup: the device plays from the given time on the given channel.
     */
    @Override
    public void getSDPlayerInfo(long time, int channel) {
        if (view instanceof ICloudSdPlayView) {
            ((ICloudSdPlayView) view).handleSDStartVideo(new SdRecordData(device, channel, time));
        }
    }

    /**
     * Plays the record the alarm message points at: the record of the message's channel that
     * starts at the message's record start time.
     */
    @Override
    public void getCloudPlayerInfoByPushMsg(PushMsg pushMsg) {
        if (pushMsg == null) {
            if (view instanceof ICloudSdPlayView) {
                ((ICloudSdPlayView) view).handleCloudStartVideo(null, ERROR_NO_RECORD);
            }
            return;
        }
        if (deviceId == null) {
            setData(pushMsg.getDeviceId());
        }
        getCloudPlayerInfo(pushMsg.getRecordStartTime(), pushMsg.getChannel());
    }
}
