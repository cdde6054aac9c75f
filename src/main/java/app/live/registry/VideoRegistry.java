package app.live.registry;

import android.content.Context;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.callback.OnRecordInitResultCallback;
import com.velravik.video.constant.Category;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import video.decoder.DecodeRecorder;
import video.player.view.VideoPlayerManager;

/**
 * Registry of the video sinks per stream (category + device id): the device, cloud or SD stream of
 * a device is handed to getVideoDataCallback / getCallback, decoded by one DecodeRecorder per
 * channel, and each decoded frame goes to the registered listener (a VideoPlayerManager or a
 * frame listener). The same decoders write the stream to a file between startRecording and
 * stopRecording. Audio of a stream goes to the callback set with registerAudioCallback (and into
 * a running recording).
 */
public class VideoRegistry {

    private static volatile VideoRegistry instance;

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private final Map<String, AudioForwarder> audioForwarders = new ConcurrentHashMap<>();

    public static VideoRegistry getInstance() {
        if (instance == null) {
            synchronized (VideoRegistry.class) {
                if (instance == null) {
                    instance = new VideoRegistry();
                }
            }
        }
        return instance;
    }

    /** 同 getInstance */
    public static VideoRegistry get() {
        return getInstance();
    }

    private static String key(Category category, String deviceId) {
        return category + "/" + deviceId;
    }

    /**
     * Registers (or replaces) the stream of deviceId in category: one decoder per channel, the
     * audio format for recordings, and the listener that gets every decoded frame.
     */
    public void register(Context context, Category category, String deviceId, int[] channels, int sampleRate,
                         int channelNum, int sampleBit, boolean isFishEye, boolean isDvrOrNvr,
                         OnFigureOutFrameListener listener) {
        Entry entry = new Entry(context, deviceId, channels, sampleRate, channelNum, sampleBit, isFishEye, listener);
        Entry old = entries.put(key(category, deviceId), entry);
        if (old != null) {
            old.release();
        }
    }

    public void registerPlayer(Context context, Category category, String deviceId, int[] channels, int sampleRate,
                               int channelNum, int sampleBit, boolean isFishEye, boolean isDvrOrNvr,
                               VideoPlayerManager player) {
        register(context, category, deviceId, channels, sampleRate, channelNum, sampleBit, isFishEye, isDvrOrNvr, player);
    }

    public void unregisterPlayer(Category category, String deviceId) {
        Entry entry = entries.remove(key(category, deviceId));
        if (entry != null) {
            entry.release();
        }
    }

    /**
     * null while nothing is registered for the stream; frames are then dropped by the caller.
     */
    public OnVideoDataCallback getVideoDataCallback(Category category, String deviceId) {
        return entries.get(key(category, deviceId));
    }

    /** 同 getVideoDataCallback */
    public OnVideoDataCallback getCallback(Category category, String deviceId) {
        return getVideoDataCallback(category, deviceId);
    }

    /**
     * The stream's audio entry point. It stays the same object for the stream, so it may be handed
     * to a dispatcher before registerAudioCallback sets (or changes) where the audio goes.
     */
    public OnAudioDataCallback getAudioDataCallback(Category category, String deviceId) {
        return audioForwarder(category, deviceId);
    }

    /**
     * Sets where the stream's audio goes; a null callback stops passing it on.
     */
    public void registerAudioCallback(Category category, String deviceId, int sampleRate, OnAudioDataCallback callback) {
        AudioForwarder forwarder = audioForwarder(category, deviceId);
        forwarder.target = callback;
        forwarder.sampleRate = sampleRate;
    }

    private AudioForwarder audioForwarder(Category category, String deviceId) {
        String key = key(category, deviceId);
        AudioForwarder forwarder = audioForwarders.get(key);
        if (forwarder == null) {
            synchronized (audioForwarders) {
                forwarder = audioForwarders.get(key);
                if (forwarder == null) {
                    forwarder = new AudioForwarder(category, deviceId);
                    audioForwarders.put(key, forwarder);
                }
            }
        }
        return forwarder;
    }

    /**
     * Starts writing the stream (its first channel) to filePath; a running recording goes on.
     */
    public void startRecording(String deviceId, String filePath, Category category) {
        Entry entry = entries.get(key(category, deviceId));
        if (entry != null) {
            entry.startRecording(filePath);
        }
    }

    public void stopRecording(String deviceId, Category category) {
        Entry entry = entries.get(key(category, deviceId));
        if (entry != null) {
            entry.stopRecording();
        }
    }

    /**
     * Frames of every stream of the device are dropped until resume.
     */
    public void pause(String deviceId) {
        for (Entry entry : entries.values()) {
            if (entry.deviceId.equals(deviceId)) {
                entry.paused = true;
            }
        }
    }

