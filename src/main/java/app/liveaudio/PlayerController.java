package app.liveaudio;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;

import java.io.IOException;

import app.live.registry.VideoRegistry;
import app.render.fisheye.FisheyeRenderer;
import media.player.core.listener.MediaState;
import media.player.core.listener.MediaStateListener;
import media.player.core.source.ChannelConfig;
import media.player.core.source.LocalSource;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import video.player.view.VideoPlayerManager;

/**
 * Plays video for ContentController. A device stream (live, multi-channel or SD-card record) is
 * registered in the VideoRegistry for the player's VideoPlayerManager, the device's frames are
 * routed to it by device id, and the device is asked to send the stream; the manager reports
 * RUNNING when frames are drawn. Cloud records play through CloudRecordPlayback, local files
 * through a MediaPlayer. Every step is reported to the MediaStateListener.
 */
public class PlayerController {
    public MediaStateListener mediaStateListener;
    public FisheyeRenderer fisheyeRenderer;

    /** How a live stream is asked for. */
    public static class PlayOptions {
        public int videoQuality;

        public void setVideoQuality(int videoQuality) {
            this.videoQuality = videoQuality;
        }

        public int getVideoQuality() {
            return videoQuality;
        }
    }

    public void setOnMediaStateChangedListener(MediaStateListener listener) {
        this.mediaStateListener = listener;
    }

    public MediaStateListener getMediaStateListener() {
        return mediaStateListener;
    }

    public void setFisheyeRenderer(FisheyeRenderer fisheyeRenderer) {
        this.fisheyeRenderer = fisheyeRenderer;
    }

    private void videoState(ChannelInfo channel, MediaState state) {
        if (mediaStateListener != null) {
            mediaStateListener.onVideoStateChanged(channel, state);
        }
    }

    private static Category categoryOf(ChannelInfo channel) {
        if (channel instanceof ChannelInfo.CloudChannel) {
            return Category.CLOUD_VIDEO;
        } else if (channel instanceof ChannelInfo.SdChannel) {
            return Category.SDCARD_VIDEO;
        }
        return Category.LIVE_VIDEO;
    }

    /** The channel numbers a channel info stands for (1 for a single-channel device). */
    private static int[] channelsOf(ChannelInfo channel) {
        if (channel instanceof ChannelInfo.SingleChannel) {
            return ((ChannelInfo.SingleChannel) channel).getUniqueId();
        } else if (channel instanceof ChannelInfo.MultiChannel) {
            int[][] ids = ((ChannelInfo.MultiChannel) channel).getUniqueId();
            return ContentController.flattenIds(ids, ids.length, ids.length == 0 ? 0 : ids[0].length);
        }
        return new int[]{1};
    }

    /** Registers the stream for the player and routes the device's frames to it. */
    private void attach(Device device, Category category, int[] channels, VideoPlayerManager player) {
        AudioTrackExtendData audio = device.getAudioTrackExtendData();
        VideoRegistry.getInstance().registerPlayer(ContextUtil.get().getContext(), category, device.getDeviceId(), channels,
                audio != null ? audio.getSampleRate() : 8000,
                audio != null ? audio.getChannelNum() : 1,
                audio != null ? audio.getSampleBit() : 16,
                DeviceHelper.isFishDevice(device), DeviceHelper.isDvrOrNvr(device), player);
        if (category != Category.CLOUD_VIDEO) {
            SdkManager.get().cbDispatcher().videoDispatcher().register(device.getDeviceId(),
                    VideoRegistry.getInstance().getVideoDataCallback(category, device.getDeviceId()));
        }
        player.setProcessing(true);
        player.startFrameTimeout();
    }

    private void detach(String deviceId, Category category) {
        if (deviceId == null) {
            return;
        }
        OnVideoDataCallback callback = VideoRegistry.getInstance().getVideoDataCallback(category, deviceId);
        if (callback != null && category != Category.CLOUD_VIDEO) {
            SdkManager.get().cbDispatcher().videoDispatcher().unregister(deviceId, callback);
        }
        VideoRegistry.getInstance().unregisterPlayer(category, deviceId);
    }

    private Subscriber<BaseCmdResponse> startSubscriber(final ChannelInfo channel, final Device device, final Category category,
                                                        final VideoPlayerManager player) {
        return new Subscriber<BaseCmdResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                detach(device.getDeviceId(), category);
                player.setProcessing(false);
                videoState(channel, MediaState.START_FAIL);
            }

