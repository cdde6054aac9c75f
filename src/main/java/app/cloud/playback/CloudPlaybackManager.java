/*
 * Plays a cloud recording as raw video and records it to a local file while it plays, through one
 * shared instance. A caller first stores the device, play info, output path and callback with
 * setPlaybackParams, then calls startPlayback. That method registers a decoder entry in
 * VideoRegistry under MP4_TRANS for the device, and each frame the decoder reports asks the
 * registry to record to filePath. Each raw frame from the player is wrapped as AvData and passed
 * to the registry's callback for that entry. On end or error the entry is dropped, the player is
 * stopped and cleared, playing is reset, and onComplete is posted to the Android main thread.
 */
package app.cloud.playback;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.constant.Category;

import java.nio.ByteBuffer;

import app.live.registry.VideoRegistry;
import rx.Observable;

public class CloudPlaybackManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static CloudPlaybackManager instance;
    /**
     * Volatile, so a change made inside a player callback is visible to any thread that calls
     * isPlaying.
     */
    public volatile boolean playing = false;
    public String filePath;
    public String deviceId;
    public CloudRecordPlayInfo playInfo;
    public PlaybackCallback playbackCallback;
    public CloudRecordPlayback cloudPlayback;

    public static CloudPlaybackManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (CloudPlaybackManager.class) {
                if (instance == null) {
                    instance = new CloudPlaybackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs setPlaybackParams first, and deviceId must be found in DeviceCache, because the cached
     * device is dereferenced with no null check. A player left over from an earlier run is reused
     * rather than replaced.
     */
    public void startPlayback() {
        setPlaying(true);
        if (cloudPlayback == null) {
            cloudPlayback = new CloudRecordPlayback();
        }
        if (playbackCallback != null) {
            playbackCallback.onPrepare();
        }

        // A device with no audio track data falls back to 8000 Hz, 1 channel and 16 bits in the
        // registration below.
        AudioTrackExtendData audioTrackExtendData = DeviceCache.getInstance().getDevice(deviceId).getAudioTrackExtendData();

        VideoRegistry.getInstance().register(ContextUtil.get().getContext(), Category.MP4_TRANS, deviceId, new int[]{0},
                audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,
                DeviceHelper.isFishDevice(DeviceCache.getInstance().getDevice(deviceId)),
                DeviceHelper.isDvrOrNvr(DeviceCache.getInstance().getDevice(deviceId)),
                new OnFigureOutFrameListener() {
                    @Override
                    public void onFigureOutFrame(String tag, int type, int width, int height, ByteBuffer data, long size, int frameIndex, int frameCount) {
                        // Runs for every frame the decoder reports, not only the first one, and
                        // reads filePath at call time.
                        VideoRegistry.getInstance().startRecording(deviceId, filePath, Category.MP4_TRANS);
                    }
                });

        // 开始播放
        cloudPlayback.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, playInfo, new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int channel, int dataCode, long timestamp, boolean keyFrame, byte[] bytes) {
                //播放直播视频回调
                AvData avData = new AvData();
                // Each raw frame becomes one video AvData, with key_frame set to 1 or 0 and size
                // taken from the byte array.
                avData.setCh_no(channel);
                avData.setData(bytes);
                avData.setData_type(DataType.VIDEO_DATA);
                avData.setKey_frame(keyFrame ? 1 : 0);
                avData.setSize(bytes.length);
                // The cast keeps only the low 32 bits of the long timestamp.
                avData.setTime_stamp((int) timestamp);
                avData.setData_code(DataCode.getDataCode(dataCode));
                // The callback is looked up again for every frame, so once the entry is
                // unregistered later frames reach no decoder.
                OnVideoDataCallback videoDataCallback = VideoRegistry.getInstance().getVideoDataCallback(Category.MP4_TRANS, deviceId);
                if (videoDataCallback != null) {
                    videoDataCallback.onRecieve(deviceId, MsgType.video_stream, avData);
                }

                if (CloudPlaybackManager.this.playbackCallback != null) {
                    CloudPlaybackManager.this.playbackCallback.onProgress(50); //没有进度信息，固定上报50
                }
            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {

            }
        }, null, new OnCloudRecordPlaybackStateListener() {
            @Override
            public void onPlaybackEnd() {
                // Recording stops before the player is stopped and released, so the output file is
                // closed before the stream goes away. The entry is dropped with it: a frame still
                // being decoded would otherwise start the recording again over the file.
                VideoRegistry.getInstance().unregisterPlayer(Category.MP4_TRANS, deviceId);
                // Stopping and clearing the player lets a later startPlayback build a new one.
                cloudPlayback.stop();
                cloudPlayback = null;
                setPlaying(false);
                // onComplete is posted to the main thread so the callback's code runs there,
                // whichever thread ended playback; errors from this post are ignored.
                Observable.just((Object) null).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (playbackCallback != null) {
                            playbackCallback.onComplete(filePath);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }

            @Override
            public void onPlaybackError() {
                // The error path does the same cleanup as the end path and also reports onComplete
                // with filePath, so the callback cannot tell the two cases apart.
                VideoRegistry.getInstance().unregisterPlayer(Category.MP4_TRANS, deviceId);
                cloudPlayback.stop();
                cloudPlayback = null;
                setPlaying(false);
                Observable.just((Object) null).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (playbackCallback != null) {
                            playbackCallback.onComplete(filePath);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        }, false);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * The listeners created in startPlayback read these fields when they run, so changing them
     * during playback changes which device, file and callback they use.
     */
    public void setPlaybackParams(String deviceId, CloudRecordPlayInfo playInfo, String filePath, PlaybackCallback callback) {
        this.deviceId = deviceId;
        this.playInfo = playInfo;
        this.filePath = filePath;
        this.playbackCallback = callback;
    }

}
