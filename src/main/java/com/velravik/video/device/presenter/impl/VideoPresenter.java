package com.velravik.video.device.presenter.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.velravik.player.SPlayer;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.BaseVideoActivity;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.presenter.IVideoPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.device.StoragePaths;
import app.liveaudio.ChannelInfo;
import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;
import app.render.fisheye.FisheyeRenderer;
import app.ui.view.ScreenType;
import media.player.core.listener.MediaState;
import media.player.core.listener.MediaStateListener;
import media.player.core.source.ChannelConfig;
import media.player.core.source.DevicePlayListSource;
import media.player.core.source.PlayListSource;

/**
 * Drives one screen's SPlayer for one device. Live types play the device itself; DISK plays the
 * SD-card record set with setSDRecordData; CLOUD and CLOUD_SINGLE play the cloud records set with
 * setCloudPlayData. State changes of the player go to the screen (a BaseVideoActivity) as
 * showVideoState / showAudioState / showTalkState, on the screen's thread (the player reports from
 * its own threads). Snapshots go to StoragePaths.IMAGE_PATH, recordings to StoragePaths.VIDEO_PATH,
 * and snapHead keeps the device-list picture at StoragePaths.HEAD_PATH + deviceId + ".jpg".
 */
public class VideoPresenter implements IVideoPresenter {
    public Activity activity;
    public VideoDataType dataType;
    public SPlayer player;
    public String deviceId;
    public Device device;
    public SdRecordData sdRecordData;
    public CloudPlayData cloudPlayData;
    public ChannelInfo channel;
    public MediaState videoState = MediaState.IDLE;
    public MediaState audioState = MediaState.IDLE;
    public MediaState talkState = MediaState.IDLE;
    public MediaState recordState = MediaState.IDLE;
    public FisheyeRenderer.CameraType cameraType;
    public FisheyeRenderer.InstallOrientation installOrientation;

    public MediaStateListener stateListener = new MediaStateListener() {
        @Override
        public void onVideoStateChanged(ChannelInfo info, MediaState state) {
            activity.runOnUiThread(() -> {
                // The camera's start reply can come after its first frame: the picture runs already.
                if (state == MediaState.STARTED && videoState == MediaState.RUNNING) {
                    return;
                }
                videoState = state;
                if (activity instanceof BaseVideoActivity) {
                    ((BaseVideoActivity) activity).showVideoState(deviceId, state);
                }
            });
        }

        @Override
        public void onAudioStateChanged(ChannelInfo info, MediaState state) {
            audioState = state;
            if (activity instanceof BaseVideoActivity) {
                activity.runOnUiThread(() -> ((BaseVideoActivity) activity).showAudioState(state));
            }
        }

        @Override
        public void onTalkStateChanged(ChannelInfo info, MediaState state) {
            talkState = state;
            if (activity instanceof BaseVideoActivity) {
                activity.runOnUiThread(() -> ((BaseVideoActivity) activity).showTalkState(state));
            }
        }

        @Override
        public void onCaptureStateChanged(ChannelInfo info, MediaState state) {
        }

        @Override
        public void onVideoRecordStateChanged(ChannelInfo info, MediaState state) {
            recordState = state;
        }
    };

    public VideoPresenter(Activity activity, VideoDataType dataType, SPlayer player) {
        this.activity = activity;
        this.dataType = dataType;
        this.player = player;
    }

    @Override
    public void setData(String deviceId) {
        this.deviceId = deviceId;
        this.device = DeviceCache.getInstance().getDevice(deviceId);
    }

    /**
     * Sizes the player to the given width at the given aspect ratio (width / height) and builds
     * its screens.
     */
    public void initPlay(int widthPx, float ratio, ScreenType screenType) {
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        if (lp != null) {
            lp.width = widthPx;
            lp.height = (int) (widthPx / ratio);
            player.setLayoutParams(lp);
        }
        player.setAspectRatio(ratio);
        player.setupScreen(screenType);
    }

    public void setSDRecordData(SdRecordData data) {
        this.sdRecordData = data;
    }

    public void setCloudPlayData(CloudPlayData data) {
        this.cloudPlayData = data;
    }

