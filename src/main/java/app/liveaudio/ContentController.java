/*
 * Routes playback, audio, talk and recording requests for one source to PlayerController and
 * LiveAudioController. The path is chosen by the ChannelInfo subtype (IPC, cloud, SD, single or
 * multi channel) and by whether the player object is a VideoPlayerManager or an Android
 * MediaPlayer. initialize must run first, because it creates both controllers and stores the
 * PagedList that every index argument refers to. setDevice, setPlayback and
 * setOnMediaStateChangedListener supply state that the non-IPC and cloud paths read. IPC channels
 * take their Device from the list item at the given index; the other channel kinds use the shared
 * device field. Cloud video frames and audio are rewrapped as AvData and handed to callbacks
 * looked up in VideoRegistry.
 */
package app.liveaudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.DeviceLogReportCache;
import app.liveaudio.ChannelInfo.CloudChannel;
import app.liveaudio.ChannelInfo.IpcChannel;
import app.liveaudio.ChannelInfo.MultiChannel;
import app.liveaudio.ChannelInfo.SdChannel;
import app.liveaudio.ChannelInfo.SingleChannel;
import media.player.core.source.LocalSource;
import media.player.core.source.ChannelConfig;
import media.player.core.listener.MediaState;
import media.player.core.listener.MediaStateListener;
import app.live.registry.VideoRegistry;
import app.render.fisheye.FisheyeRenderer;
import video.player.view.VideoPlayerManager;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.fenvaren.ddp.AudioControlManager;

import java.io.IOException;

public class ContentController implements ContentContract {
    /**
     * Holds the sources, and every index parameter below is a position in this list. Items are
     * read through getItem, which gives null for an index out of range, so the casts and calls
     * that follow then fail.
     */
    public PagedList sourceList;
    public LiveAudioController audioController;
    /**
     * Process-wide log cache; the start paths append step markers to it.
     */
    public DeviceLogReportCache mDeviceCache = DeviceLogReportCache.getInstance();
    /**
     * Receives the STARTED, RUNNING, IDLE and TIME_OUT reports. It is null until
     * setOnMediaStateChangedListener runs, so the paths that call it directly need that call
     * first.
     */
    public MediaStateListener mediaStateListener;
    public String TAG = "SPlayer";
    public SourceCallback sourceCallback;
    /**
     * Cloud record player set through setPlayback. The cloud stop, pause, resume and audio paths
     * use it without a null check.
     */
    public CloudRecordPlayback playback;
    /**
     * Storage kind handed to startCloudPlayback; it stays FILE_STORAGE unless setStorageType
     * changes it.
     */
    public CloudRecordStorageType type = CloudRecordStorageType.FILE_STORAGE;
    /**
     * Device used by the cloud, SD, single and multi channel paths. The IPC paths read their
     * device from sourceList instead.
     */
    public Device device;
    public PlayerController playerController;

