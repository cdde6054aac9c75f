/*
 * Abstract base for per-device player control. It holds shared state (ids, player, play sources,
 * the current Device, listener references) and gives empty defaults for playback, talk, recording,
 * record-list and layout operations, so a subclass overrides only what its device supports, as
 * ActionControlManager does for garage doors. The working logic here is the setters and a
 * recording timer that counts seconds for onMediaStateListener. startTimer's task calls that
 * listener without a null check, so it must be set before recording starts.
 */
package com.velravik.video.device.model;

import com.velravik.player.SPlayer;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.device.bean.VideoDevice;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.listener.OnCallbackListener;
import com.velravik.video.device.listener.OnDeviceCallback;
import com.velravik.video.device.listener.OnMediaStateListener;
import com.velravik.video.device.listener.OnPlayerClickListener;

import app.liveaudio.AudioRecordCallback;
import app.liveaudio.ChannelInfo;
import media.player.core.source.LocalSource;
import media.player.core.source.ChannelPlaySource;
import app.media.player.record.CloudPlayData;
import media.player.core.source.MultiChannelSource;
import app.media.player.record.SdRecordData;
import media.player.core.listener.MediaState;
import app.ui.view.ScreenType;
import app.render.fisheye.FisheyeRenderer.CameraType;
import app.render.fisheye.FisheyeRenderer.InstallOrientation;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ControlManager {
    public String id;
    public SPlayer sPlayer;
    public VideoDataType videoDataType;
    public IVideoPlayModel videoPlayModel;
    public int[] channels;
    public LocalSource localRecord;
    public CloudPlayData cloudRecordDevice;
    public SdRecordData sdRecordDevice;
    /**
     * Recording timer state, touched only by startTimer and stopTimer; recordCount holds elapsed
     * seconds.
     */
    public Timer recordTimer;
    public TimerTask recordTimerTask;
    public int recordCount;
    public VideoDevice currentVideoDevice;
    public OnCallbackListener onCallbackListener;
    public boolean isCardPlayer;
    public OnDeviceCallback onDeviceCallback;
    public MultiChannelSource multiChannelDevice;
    public OnMediaStateListener onMediaStateListener;
    public OnPlayerClickListener onPlayerClickListener;
    public ChannelPlaySource channelDevice;
    /**
     * Resolved by subclasses; ActionControlManager fills it in setId.
     */
    public Device device;
    public String cloud_id, sd_id, local_id;
    public ChannelInfo uniqueId;

    /**
     * This and the other empty bodies are defaults; on a subclass that doesn't override them a
     * call does nothing.
     */
    public void setMultiChanDevice(MultiChannelSource multiChanDevice) {
    }

    /**
     * ActionControlManager overrides this to send the command through the garage door function.
     */
    public void controlGarageDoor(int controlType) {

    }

    public void getSdState() {

    }

    /**
     * Returns 0 unless overridden, so a caller cannot tell an unsupported player from position
     * zero.
     */
    public int getCurrentPosition() {
        return 0;
    }

    public void getSDRecordList(long startTime) {

    }

    public void getSDRecordList(long startTime, int channelId) {

    }

    public void getCloudRecordList(long startTime) {

    }

    public void getCloudRecordList(long startTime, int channelId) {

    }

    public void getCloudState() {

    }

    public void getLayout() {

    }

    public void getCloudRecordPlayInfo(long startTime) {

    }

    public void getCloudRecordPlayInfo(long startTime, int channelId) {

    }

    public void getCloudRecordPlayInfoByPushMsg(PushMsg msg) {

    }

    public void getCloudStateByList(List<Device> devices) {

    }

    public void setRecordCallback(AudioRecordCallback recordCallback) {
    }

    public void setSDRecordData(SdRecordData sdRecordDevice) {
    }

    public void setCloudRecordData(CloudPlayData mCloudRecordData) {
    }

    public void getSDRecordPlayInfo(long startTime) {

    }

    public void getSDRecordPlayInfo(long startTime, int sdIndex) {

    }

    public void setIsSilence(boolean isSilence) {
    }

    public void stopVideo(boolean isManual) {

    }

    public void setLocalRecordData(String cameraName) {
    }

    public void stopVideoData() {
    }

    public void startTalk() {

    }

    public void stopTalk() {

    }

    public void stopVideo() {

    }

    public void startVideo() {

    }

    public void startVideo(boolean isADPlay) {
    }

    public void setChannel(int channel) {

    }

    public void changeChannel(int[] channel) {
    }

    public void setInstallOrientation(InstallOrientation orientation) {
    }

    public void setCameraType(CameraType cameraType) {
    }

    public void capture() {
    }

    public void clickAudio() {

    }

    public void clickTalk() {

    }

    public void clickRecord() {
    }

    public void stopAudio() {

    }

    public void startAudio() {

    }

    public void initPlay(int simulcastId, float ratio, ScreenType screenType) {
    }

    public void stopRecord() {

    }

    /**
     * Plain setter; nothing in this class reacts to the change.
     */
    public void setCurrentVideoDevice(VideoDevice currentVideoDevice) {
        this.currentVideoDevice = currentVideoDevice;
    }

    public void prepare() {
    }

    public void seekTo(int progress) {

    }

    /**
     * As with getCurrentPosition, 0 here can mean no subclass supplies a duration.
     */
    public int getDuration() {

        return 0;
    }

    public void pause() {
    }

    public void resume() {

    }

    public void resize(int inviewHeight, float ratio) {
    }

    /**
     * Only stores the id; ActionControlManager extends it to look up the matching Device.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void release() {

    }

    public void updateData(String time) {

    }

    public void snapHead() {

    }

    public void switchScreenState() {

    }

    /**
     * The listener setters only store the reference; a later call replaces the previous listener,
     * and passing null clears it.
     */
    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setOnDeviceCallback(OnDeviceCallback onDeviceCallback) {
        this.onDeviceCallback = onDeviceCallback;
    }

    public void setOnMediaStateListener(OnMediaStateListener onMediaStateListener) {
        this.onMediaStateListener = onMediaStateListener;
    }

    public void setOnPlayerClickListener(OnPlayerClickListener onPlayerClickListener) {
        this.onPlayerClickListener = onPlayerClickListener;
    }

    // Reports the growing record time to the listener once per second
    public void startTimer() {

        // Task and timer are created together and cleared together by stopTimer, so after a stop
        // the next start builds both anew.
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, not the caller's; with zero delay the first tick
                    // fires at once and reports 1 from a count of 0.
                    recordCount++;
                    onMediaStateListener.onRecordStateChange(MediaState.RUNNING, recordCount, "");
                }
            };
        }
        // A second startTimer while running schedules nothing new, and the count carries on.
        if (recordTimer == null) {
            recordTimer = new Timer();
            recordTimer.schedule(recordTimerTask, 0, 1000);
        }
    }

    public void stopTimer() {
        // Reset first so the next recording reports from 1 again.
        recordCount = 0;
        if (recordTimerTask != null) {
            // Both are cancelled and dropped, because a cancelled Timer cannot be reused.
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    public void selectSubScreen(String id) {
    }
}
