package com.velravik.sdk.cloud.player;

import android.text.TextUtils;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.constant.cloud.RecordStoreSite;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.jni.CloudPlayback;

import java.io.IOException;

import cloud.garmetra.Downloader;

/**
 * 云录像播放。录像文件从云存储下载（Downloader），一块块写进播放器（jni CloudPlayback），播放器解出的视频帧和
 * 声音交给调用者的 RawLiveVideoReceiver / LiveAudioReceiver。
 * 一个实例同一时间只放一段录像；重新播放前先 stop。
 * <p>
 * 结束的通知：播放器放完最后一帧时先调 receiver.onReceiveEnd(stateListener)，再调
 * stateListener.onPlaybackEnd()；下载或播放器出错时 stateListener.onPlaybackError()。
 * 抓图方式（playVideoToCatchPic...）不放声音，出错时调 listener.onObtainFailed(录像 id)。
 */
public class CloudRecordPlayback {
    public static final String TAG = "CloudRecordPlayback";

    public CloudPlayback player;
    public volatile LiveAudioReceiver audioReceiver;
    public volatile boolean stopped = true;

    public interface RawLiveVideoReceiver {
        void onReceive(int channel, int dataCode, long timestamp, boolean keyFrame, byte[] data);

        /**
         * 录像的帧已经全部收到（播放器放完了最后一帧）
         */
        void onReceiveEnd(OnCloudRecordPlaybackStateListener listener);
    }

    public interface LiveAudioReceiver {
        void onReceiveAudio(byte[] data);
    }

    public CloudRecordPlayback() {
    }

    /**
     * 推送消息带着可以直接下载的录像：有录像、有存放位置和路径
     */
    public static boolean isMsgLinkToRecord(PushMsg msg) {
        return msg != null && msg.isHasRecord() && msg.getRecordSite() != null
                && !TextUtils.isEmpty(msg.getRecordPath());
    }