    public void setCameraType(FisheyeRenderer.CameraType cameraType) {
        this.cameraType = cameraType;
        if (channel != null) {
            player.setCameraType(channel, cameraType);
        }
    }

    public void setInstallOrientation(FisheyeRenderer.InstallOrientation orientation) {
        this.installOrientation = orientation;
        if (channel != null) {
            player.setInstallOrientation(channel, orientation);
        }
    }

    /**
     * Hands the player what to play and works out the channel the other calls act on.
     */
    @Override
    public void prepare() {
        if ((dataType == VideoDataType.CLOUD || dataType == VideoDataType.CLOUD_SINGLE) && cloudPlayData != null) {
            Device playDevice = cloudPlayData.getDevice() != null ? cloudPlayData.getDevice() : device;
            player.setSource(new PlayListSource(playDevice, cloudPlayData.getPlayInfos()));
            player.setCloudRecordStorageType(cloudPlayData.getStorageType());
            channel = new ChannelInfo.CloudChannel(cloudPlayData.getPlayInfos().get(0).getId());
        } else if (dataType == VideoDataType.DISK && sdRecordData != null) {
            Device playDevice = sdRecordData.getDevice() != null ? sdRecordData.getDevice() : device;
            List<ChannelConfig> records = new ArrayList<>();
            ChannelConfig config = new ChannelConfig(sdRecordData.getChannel(), sdRecordData.getStartTime());
            records.add(config);
            player.setSource(new DevicePlayListSource(playDevice, records));
            channel = new ChannelInfo.SdChannel(config.getId());
        } else {
            player.setSource(device);
            channel = new ChannelInfo.IpcChannel(deviceId);
        }
        player.setOnMediaStateChangedListener(stateListener);
        if (cameraType != null) {
            player.setCameraType(channel, cameraType);
        }
        if (installOrientation != null) {
            player.setInstallOrientation(channel, installOrientation);
        }
    }

    @Override
    public void startVideo() {
        if (channel != null) {
            player.startVideo(channel, true);
        }
    }

    @Override
    public void stopVideo() {
        stopVideo(true);
    }

    @Override
    public void stopVideo(boolean keepThumbnail) {
        if (channel != null) {
            player.stopPlay(channel, keepThumbnail);
        }
    }

    /** Stops the stream with its sound. */
    @Override
    public void stopVideoData() {
        if (channel != null) {
            player.stopAll(channel, true, false, false);
        }
    }

    @Override
    public void startAudio() {
        if (channel != null) {
            player.startMedia(channel);
        }
    }

    @Override
    public void stopAudio() {
        if (channel != null) {
            player.stopAudio(channel, false, false);
        }
    }

    @Override
    public void startTalk() {
        if (channel != null) {
            player.startTalk(channel);
        }
    }

    @Override
    public void stopTalk() {
        if (channel != null) {
            player.stopTalk(channel, false, false);
        }
    }

    /** Saves the current picture to StoragePaths.IMAGE_PATH as <millis>.jpg. */
    @Override
    public void capture() {
        if (channel != null) {
            new File(StoragePaths.IMAGE_PATH).mkdirs();
            player.snapshot(channel, StoragePaths.IMAGE_PATH + System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Starts recording (with sound) to StoragePaths.VIDEO_PATH as <millis>.mp4, or stops the
     * recording that is running (a record call without a path).
     */
    @Override
    public void clickRecord() {
        if (channel == null) {
            return;
        }
        if (recordState == MediaState.RUNNING || recordState == MediaState.STARTED) {
            player.record(channel, null, true, false);
        } else {
            new File(StoragePaths.VIDEO_PATH).mkdirs();
            player.record(channel, StoragePaths.VIDEO_PATH + System.currentTimeMillis() + ".mp4", true, false);
        }
    }

    @Override
    public MediaState getRecordState() {
        return recordState;
    }

    /** Keeps the current picture as the device's picture in the device list. */
    @Override
    public void snapHead() {
        if (channel == null || deviceId == null) {
            return;
        }
        Bitmap bitmap = player.captureScreen(channel);
        if (bitmap == null) {
            return;
        }
        File dir = new File(StoragePaths.HEAD_PATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, deviceId + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