    public void resume(String deviceId) {
        for (Entry entry : entries.values()) {
            if (entry.deviceId.equals(deviceId)) {
                entry.paused = false;
            }
        }
    }

    private final class AudioForwarder implements OnAudioDataCallback {
        final Category category;
        final String deviceId;
        volatile OnAudioDataCallback target;
        volatile int sampleRate;

        AudioForwarder(Category category, String deviceId) {
            this.category = category;
            this.deviceId = deviceId;
        }

        @Override
        public void onRecieve(String devId, MsgType msgType, AvData avData) {
            Entry entry = entries.get(key(category, deviceId));
            if (entry != null) {
                if (entry.paused) {
                    return;
                }
                entry.onAudio(devId, msgType, avData);
            }
            OnAudioDataCallback current = target;
            if (current != null) {
                current.onRecieve(devId, msgType, avData);
            }
        }
    }

    private static final class Entry implements OnVideoDataCallback {
        final String deviceId;
        final int[] channels;
        final OnFigureOutFrameListener listener;
        final Map<Integer, DecodeRecorder> decoders = new HashMap<>();
        volatile boolean paused;
        volatile boolean released;

        /**
         * A fisheye view draws planar YUV 4:2:0 (VideoView.feedFrame), the others the decoded RGBA:
         * a fisheye stream gets a heap copy of the decoder's YUV picture.
         */
        Entry(Context context, final String deviceId, int[] channels, int sampleRate, int channelNum, int sampleBit,
              final boolean isFishEye, final OnFigureOutFrameListener listener) {
            this.deviceId = deviceId;
            this.channels = channels == null || channels.length == 0 ? new int[]{0} : channels;
            this.listener = listener;
            for (int channel : this.channels) {
                final DecodeRecorder decoder = new DecodeRecorder(context, channel);
                decoder.setAudioParams(sampleRate, channelNum, sampleBit);
                decoder.setDecodedDataCallback(new OnDecodedDataCallback() {
                    ByteBuffer yuv;

                    @Override
                    public void onDecodedData(int ch, int timeStamp, int dataCode, int format, ByteBuffer frame, int width, int height) {
                        if (listener != null && !released) {
                            frame.rewind();
                            if (isFishEye) {
                                ByteBuffer picture = decoder.yuvBuffer.duplicate();
                                picture.clear();
                                picture.limit(width * height * 3 / 2);
                                if (yuv == null || yuv.capacity() != picture.limit()) {
                                    yuv = ByteBuffer.allocate(picture.limit());
                                }
                                yuv.clear();
                                yuv.put(picture);
                                frame = yuv.rewind();
                            }
                            listener.onFigureOutFrame(deviceId, ch, format, timeStamp, frame,
                                    System.currentTimeMillis(), width, height);
                        }
                    }
                });
                decoder.start();
                decoders.put(channel, decoder);
            }
        }

        /**
         * A frame goes to the decoder of its channel; with a single channel every frame does.
         */
        private DecodeRecorder decoderFor(int channel) {
            DecodeRecorder decoder = decoders.get(channel);
            if (decoder == null && decoders.size() == 1) {
                decoder = decoders.values().iterator().next();
            }
            return decoder;
        }

        @Override
        public synchronized void onRecieve(String devId, MsgType msgType, AvData avData) {
            if (paused || released || avData == null || avData.getData() == null) {
                return;
            }
            DecodeRecorder decoder = decoderFor(avData.getCh_no());
            if (decoder != null) {
                decoder.onDistributeAvData(devId, avData);
            }
        }

        void onAudio(String devId, MsgType msgType, AvData avData) {
            DecodeRecorder decoder = decoders.get(channels[0]);
            if (decoder != null) {
                decoder.onAudioDataReceive(devId, msgType, avData);
            }
        }

        void startRecording(String filePath) {
            DecodeRecorder decoder = decoders.get(channels[0]);
            if (decoder != null && !DecodeRecorder.isRecording(decoder)) {
                // With a callback the recorder refuses to start before the first frame is decoded
                // (its size is needed); the next call tries again.
                decoder.onStartRecord(filePath, 0, new OnRecordInitResultCallback() {
                    @Override
                    public void onRecordInitSucess() {
                    }

                    @Override
                    public void onRecordInitFailure() {
                    }
                });
            }
        }

        void stopRecording() {
            for (DecodeRecorder decoder : decoders.values()) {
                decoder.onStopRecord();
            }
        }

        synchronized void release() {
            released = true;
            for (DecodeRecorder decoder : decoders.values()) {
                decoder.onStopRecord();
                decoder.release();
            }
            decoders.clear();
        }
    }
}