    /**
     * 播放一段云录像。
     *
     * @param audioReceiver 可以为 null，之后再用 setAudioReceiver 给
     * @param loop          放完后从头再放
     */
    public synchronized void playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType storageType, CloudRecordPlayInfo playInfo,
                                                               RawLiveVideoReceiver receiver, LiveAudioReceiver audioReceiver,
                                                               final OnCloudRecordPlaybackStateListener stateListener, boolean loop) {
        this.audioReceiver = audioReceiver;
        String url = buildUrl(playInfo);
        if (storageType == null || receiver == null || url == null || !startPlayer(receiver, stateListener, null, null, loop)) {
            if (stateListener != null) {
                stateListener.onPlaybackError();
            }
            return;
        }
        startDownload(url, storageType, playInfo.getChannel(), stateListener, null, null);
    }

    /**
     * 抓图：放一段云录像，只要视频帧，帧交给 receiver。
     *
     * @return 没能开始（参数不对、播放器起不来）时为 false
     */
    public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType storageType, CloudRecordPlayInfo playInfo,
                                                                         RawLiveVideoReceiver receiver, OnCloudRecordObtainFramesListener listener) {
        this.audioReceiver = null;
        String url = buildUrl(playInfo);
        if (storageType == null || receiver == null || url == null || !startPlayer(receiver, null, listener, playInfo.getId(), false)) {
            return false;
        }
        startDownload(url, storageType, playInfo.getChannel(), null, listener, playInfo.getId());
        return true;
    }

    /**
     * 抓图：放推送消息所带的录像
     *
     * @return 消息没带录像或播放器起不来时为 false
     */
    public synchronized boolean playVideoToCatchPicByPushMsg(CloudRecordStorageType storageType, PushMsg msg,
                                                             RawLiveVideoReceiver receiver, OnCloudRecordObtainFramesListener listener) {
        this.audioReceiver = null;
        if (!isMsgLinkToRecord(msg)) {
            return false;
        }
        String url = buildUrl(msg.getRecordPath(), null, hostOf(msg.getRecordSite()), null);
        if (storageType == null || receiver == null || url == null || !startPlayer(receiver, null, listener, msg.getPushId(), false)) {
            return false;
        }
        startDownload(url, storageType, msg.getChannel(), null, listener, msg.getPushId());
        return true;
    }

    public void setAudioReceiver(LiveAudioReceiver audioReceiver) {
        this.audioReceiver = audioReceiver;
    }

    public synchronized void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public synchronized void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * 停止播放，放掉播放器；还在下载的块不再写进去。可以重复调用。
     */
    public synchronized void stop() {
        stopped = true;
        if (player != null) {
            player.stop();
            player.uninit();
            player = null;
        }
    }

    /**
     * 先停掉上一段，再建一个播放器并让它开始出帧
     */
    private boolean startPlayer(final RawLiveVideoReceiver receiver, final OnCloudRecordPlaybackStateListener stateListener,
                                final OnCloudRecordObtainFramesListener framesListener, final String key, boolean loop) {
        stop();
        try {
            final CloudPlayback newPlayer = new CloudPlayback();
            if (!newPlayer.init(loop ? 1 : 0)) {
                return false;
            }
            newPlayer.setOnCloudRecordPlaybackStateListener(new OnCloudRecordPlaybackStateListener() {
                @Override
                public void onPlaybackEnd() {
                    receiver.onReceiveEnd(stateListener);
                    if (stateListener != null) {
                        stateListener.onPlaybackEnd();
                    }
                }

                @Override
                public void onPlaybackError() {
                    if (stateListener != null) {
                        stateListener.onPlaybackError();
                    }
                }
            });
            errorListener = new PlayerErrorListener(stateListener, framesListener, key);
            newPlayer.setOnErrorListener(errorListener);
            int ret = newPlayer.playByVideoRaw(true, new CloudPlayback.VideoRawReceiver() {
                @Override
                public void onReceive(int channel, int format, long timestamp, boolean isKeyFrame, byte[] data) {
                    receiver.onReceive(channel, format, timestamp, isKeyFrame, data);
                }
            }, new CloudPlayback.AudioReceiver() {
                @Override
                public void onReceiveAudio(byte[] audiodata) {
                    LiveAudioReceiver current = audioReceiver;
                    if (current != null) {
                        current.onReceiveAudio(audiodata);
                    }
                }
            });
            if (ret != 0) {
                newPlayer.uninit();
                return false;
            }
            player = newPlayer;
            stopped = false;
            return true;
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            // 没有云播放的本地库
            LogUtil.e(TAG, "cloud player unavailable: " + e);
            return false;
        }
    }

    /**
     * 用 Downloader 在后台下载录像，一块块写进播放器。最后一块带 isLastFrame。停下之后下到的块不再写。
     */
    private void startDownload(final String url, CloudRecordStorageType storageType, int channel,
                               final OnCloudRecordPlaybackStateListener stateListener,
                               final OnCloudRecordObtainFramesListener framesListener, final String key) {
        final CloudPlayback target = player;
        final boolean[] failed = new boolean[1];
        final Downloader.DownloadErrorListener onError = new Downloader.DownloadErrorListener() {
            @Override
            public void onDownloadError(Exception e) {
                if (!isStopped(target) && !failed[0]) {
                    failed[0] = true;
                    LogUtil.e(TAG, "download failed: " + e);
                    if (stateListener != null) {
                        stateListener.onPlaybackError();
                    }
                    if (framesListener != null) {
                        framesListener.onObtainFailed(key);
                    }
                }
            }

            @Override
            public void onDownFileNull() {
                onDownloadError(new IOException("empty record " + url));
            }
        };
        Downloader downloader = new Downloader(null, "", 0, key, false, storageType, channel, url, false);
        downloader.setOnDownloadDatasListener((sessionId, type, ch, length, data, index, isFirst, isLast) -> {
            boolean refused;
            synchronized (CloudRecordPlayback.this) {
                refused = !isStopped(target) && !failed[0] && !target.writeDataBytes(type, ch, length, data, index, isFirst, isLast);
            }
            if (refused) {
                onError.onDownloadError(new IOException("player refused record data at block " + index));
            }
        });
        downloader.setOnDownloadErrorListener(onError);
        downloader.start();
    }

    private boolean isStopped(CloudPlayback target) {
        return stopped || player != target;
    }

    /**
     * 录像的下载地址：有 url 时用它，否则由存放位置的主机（或平台给的 host，带 bucket 时加在前面）
     * 和路径拼成；签名加在查询串上。拼不出来时为 null。
     */
    public static String buildUrl(CloudRecordPlayInfo playInfo) {
        if (playInfo == null) {
            return null;
        }
        if (!TextUtils.isEmpty(playInfo.url)) {
            return playInfo.url;
        }
        String host = !TextUtils.isEmpty(playInfo.getHost()) ? playInfo.getHost() : hostOf(playInfo.getSite());
        String sign = playInfo.getSignInfo() == null ? null : playInfo.getSignInfo().getSign();
        return buildUrl(playInfo.getPath(), playInfo.getBucket(), host, sign);
    }

    private static String hostOf(RecordStoreSite site) {
        return site == null ? null : site.getHost();
    }

    private static String hostOf(com.velravik.sdk.platform.constant.v3.message.RecordStoreSite site) {
        return site == null ? null : site.getHost();
    }

    /**
     * path 可以是完整地址（http/https），也可以是去掉 "https://" 的 "主机/路径"，或只有路径
     * （以 / 开头，这时要有 host）
     */
    private static String buildUrl(String path, String bucket, String host, String sign) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            url = path;
        } else if (path.startsWith("/")) {
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            url = "https://" + (TextUtils.isEmpty(bucket) ? "" : bucket + ".") + host + path;
        } else {
            url = "https://" + path;
        }
        if (!TextUtils.isEmpty(sign)) {
            url = url + (url.contains("?") ? "&" : "?") + sign;
        }
        return url;
    }

    /**
     * 播放器报错时告诉状态监听者。CloudPlayback 只弱引用错误监听者，所以它由这里强引用着。
     */
    public PlayerErrorListener errorListener;

    public static class PlayerErrorListener implements CloudPlayback.ErrorListener {
        public final OnCloudRecordPlaybackStateListener stateListener;
        public final OnCloudRecordObtainFramesListener framesListener;
        public final String key;

        public PlayerErrorListener(OnCloudRecordPlaybackStateListener stateListener,
                                   OnCloudRecordObtainFramesListener framesListener, String key) {
            this.stateListener = stateListener;
            this.framesListener = framesListener;
            this.key = key;
        }

        @Override
        public void onError(CloudPlayback player) {
            if (stateListener != null) {
                stateListener.onPlaybackError();
            }
            if (framesListener != null) {
                framesListener.onObtainFailed(key);
            }
        }
    }
}
