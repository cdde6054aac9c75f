/*
 * Wraps one native cloud-record playback session and relays its events to Java listeners. The
 * session field holds a native handle, with zero meaning none: playByVideoRaw, writeDataBytes,
 * stop and uninit return early while it is zero, and uninit sets it back to zero after releasing.
 * Decoded frames leave through the receivers passed to playByVideoRaw. Error, end and time events
 * arrive through the private callback methods, which look up listeners held mostly through weak
 * references.
 */
package com.velravik.video.jni;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlayedTimeCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 云录像播放类
 */

public class CloudPlayback {
    /**
     * Zero means no live native session; in Java only uninit writes it, resetting it to zero.
     */
    public long session;
    /**
     * Weakly held, so a collected callback silently stops receiving time updates; replaced by
     * setOnCloudRecordPlayedTimeCallback.
     */
    public WeakReference<OnCloudRecordPlayedTimeCallback> weakRefPlayedTimeCallback;
    public WeakReference<OnCloudRecordPlaybackStateListener> weakRefStateListener;
    public WeakReference<ErrorListener> weakRefErrorListener;
    /**
     * Strongly held, unlike weakRefStateListener, so this listener stays reachable;
     * nativePlaybackEnd notifies it after the weak one.
     */
    public OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener;

    static {
        System.loadLibrary("danalecloudplay");
    }

    public boolean init(int loop) {
        return this.nativeInit(loop);
    }

    public int playByVideoRaw(boolean isFirstIFrame, VideoRawReceiver receiver, AudioReceiver audioReceiver) {
        // Returns -1 without calling native code when there is no session or either receiver is
        // null; otherwise returns the native result unchanged.
        return session == 0 || receiver == null || audioReceiver == null ? -1 : this.nativePlayByVideoRaw(isFirstIFrame, receiver, audioReceiver);
    }

    public boolean writeDataBytes(String type, int channel, int len, byte[] data, int index, boolean isfirstiframe, boolean isLastFrame) {
        // True only when a session exists, data is non-null and the native write returns 0. The
        // native write is synchronized on this object, as is nativeStop, so the two never overlap.
        return session != 0 && data != null && this.nativeWriteBytes(type, channel, len, data, index, isfirstiframe, isLastFrame) == 0;
    }

    public void pause() {
        this.nativePause();
    }

    public void resume() {
        this.nativeResume();
    }

    /**
     * Notifies the error listener only if one was set and has not been collected; passing null to
     * setOnErrorListener therefore disables it.
     */
    private void nativeErrorCallBack() {
        if (this.weakRefErrorListener != null) {
            ErrorListener errorListener = this.weakRefErrorListener.get();
            if (errorListener != null) {
                errorListener.onError(this);
            }
        }

    }

    public void stop() {
        if (session == 0) {
            return;
        }
        this.nativeStop();
    }

    /**
     * Returns -1 when already released. Otherwise it clears session after the native release,
     * whatever that returns, so a second uninit, stop or write becomes a no-op.
     */
    public int uninit() {
        if (session == 0) {
            return -1;
        } else {
            int ret = this.nativeUninit();
            session = 0;
            return ret;
        }
    }

    public void setOnErrorListener(CloudPlayback.ErrorListener listener) {
        this.weakRefErrorListener = new WeakReference<>(listener);
    }

    private void nativePlaybackEnd() {
        if (this.weakRefStateListener != null) {
            OnCloudRecordPlaybackStateListener listener = this.weakRefStateListener.get();
            if (listener != null) {
                listener.onPlaybackEnd();
            }
        }
        if (onCloudRecordPlaybackStateListener != null) {
            onCloudRecordPlaybackStateListener.onPlaybackEnd();
        }
    }

    public void setOnPlaybackStateListener(OnCloudRecordPlaybackStateListener listener) {
        this.weakRefStateListener = new WeakReference<>(listener);
    }

    public void setOnCloudRecordPlaybackStateListener(OnCloudRecordPlaybackStateListener listener) {
        this.onCloudRecordPlaybackStateListener = listener;
    }

    private void nativeOnTimeChange(long millisecondTime) {
        if (this.weakRefPlayedTimeCallback != null) {
            OnCloudRecordPlayedTimeCallback callback = this.weakRefPlayedTimeCallback.get();
            if (callback != null) {
                callback.onMillisecondTimeChanged(millisecondTime);
            }
        }

    }

    public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback) {
        this.weakRefPlayedTimeCallback = new WeakReference<>(callback);
    }

    private native boolean nativeInit(int loop);

    private synchronized native int nativeWriteBytes(String type, int channel, int len, byte[] data, int index, boolean isFirstIFrame, boolean isLastFrame);

    private native int nativePlayByVideoRaw(boolean isFirstIFrame, VideoRawReceiver receiver, AudioReceiver audioReceiver);

    private native void nativePause();

    private native void nativeResume();

    private synchronized native void nativeStop();

    private native int nativeUninit();

    public static class RecordFrameData {
        public int channel;
        public int format;
        public long timeStamp;
        public boolean isKeyFrame;
        public byte[] data;

        @Override
        public String toString() {
            // Reads data.length, so data must be non-null before this is called.
            return "RecordFrameData: channel = " + channel + "; format = " + format + "; timeStamp = " + this.timeStamp + "; isKeyFrame = " + this.isKeyFrame + "; data.size = " + this.data.length;
        }
    }

    public interface ErrorListener {
        void onError(CloudPlayback player);
    }

    public interface OnPlaybackEndListener {
        void onPlaybackEnd(CloudPlayback player);
    }

    public interface AudioReceiver {
        void onReceiveAudio(byte[] audiodata);
    }

    public interface VideoRawReceiver extends Serializable {
        void onReceive(int channel, int format, long timestamp, boolean isKeyFrame, byte[] data);
    }
}