            @Override
            public void onNext(BaseCmdResponse response) {
                videoState(channel, MediaState.STARTED);
            }
        };
    }

    private void startLive(ChannelInfo channel, Device device, VideoPlayerManager player, PlayOptions options) {
        if (device == null) {
            videoState(channel, MediaState.START_FAIL);
            return;
        }
        videoState(channel, MediaState.STARTING);
        int[] channels = channelsOf(channel);
        attach(device, Category.LIVE_VIDEO, channels, player);
        for (int ch : channels) {
            StartVideoRequest request = new StartVideoRequest();
            request.setCh_no(ch);
            request.setClient_type(ClientType.PHONE_ANDROID);
            request.setVideo_quality(options.getVideoQuality());
            SdkManager.get().command().startVideo(device.getCmdDeviceInfo(), request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(startSubscriber(channel, device, Category.LIVE_VIDEO, player));
        }
    }

    public void startIpcPlayback(ChannelInfo channel, Device device, VideoPlayerManager player, PlayOptions options) {
        player.setChannels(channelsOf(channel)); // the player draws only the channels it is set to
        startLive(channel, device, player, options);
    }

    public void startDevicePlayback(ChannelInfo channel, Device device, VideoPlayerManager player) {
        startLive(channel, device, player, new PlayOptions());
    }

    public void startChannelPlayback(ChannelInfo channel, Device device, SourceType sourceType, VideoPlayerManager player) {
        startLive(channel, device, player, new PlayOptions());
    }

    /**
     * Tells the device which channels to send and plays them; the listener gets the device's answer.
     */
    public void changeChannel(ChannelInfo channel, Device device, SourceType sourceType, VideoPlayerManager player,
                              Subscriber<Object> listener) {
        int[] channels = channelsOf(channel);
        SetChanRequest request = new SetChanRequest();
        request.setCh_no(channels.length > 0 ? channels[0] : 1);
        request.setChans_count(channels.length);
        request.setChans(channels);
        SdkManager.get().command().setChan(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .subscribe(listener);
        startChannelPlayback(channel, device, sourceType, player);
    }

    /**
     * Stops the stream: the player stops drawing, the frames are no longer routed to it, and, with
     * isStopDevice, the device is told to stop sending; isStopFile also ends a recording.
     */
    public void stop(final ChannelInfo channel, Device device, VideoPlayerManager player, boolean isStopDevice, boolean isStopFile) {
        if (device == null) {
            return;
        }
        videoState(channel, MediaState.STOPPING);
        if (isStopFile) {
            VideoRegistry.getInstance().stopRecording(device.getDeviceId(), Category.LIVE_VIDEO);
        }
        player.stopPlayback(false, true);
        detach(device.getDeviceId(), Category.LIVE_VIDEO);
        if (!isStopDevice) {
            videoState(channel, MediaState.STOPPED);
            return;
        }
        for (int ch : channelsOf(channel)) {
            StopVideoRequest request = new StopVideoRequest();
            request.setCh_no(ch);
            SdkManager.get().command().stopVideo(device.getCmdDeviceInfo(), request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(r -> videoState(channel, MediaState.STOPPED),
                            e -> videoState(channel, MediaState.STOP_FAIL));
        }
    }

    public void releaseDevice(ChannelInfo channel, Device device, VideoPlayerManager player) {
        stop(channel, device, player, true, true);
        player.stopAll(true);
    }

    /** Stops drawing on the player and drops its stream, without telling the device. */
    public void stopVideo(ChannelInfo channel, VideoPlayerManager player) {
        String deviceId = player.getDeviceId();
        player.stopPlayback(false, true);
        detach(deviceId, categoryOf(channel));
        videoState(channel, MediaState.STOPPED);
    }

    public void pause(ChannelInfo channel, VideoPlayerManager player) {
        if (player.getDeviceId() != null) {
            VideoRegistry.getInstance().pause(player.getDeviceId());
        }
    }

    public void resume(ChannelInfo channel, VideoPlayerManager player) {
        if (player.getDeviceId() != null) {
            VideoRegistry.getInstance().resume(player.getDeviceId());
        }
    }

    /** Plays the device's SD-card record from the config's start time. */
    public void startSdPlayback(ChannelInfo channel, Device device, VideoPlayerManager player, ChannelConfig config) {
        if (device == null) {
            videoState(channel, MediaState.START_FAIL);
            return;
        }
        videoState(channel, MediaState.STARTING);
        attach(device, Category.SDCARD_VIDEO, new int[]{config.getChannelNum()}, player);
        PlayRecordRequest request = new PlayRecordRequest();
        request.setCh_no(config.getChannelNum());
        request.setTime_stamp(config.getStartTime());
        SdkManager.get().command().playRecord(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .subscribe(startSubscriber(channel, device, Category.SDCARD_VIDEO, player));
    }

    public void stopSdPlayback(ChannelInfo channel, ChannelConfig config, Device device, VideoPlayerManager player,
                               boolean isStopDevice, boolean callChanged) {
        if (device == null) {
            return;
        }
        player.stopPlayback(false, true);
        detach(device.getDeviceId(), Category.SDCARD_VIDEO);
        if (isStopDevice) {
            StopPlayRecordRequest request = new StopPlayRecordRequest();
            request.setCh_no(config.getChannelNum());
            SdkManager.get().command().stopPlayRecord(device.getCmdDeviceInfo(), request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(r -> { }, Throwable::printStackTrace);
        }
        if (callChanged) {
            videoState(channel, MediaState.STOPPED);
        }
    }

    /**
     * Plays one cloud record; its frames go to the receiver. The end of the record reports STOPPED,
     * a failure START_FAIL.
     */
    public void startCloudPlayback(final ChannelInfo channel, CloudRecordPlayback playback, CloudRecordStorageType type,
                                   CloudRecordPlayInfo info, CloudRecordPlayback.RawLiveVideoReceiver receiver,
                                   final OnCloudRecordPlaybackStateListener stateListener) {
        playback.playVideoRawByCloudRecordPlayInfo(type, info, receiver, null, new OnCloudRecordPlaybackStateListener() {
            @Override
            public void onPlaybackEnd() {
                videoState(channel, MediaState.STOPPED);
                if (stateListener != null) {
                    stateListener.onPlaybackEnd();
                }
            }

            @Override
            public void onPlaybackError() {
                videoState(channel, MediaState.START_FAIL);
                if (stateListener != null) {
                    stateListener.onPlaybackError();
                }
            }
        }, false);
    }

    public void stopCloudPlayback(ChannelInfo channel, Device device, VideoPlayerManager player, boolean callChanged) {
        player.stopPlayback(false, true);
        if (callChanged) {
            videoState(channel, MediaState.STOPPED);
        }
    }

    /**
     * Starts writing the stream to path (RUNNING), or, with no path, ends the recording
     * (STOPPED).
     */
    public void startRecord(ChannelInfo channel, boolean isAudioRecord, boolean isVideoRecord, String path,
                            VideoPlayerManager player) {
        String deviceId = player.getDeviceId();
        if (mediaStateListener == null || deviceId == null) {
            return;
        }
        if (path != null) {
            VideoRegistry.getInstance().startRecording(deviceId, path, categoryOf(channel));
            mediaStateListener.onVideoRecordStateChanged(channel, MediaState.RUNNING);
        } else {
            VideoRegistry.getInstance().stopRecording(deviceId, categoryOf(channel));
            mediaStateListener.onVideoRecordStateChanged(channel, MediaState.STOPPED);
        }
    }

    public void startRecordWithFlag(ChannelInfo channel, boolean isAudioRecord, boolean isVideoRecord, String path,
                                    VideoPlayerManager player, boolean check) {
        startRecord(channel, isAudioRecord, isVideoRecord, path, player);
    }

    /** Saves the picture on the player to path. */
    public void startFileWriting(ChannelInfo channel, String path, VideoPlayerManager player) {
        player.takeScreenshot(path, true, false, false);
        if (mediaStateListener != null) {
            mediaStateListener.onCaptureStateChanged(channel, MediaState.RUNNING);
        }
    }

    public Bitmap captureFrame(VideoPlayerManager player) {
        return player.getSnapshot();
    }

    // ---- local files ----

    public void setupMediaPlayer(final ChannelInfo channel, int index, MediaPlayer mediaPlayer) {
        mediaPlayer.setOnCompletionListener(mp -> videoState(channel, MediaState.STOPPED));
    }

    public void startMediaPlayback(ChannelInfo channel, LocalSource source, MediaPlayer mediaPlayer) throws IOException {
        videoState(channel, MediaState.STARTING);
        mediaPlayer.reset();
        mediaPlayer.setDataSource(source.getPath());
        mediaPlayer.prepare();
        mediaPlayer.start();
        videoState(channel, MediaState.RUNNING);
    }

    public void stopMediaPlayer(ChannelInfo channel, MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void pauseMediaPlayer(ChannelInfo channel, MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumeMediaPlayer(ChannelInfo channel, MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    /** 1 while the file plays, else 0. */
    public int queryPlaybackState(ChannelInfo channel, MediaPlayer mediaPlayer) {
        return mediaPlayer.isPlaying() ? 1 : 0;
    }

    /** Where the file is, in milliseconds. */
    public int queryPlayerStatus(ChannelInfo channel, MediaPlayer mediaPlayer) {
        return mediaPlayer.getCurrentPosition();
    }
}
