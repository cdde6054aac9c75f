/*
 * Decodes HEVC packets with the platform MediaCodec on one worker thread and passes each output
 * buffer to the decoded-data callback. configureCodec creates and starts the codec, and start()
 * creates the input queue and submits the worker. onDistributeAvData queues packets and blocks
 * while the queue is full. run() copies each packet into a codec input buffer and then drains
 * whatever output is ready. stop() ends the worker with a marker packet, and release() also waits
 * for the worker and frees the codec.
 */
package video.decoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnDecodedDataCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HevcDecoder implements Runnable, DistributeCallback {
    /**
     * The queue has 4 slots, or 12 when largeQueue is set before start().
     */
    public static final int DEFAULT_CAPACITY = 4;
    public MediaCodec codec;
    public ExecutorService executor;
    /**
     * This reuses DecodeRecorder's simple name, so these worker threads are also named
     * "DecodeRecorder#n".
     */
    public static final String TAG = DecodeRecorder.class.getSimpleName();
    public Context context;
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        public AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, getTag() + "#" + counter.getAndIncrement());
        }
    };

    public static String getTag() {
        return TAG;
    }

    public int channel;
    public boolean largeQueue;
    /**
     * start() sets this flag and stop() does not clear it.
     */
    public volatile boolean      started      = false;
    public ArrayBlockingQueue<AvData> inputQueue;

    public volatile boolean      running;


    /**
     * Held while a packet is queued and while stop() clears the queue and adds the marker, so the
     * two never interleave.
     */
    public final Object lock         = new Object();

    public OnDecodedDataCallback decodedDataCallback;

    @Override
    public void release() {
        // The worker is stopped and waited for, so it no longer uses the codec released here.
        stop();
        awaitWorker();
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

    /**
     * run() drops packets while codec is null, so this must run before start(). The 1920x1080, 2.5
     * Mbit/s and 20 fps values are configuration hints, and output is requested as planar YUV
     * 4:2:0. MediaCodec requires start() to follow configure().
     */
    @SuppressLint("NewApi")
    public void configureCodec() {
        // createDecoderByType throws IOException when no HEVC decoder can be created. In that case
        // the exception is printed and codec stays null.
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 1920, 1080);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 2500000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            codec.configure(format, null, null, 0);

            codec.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isStarted() {
        return started;
    }

    /** Waits (up to a second) for the worker of a shut-down executor to leave run(). */
    private void awaitWorker() {
        if (executor != null && executor.isShutdown()) {
            try {
                executor.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates a new queue, which drops packets left in the old one. The executor is
     * reused unless it has been shut down, and awaitWorker first gives a stopped worker time to
     * finish.
     */
    public void start() {
        started = true;
        awaitWorker();
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(THREAD_FACTORY);
        }
        if ( largeQueue ) {
            inputQueue = new ArrayBlockingQueue(DEFAULT_CAPACITY * 3);
        } else {
            inputQueue = new ArrayBlockingQueue(DEFAULT_CAPACITY);
        }
        setRunning(true);
        executor.execute(this);
    }

    /**
     * The marker put cannot block, because the queue was just cleared under the lock that every
     * put takes. shutdown lets the worker reach the marker without being interrupted.
     */
    public void stop() {
        synchronized (lock) {
            if (inputQueue != null) {
                inputQueue.clear();
                try {
                    AvData dropData = new AvData();
                    dropData.setGentleInterrupt();
                    inputQueue.put( dropData );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if ( executor != null ){
            executor.shutdown();
        }

    }

    /**
     * No per-packet configuration happens here, because the codec type is fixed when it is
     * created.
     */
    @Override
    public void onDistributeAvData(String deviceId, AvData avData) {
        synchronized (lock) {
            if (inputQueue != null) {

                try {
                    inputQueue.put(avData);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void run() {
        // A single BufferInfo is reused for every dequeueOutputBuffer call.
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (isRunning()) {
            try {

                AvData avData = inputQueue.take();
                // The marker ends the loop.
                if (avData.isGentleInterrupt()) {
                    setRunning(false);
                    continue;
                }
                if (avData != null && codec != null) {
                    // 往输入队列中加入数据
                    int inputIndex = codec.dequeueInputBuffer(0);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                        if (inputBuffer == null) {
                            continue;
                        }
                        // clear resets position and limit so that the packet is copied from the
                        // start of the codec's buffer.
                        inputBuffer.clear();
                        inputBuffer.put(avData.getData(), 0, avData.getSize());
                        // The presentation time passed is the current wall-clock time in
                        // milliseconds, not the packet's timestamp.
                        codec.queueInputBuffer(inputIndex, 0, avData.getSize(), System.currentTimeMillis(), 0);
                    }
                    // A zero timeout polls, so every output buffer that is ready now is drained.
                    // Output that is not ready yet waits for the next packet.
                    int outputIndex = codec.dequeueOutputBuffer(info, 0);
                    // Format-change and buffers-changed results keep the loop going. Any other
                    // negative result, such as no output being ready yet, ends it.
                    while (outputIndex >= 0
                            || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                            || outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        if (outputIndex >= 0) {
                            ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);

                            //TODO 从codec中回调播放
                            if (decodedDataCallback != null) {
                                // Format is fixed at 2; dimensions come from the output format. The buffer
                                // belongs to the codec and stays valid only until
                                // releaseOutputBuffer, so the callback must be done with it before
                                // returning.
                                MediaFormat outputFormat = codec.getOutputFormat();
                                // The callback receives the timestamp of the packet fed in this
                                // pass.
                                decodedDataCallback.onDecodedData( channel, avData.getTime_stamp(),
                                        DataCode.H265.intVal(),
                                        2,
                                        outputBuffer,
                                        outputFormat.getInteger(MediaFormat.KEY_WIDTH),
                                        outputFormat.getInteger(MediaFormat.KEY_HEIGHT) );
                            }


                            // false releases the buffer back to the codec without rendering it,
                            // since no output surface was configured.
                            codec.releaseOutputBuffer(outputIndex, false);
                        }
                        outputIndex = codec.dequeueOutputBuffer(info, 0);
                    }
                }
            } catch (InterruptedException e) {
                // An interruption is printed, and the loop continues for as long as running stays
                // true.
                e.printStackTrace();
            }
        }
    }

    public void setDecodedDataCallback(OnDecodedDataCallback callback) {
        this.decodedDataCallback = callback;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

}