    /**
     * Must be called before any other method, since it creates both controllers. A second call
     * replaces them, and listeners or a fisheye renderer given to the old controllers are not
     * carried over.
     */
    public void initialize(PagedList sourceList, Context context) {
        this.sourceList = sourceList;
        playerController = new PlayerController();
        audioController = new LiveAudioController(context);
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Gives -1 only when no list is set. Otherwise it returns PagedList.indexOfSource, which falls
     * back to 0 when nothing matches.
     */
    public int indexOfSource(ChannelInfo channel) {
        if (sourceList == null) {
            return -1;
        }
        return sourceList.indexOfSource(channel);
    }


    /**
     * The local device read from the list shadows the field, so this path does not need setDevice.
     * Its id is pushed to the manager before playback starts.
     */
    public void startDevice(final ChannelInfo channel, int index, VideoPlayerManager videoPlayerManager) {
        LogUtil.d(TAG, "onStart");
        Device device = (Device) sourceList.getItem(index);
        videoPlayerManager.setDeviceIdAndRefresh(true, device.getDeviceId());
        playerController.startDevicePlayback(channel, device, videoPlayerManager);
    }

    /**
     * Uses the list item at index as the device, not the device field.
     */
    public void releaseDeviceVideo(ChannelInfo channel, int index, VideoPlayerManager videoPlayerManager) {
        Device device = (Device) sourceList.getItem(index);
        playerController.releaseDevice(channel, device, videoPlayerManager);
    }

    /**
     * Starts with default PlayOptions; startVideoWithCallback holds all the branching.
     */
    public void startVideo(ChannelInfo channel, int index, Object playerManager) {
        startVideoWithCallback(channel, index, playerManager, new PlayerController.PlayOptions());
    }

    /**
     * isStopDevice and isStopFile are passed through to the controller. callMute is used only for
     * cloud and SD channels, where it becomes the notify flag. SD channels are stopped through
     * startSdVideoWithFlags, which calls stopSdPlayback.
     */
    public void stopSource(ChannelInfo channel, int index, Object playerManager, boolean isStopDevice, boolean isStopFile, boolean callMute) {
        LogUtil.d(TAG, "onStop");
        if (playerManager instanceof VideoPlayerManager) {
            VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;

            if (channel instanceof IpcChannel) {
                stopDeviceVideo(channel, index, videoPlayerManager, isStopDevice, isStopFile);
            } else if (channel instanceof CloudChannel) {
                stopCloudVideo(channel, videoPlayerManager, device, callMute);
            } else if (channel instanceof SdChannel) {
                startSdVideoWithFlags(channel, index, videoPlayerManager, isStopDevice, callMute);
            } else {
                playerController.stop(channel, device, videoPlayerManager, isStopDevice, isStopFile);
            }
        } else if (playerManager instanceof MediaPlayer) {
            // The controller stops the MediaPlayer, and IDLE is reported here after that call.
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;
            playerController.stopMediaPlayer(channel, mediaPlayer);
            mediaStateListener.onVideoStateChanged(channel, MediaState.IDLE);
        }
    }

    /**
     * Differs from stopSource in two ways: IPC channels are released rather than stopped, and the
     * cloud and SD stops always pass true as the notify flag.
     */
    public void releaseSource(ChannelInfo channel, int index, Object playerManager, boolean isStopDevice, boolean isStopFile) {
        if (playerManager instanceof VideoPlayerManager) {
            VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;

            if (channel instanceof IpcChannel) {
                releaseDeviceVideo(channel, index, videoPlayerManager);
            } else if (channel instanceof CloudChannel) {
                stopCloudVideo(channel, videoPlayerManager, device, true);
            } else if (channel instanceof SdChannel) {
                startSdVideoWithFlags(channel, index, videoPlayerManager, isStopDevice, true);
            } else {
                playerController.stop(channel, device, videoPlayerManager, isStopDevice, isStopFile);
            }
        } else if (playerManager instanceof MediaPlayer) {
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;
            playerController.stopMediaPlayer(channel, mediaPlayer);
            mediaStateListener.onVideoStateChanged(channel, MediaState.IDLE);
        }
    }


    public void changeChannel(ChannelInfo channel, VideoPlayerManager videoPlayerManager) {
        // Only stopping the current streams is done under the lock; the channel setup after it
        // runs outside the lock.
        synchronized (this) {
            videoPlayerManager.stopAll(true);
        }

        // Channel ids and the device id are set on the manager before the controller switches
        // channels. The listener passed to the controller only logs success.
        applyChannelIds(channel, videoPlayerManager);
        videoPlayerManager.setDeviceIdAndRefresh(true, device.getDeviceId());
        playerController.changeChannel(
                channel, device,
                sourceList.getSourceType(),
                videoPlayerManager,
                new BaseAudioController.ChangeListener() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d("changeChannel", "onSuccess");
                    }
                }
        );
    }

    public void startSdVideo(ChannelInfo channel, int index, VideoPlayerManager videoPlayerManager) {
        // The item at index must be a ChannelConfig. The SD view shows just the one channel number
        // it holds.
        ChannelConfig channelConfig = (ChannelConfig) sourceList.getItem(index);
        videoPlayerManager.setChannels(new int[]{channelConfig.getChannelNum()});
        videoPlayerManager.setDeviceIdAndRefresh(true, device.getDeviceId());
        playerController.startSdPlayback(channel, device, videoPlayerManager, channelConfig);
    }

    public void startSdVideoWithFlags(ChannelInfo channel, int index,
                                      VideoPlayerManager videoPlayerManager, boolean isStopDevice, boolean callChanged) {
        // Calls stopSdPlayback for the ChannelConfig at index. pauseVideo, stopSource and
        // releaseSource all reach the SD stop through here.
        ChannelConfig channelConfig = (ChannelConfig) sourceList.getItem(index);
        playerController.stopSdPlayback(channel, channelConfig, device, videoPlayerManager, isStopDevice, callChanged);
    }

    public void setAudioMuted(boolean mute) {
        audioController.setMute(mute);
    }

    public void stopVideo(ChannelInfo channel, VideoPlayerManager videoPlayerManager) {
        playerController.stopVideo(channel, videoPlayerManager);
    }

    /**
     * Only a MediaPlayer is queried; a VideoPlayerManager or any other object gives 0.
     */
    public int queryPlaybackState(ChannelInfo channel, Object playerManager) {
        if (playerManager instanceof VideoPlayerManager) {
            VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;
        } else if (playerManager instanceof MediaPlayer) {
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;

            return playerController.queryPlaybackState(channel, mediaPlayer);

        }
        return 0;
    }

    /**
     * As with queryPlaybackState, only a MediaPlayer is asked, and every other case returns 0.
     */
    public int queryPlayerStatus(ChannelInfo channel, Object playerManager) {
        if (playerManager instanceof VideoPlayerManager) {
            VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;
        } else if (playerManager instanceof MediaPlayer) {
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;
            return playerController.queryPlayerStatus(channel, mediaPlayer);
        }
        return 0;
    }

    /**
     * Order: the cloud player is removed from VideoRegistry, then the cloud stream is stopped,
     * then the controller stops the view. The device parameter shadows the field, and the callers
     * shown pass the field.
     */
    public void stopCloudVideo(ChannelInfo channel, VideoPlayerManager videoPlayerManager, Device device, boolean callChanged) {
        VideoRegistry.getInstance().unregisterPlayer(Category.CLOUD_VIDEO, device.getDeviceId());
        playback.stop();
        playerController.stopCloudPlayback(channel, device, videoPlayerManager, callChanged);
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Stops talk only for IPC, single and multi channels; cloud and SD channels are ignored. IPC
     * uses the list device, and the others use the device field.
     */
    public void muteSource(ChannelInfo channel, int index, boolean isStopDevice, boolean isStopFile) {
        if (channel instanceof IpcChannel) {
            Device device = (Device) sourceList.getItem(index);
            audioController.stopTalk(channel, device, isStopDevice, isStopFile);
        } else if (channel instanceof SingleChannel || channel instanceof MultiChannel) {
            audioController.stopTalk(channel, device, isStopDevice, isStopFile);
        }
    }

    public void setSourceCallback(SourceCallback sourceCallback) {
        this.sourceCallback = sourceCallback;
    }

    public void pauseVideo(final ChannelInfo channel, Object playerManager) {
        //視頻模式和音頻模式
        LogUtil.d(TAG, "onPause");
        if (playerManager instanceof VideoPlayerManager) {
            VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;
            if (channel instanceof IpcChannel) {
                playerController.pause(channel, videoPlayerManager);
            } else if (channel instanceof CloudChannel) {
                // Cloud pause pauses both the stream and the registry's player for the device.
                playback.pause();
                VideoRegistry.getInstance().pause(device.getDeviceId());
            } else if (channel instanceof SdChannel) {
                // SD has no real pause: the SD stream is stopped without stopping the device and
                // without notifying. For SD channels indexOfSource returns 0, so the first list
                // item is used.
                startSdVideoWithFlags(channel, indexOfSource(channel), videoPlayerManager, false, false);
            } else {
                playerController.pause(channel, videoPlayerManager);
            }
        } else if (playerManager instanceof MediaPlayer) {
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;
            playerController.pauseMediaPlayer(channel, mediaPlayer);
        }
    }

    public void resumeVideo(ChannelInfo channel, Object playerManager) {
        LogUtil.d(TAG, "onResume");
        if (playerManager instanceof VideoPlayerManager) {
            VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;
            if (channel instanceof IpcChannel) {
                playerController.resume(channel, videoPlayerManager);
            } else if (channel instanceof CloudChannel) {
                playback.resume();
                VideoRegistry.getInstance().resume(device.getDeviceId());
            } else if (channel instanceof SdChannel) {
                // Resuming SD restarts playback with a fresh startSdVideo, which undoes the stop
                // done in pauseVideo. As there, the first list item is used.
                startSdVideo(channel, indexOfSource(channel), videoPlayerManager);
            } else {
                playerController.resume(channel, videoPlayerManager);
            }
        } else if (playerManager instanceof MediaPlayer) {
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;
            // MediaPlayer resume goes to the controller with no state report here.
            playerController.resumeMediaPlayer(channel, mediaPlayer);
        }
    }

    public void stopDeviceVideo(ChannelInfo channel, int index, VideoPlayerManager videoPlayerManager, boolean isStopDevice, boolean isStopFile) {
        Device device = (Device) sourceList.getItem(index);
        playerController.stop(channel, device, videoPlayerManager, isStopDevice, isStopFile);
    }

    /**
     * playerManager is cast to VideoPlayerManager on each matched branch, so passing a MediaPlayer
     * throws ClassCastException.
     */
    public void startAudio(ChannelInfo channel, int index, Object playerManager) {
        if (channel instanceof IpcChannel) {
            LogUtil.d(TAG, "onAudioStart");
            audioController.startAudio(channel, (Device) sourceList.getItem(index), (VideoPlayerManager) playerManager);
        } else if (channel instanceof SingleChannel || channel instanceof MultiChannel) {
            audioController.startAudio(channel, device, (VideoPlayerManager) playerManager);
        } else if (channel instanceof CloudChannel) {
            // For cloud and SD, STARTED is reported before the audio track is opened.
            mediaStateListener.onAudioStateChanged(channel, MediaState.STARTED);
            startCloudAudio(device.getDeviceId(), (VideoPlayerManager) playerManager);
        } else if (channel instanceof SdChannel) {
            mediaStateListener.onAudioStateChanged(channel, MediaState.STARTED);

            // SD audio plays as mono 16-bit PCM at the device's sample rate. The registry's SD
            // audio callback is registered with the SDK dispatcher under the device id, and then
            // receiving starts.
            AudioControlManager.get().startAudioTrack(device.getAudioTrackSampleRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            SdkManager.get().cbDispatcher().audioDispatcher().register(device.getDeviceId(), VideoRegistry.getInstance().getAudioDataCallback(Category.SDCARD_VIDEO, device.getDeviceId()));
            audioController.startAudioReceiving(Category.SDCARD_VIDEO, device.getDeviceId(), (VideoPlayerManager) playerManager);
        }
    }

    /**
     * Mirrors startAudio. The cloud branch drops the playback's audio receiver. The SD branch
     * removes every dispatcher callback for the device, not only the one startAudio added.
     */
    public void stopAudio(ChannelInfo channel, int index, Object playerManager, boolean isStopDevice, boolean isStopFile) {
        if (channel instanceof IpcChannel) {
            LogUtil.d(TAG, "onAudioStop");
            audioController.stopAudio(channel, (Device) sourceList.getItem(index), (VideoPlayerManager) playerManager, isStopDevice, isStopFile);
        } else if (channel instanceof SingleChannel || channel instanceof MultiChannel) {
            audioController.stopAudio(channel, device, (VideoPlayerManager) playerManager, isStopDevice, isStopFile);
        } else if (channel instanceof CloudChannel) {
            playback.setAudioReceiver(null);
            audioController.stopAudioPlayback(Category.CLOUD_VIDEO, device.getDeviceId(), channel, (VideoPlayerManager) playerManager);
        } else if (channel instanceof SdChannel) {
            SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(device.getDeviceId());
            audioController.stopAudioPlayback(Category.SDCARD_VIDEO, device.getDeviceId(), channel, (VideoPlayerManager) playerManager);
        }
    }

    public void setPlayerConfig(AudioRecordCallback audioRecordListener) {
        // Only hands the record callback to the audio controller.
        audioController.setRecordCallback(audioRecordListener);
    }

    public void startRecord(ChannelInfo channel, boolean isAudioRecord, boolean isVideoRecord, String path, VideoPlayerManager playerManager) {
        playerController.startRecord(channel, isAudioRecord, isVideoRecord, path, playerManager);
    }

    public void startRecordWithFlag(ChannelInfo channel, boolean isAudioRecord, boolean isVideoRecord, String path, VideoPlayerManager playerManager, boolean check) {
        playerController.startRecordWithFlag(channel, isAudioRecord, isVideoRecord, path, playerManager, check);
    }

    public void startFileWriting(ChannelInfo channel, String path, VideoPlayerManager playerManager) {
        playerController.startFileWriting(channel, path, playerManager);
    }

    /**
     * Stored here and forwarded to both controllers, so it must be called after initialize has
     * created them.
     */
    public void setOnMediaStateChangedListener(MediaStateListener mediaStateListener) {
        this.mediaStateListener = mediaStateListener;
        playerController.setOnMediaStateChangedListener(mediaStateListener);
        audioController.setOnMediaStateChangedListener(mediaStateListener);
    }

    public void bindView(FisheyeRenderer fisheyeRenderer) {
        playerController.setFisheyeRenderer(fisheyeRenderer);

    }

    public Bitmap captureFrame(VideoPlayerManager videoPlayerManager) {
        return playerController.captureFrame(videoPlayerManager);
    }

    /**
     * There is no talk path for cloud or SD channels.
     */
    public void startTalk(ChannelInfo channel, int index, Object playerManager) {
        if (channel instanceof IpcChannel) {
            Device device = (Device) sourceList.getItem(index);
            audioController.startTalk(channel, device, (VideoPlayerManager) playerManager);
        } else if (channel instanceof SingleChannel || channel instanceof MultiChannel) {
            audioController.startTalk(channel, device, (VideoPlayerManager) playerManager);
        }
    }

    public void setStorageType(CloudRecordStorageType type) {
        this.type = type;

    }

    public void setPlayback(CloudRecordPlayback playback) {
        this.playback = playback;

    }

    /**
     * Needs setDevice, setPlayback and the state listener first. Cloud video always uses channel
     * 0, and the item at index must be a CloudRecordPlayInfo.
     */
    public void startCloudVideo(ChannelInfo channel, int index, VideoPlayerManager videoPlayerManager) {
        videoPlayerManager.setDeviceIdAndRefresh(true, device.getDeviceId());
        videoPlayerManager.setChannels(new int[]{0});
        CloudRecordPlayInfo source = (CloudRecordPlayInfo) sourceList.getItem(index);
        mediaStateListener.onVideoStateChanged(channel, MediaState.STARTED);
        AudioTrackExtendData dataType = device.getAudioTrackExtendData();

        // The player is registered before the stream starts, and the receiver below looks its
        // callback up under the same category and device id. Without extended track data the audio
        // defaults are 8000 Hz, 1 channel and 16 bits.
        VideoRegistry.getInstance().registerPlayer(
                ContextUtil.get().getContext(), Category.CLOUD_VIDEO, device.getDeviceId(), new int[]{0},
                dataType != null ? dataType.getSampleRate() : 8000,
                dataType != null ? dataType.getChannelNum() : 1,
                dataType != null ? dataType.getSampleBit() : 16,
                DeviceHelper.isFishDevice(device),
                DeviceHelper.isDvrOrNvr(device),
                videoPlayerManager
        );


        playerController.startCloudPlayback(channel, playback, type, source, new CloudRecordPlayback.RawLiveVideoReceiver() {
                    @Override
                    public void onReceive(int ch_no, int code, long time_stamp, boolean is_key_frame, byte[] data) {
                        LogUtil.d("cloud-test-time", "onReceive : format = " + code + ",time = " + System.currentTimeMillis() + "; timeStamp:" + time_stamp + ";isKeyFrame :" + is_key_frame + ";len : " + data.length);
                        AvData avData = new AvData();
                        avData.setCh_no(ch_no);
                        avData.setData(data);
                        avData.setData_type(DataType.VIDEO_DATA);
                        avData.setKey_frame(is_key_frame ? 1 : 0);
                        avData.setSize(data.length);
                        // The long timestamp is narrowed to int, which keeps its low 32 bits.
                        avData.setTime_stamp((int) time_stamp);
                        avData.setData_code(DataCode.getDataCode(code));
                        //自己去创建出AvData对象，放进数据
                        OnVideoDataCallback callback = VideoRegistry.getInstance().getVideoDataCallback(Category.CLOUD_VIDEO, device.getDeviceId());
                        if (callback != null) {

                            callback.onRecieve(device.getDeviceId(), MsgType.video_stream, avData);
                        }
                    }

                    @Override
                    public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {
                        // The end of playback is forwarded only when the playback supplies a
                        // listener.
                        if (onCloudRecordPlaybackStateListener != null) {
                            onCloudRecordPlaybackStateListener.onPlaybackEnd();
                        }
                    }
                }
                , null
        );

        if (videoPlayerManager != null) {
            videoPlayerManager.extendFrameTimeout();
        }
    }

    /**
     * Opens the audio track and starts receiving before the receiver is installed on the playback,
     * so frames arrive only after both are ready. Each frame is wrapped as AvData and sent to the
     * registry's cloud audio callback, or dropped when none is found. The lookup uses the device
     * field's id, not the deviceId argument.
     */
    public void startCloudAudio(String deviceId, VideoPlayerManager videoPlayerManager) {
        AudioControlManager.get().startAudioTrack(device.getAudioTrackSampleRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioController.startAudioReceiving(Category.CLOUD_VIDEO, deviceId, videoPlayerManager);
        CloudRecordPlayback.LiveAudioReceiver liveAudioReceiver = new CloudRecordPlayback.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                AvData avData = new AvData();
                avData.setData(data);
                avData.setSize(data.length);
                avData.setData_type(DataType.AUDIO_DATA);
                OnAudioDataCallback callback = VideoRegistry.getInstance().getAudioDataCallback(Category.CLOUD_VIDEO, device.getDeviceId());
                if (callback != null) {

                    callback.onRecieve(device.getDeviceId(), MsgType.audio_stream, avData);
                }
            }
        };
        playback.setAudioReceiver(liveAudioReceiver);

    }

    public void closeAudioProcessing() {
        AudioControlManager.get().closeApm();
    }

    public void startIpcVideo(ChannelInfo channel, int index, VideoPlayerManager videoPlayerManager, PlayerController.PlayOptions options) {
        mDeviceCache.setAppStartLogCachePut("ContentController  startVideo startIPCVideo  startIPCVideo");
        LogUtil.d(TAG, "onStart");
        // The IPC device comes from the list item at index. Its id is set on the manager before
        // the controller starts, with options carrying any requested quality.
        Device device = (Device) sourceList.getItem(index);
        videoPlayerManager.setDeviceId(device.getDeviceId());
        videoPlayerManager.setDeviceIdAndRefresh(true, device.getDeviceId());
        playerController.startIpcPlayback(channel, device, videoPlayerManager, options);
    }

    public void startChannelVideo(ChannelInfo channel, int index, VideoPlayerManager videoPlayerManager) {
        LogUtil.d(TAG, "ChannelPlayer onStarting");
        applyChannelIds(channel, videoPlayerManager);
        videoPlayerManager.setDeviceIdAndRefresh(true, device.getDeviceId());
        // Passes the list's SourceType, which is null until setSourceType has been called on the
        // list.
        playerController.startChannelPlayback(channel, device, sourceList.getSourceType(), videoPlayerManager);
    }

    /**
     * Flattens the grid row by row, so ids[row][col] lands at row * columnCount + col. For a 2x3
     * grid, i = 4 gives x = 1 and y = 1, so list[4] = ids[1][1]. Each row must hold at least
     * columnCount entries.
     */
    public static int[] flattenIds(int[][] ids, int rowCount, int columnCount) {
        int[] list = new int[rowCount * columnCount];
        for (int i = 0; i < list.length; i++) {
            int x = i / columnCount;
            int y = i % columnCount;
            list[i] = ids[x][y];
        }
        return list;
    }


    /**
     * A MultiChannel id is an int[][] grid. Only a 1x1 grid is passed on, as its single id; any
     * larger grid shows channel 0. The grid needs at least one row, since ids[0] is read. Other
     * channels hold an int[] that is used as is.
     */
    public void applyChannelIds(ChannelInfo channel, VideoPlayerManager videoPlayerManager) {
        if (channel instanceof MultiChannel) {
            int[][] ids = (int[][]) channel.getUniqueId();
            int xCount = ids.length;
            int yCount = ids[0].length;
            if (xCount == 1 && yCount == 1) {
                videoPlayerManager.setChannels(flattenIds(ids, xCount, yCount));
            } else {
                videoPlayerManager.setChannels(new int[]{0});
            }
        } else {
            videoPlayerManager.setChannels((int[]) channel.getUniqueId());
        }
    }


    /**
     * An IOException is logged and listeners are told the player is IDLE.
     */
    public void startMediaPlayer(ChannelInfo channel, int index, MediaPlayer mediaPlayer) {
        LogUtil.e("MediaPlayer", "onStarting");

        // The item must be a LocalSource, and only an IOException from starting is caught.
        LocalSource config = (LocalSource) sourceList.getItem(index);

        try {
            playerController.startMediaPlayback(channel, config, mediaPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("MediaPlayer", e.getMessage());
            mediaStateListener.onVideoStateChanged(channel, MediaState.IDLE);
        }
    }

    /**
     * Installs a new listener on the manager, replacing any earlier one; startVideoWithCallback
     * calls it before each start.
     */
    public void setPlayerStateListener(final ChannelInfo channel, final VideoPlayerManager videoPlayerManager) {
        OnPlayerStateChangeListener onPlayerStateChangeListener = new OnPlayerStateChangeListener() {
            @Override
            public void onVideoSizeChange(int width, int height, int rotationDegrees) {

            }

            @Override
            public void onVideoTimout() {
                // A frame timeout stops every stream on this manager before TIME_OUT is reported.
                videoPlayerManager.stopAll(true);
                playerController.getMediaStateListener().onVideoStateChanged(channel, MediaState.TIME_OUT);
            }

            @Override
            public void onVideoPlaying(int playing) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // The renderer reports from the decoding thread; the screens hear it on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> onVideoPlaying(playing));
                    return;
                }
                // RUNNING is reported whatever the value of playing, and then the optional source
                // callback hears of the channel.
                playerController.getMediaStateListener().onVideoStateChanged(channel, MediaState.RUNNING);
                if (sourceCallback != null) {
                    sourceCallback.onSourceChanged(channel);
                }
            }
        };
        videoPlayerManager.setOnPlayerStateChangeListener(onPlayerStateChangeListener);
    }

    public void startVideoWithCallback(final ChannelInfo channel, final int index, Object playerManager, PlayerController.PlayOptions option) {
        mDeviceCache.setAppStartLogCachePut("ContentController  startVideo  ");
        if (playerManager instanceof VideoPlayerManager) {
            final VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;
            // Observable.just with no scheduler emits synchronously on subscribe, so the branch
            // below runs on the caller's thread before this method returns. isProcessing is read
            // once, here.
            rx.Observable.just(Boolean.valueOf(videoPlayerManager.isProcessing())).subscribe(new rx.Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean isProcess) {
                    // A manager that is already processing is not restarted. Only RUNNING is
                    // reported, and the options, including any quality from setQuality, are not
                    // applied.
                    if (!isProcess) {
                        setPlayerStateListener(channel, videoPlayerManager);
                        if (channel instanceof IpcChannel) {
                            mDeviceCache.setAppStartLogCachePut("ContentController  startVideo startIPCVideo ");
                            startIpcVideo(channel, index, videoPlayerManager, option);
                        } else if (channel instanceof CloudChannel) {
                            mDeviceCache.setAppStartLogCachePut("ContentController  startVideo startCloudVideo ");
                            startCloudVideo(channel, index, videoPlayerManager);
                        } else if (channel instanceof SdChannel) {
                            mDeviceCache.setAppStartLogCachePut("ContentController  startVideo startSdVideo ");
                            startSdVideo(channel, index, videoPlayerManager);
                        } else if (channel instanceof SingleChannel || channel instanceof MultiChannel) {
                            mDeviceCache.setAppStartLogCachePut("ContentController  startVideo startChannelVideo ");
                            startChannelVideo(channel, index, videoPlayerManager);
                        }
                    } else {
                        mediaStateListener.onVideoStateChanged(channel, MediaState.RUNNING);
                    }
                }
            });
        } else if (playerManager instanceof MediaPlayer) {
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;
            startMediaPlayer(channel, index, mediaPlayer);
        }
    }


    public void setupMediaPlayer(ChannelInfo channel, int index, Object playerManager) {
        // Only a MediaPlayer is set up; a VideoPlayerManager is left untouched.
        if (playerManager instanceof VideoPlayerManager) {
            VideoPlayerManager videoPlayerManager = (VideoPlayerManager) playerManager;
        } else if (playerManager instanceof MediaPlayer) {
            MediaPlayer mediaPlayer = (MediaPlayer) playerManager;
            playerController.setupMediaPlayer(channel, index, mediaPlayer);
        }
    }

    /**
     * Starts the channel's video again with the given quality.
     */
    public void setQuality(ChannelInfo channel, int quality, Object playerManager) {
        PlayerController.PlayOptions options = new PlayerController.PlayOptions();
        options.setVideoQuality(quality);
        // The index comes from indexOfSource: IPC and cloud channels are found by id, and other
        // channel kinds get 0.
        startVideoWithCallback(channel, indexOfSource(channel), playerManager, options);
    }

    /**
     * Told which channel's video began playing, always on the main thread.
     */
    public interface SourceCallback {
        void onSourceChanged(ChannelInfo channel);
    }
}
