/*
 * Decodes video packets on one worker thread and, on request, records the decoded frames together
 * with queued audio through the native Decoder. Each packet reaches onDistributeAvData, which
 * configures the decoder from the packet's data code and puts the packet in a bounded input queue.
 * run() takes each packet, feeds it to the decoder, copies every finished frame into a heap buffer
 * and passes that buffer to the decoded-data callback. onStartRecord and onStopRecord switch
 * recording on and off. While recording is on, the worker writes each YUV frame under recordLock
 * and a second thread drains audioQueue into the same decoder. start() must come before packets
 * arrive, because packets are not queued while inputQueue is null. stopDecoding() ends the worker
 * with a marker packet, and run() then frees the buffers and the decoder.
 */
package video.decoder;

import android.content.Context;
import android.os.Environment;

import android.support.annotation.NonNull;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.callback.OnRecordCmdCallback;
import com.velravik.video.callback.OnRecordInitResultCallback;
import com.velravik.video.jni.Decoder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DecodeRecorder implements Runnable, DistributeCallback, OnRecordCmdCallback {

    /**
     * ensureBuffer never makes a fresh buffer smaller than this many bytes. For example, a
     * 5,000-byte packet still gets a 100,000-byte buffer, while growing an existing buffer
     * allocates exactly the requested size.
     */
    public static final int MIN_BUFFER_SIZE = 100 * 1000;

    public static final String TAG = DecodeRecorder.class.getSimpleName();

    public static final int DEFAULT_QUEUE_CAPACITY = 4;

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS",
            Locale.US);

    /**
     * Names each worker with the tag and a running counter, so the first executor's thread is
     * "DecodeRecorder#0" and the next one is "#1".
     */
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

    public Context              context;
    // 1.定义解码类型和数据类型
    public int          decodeType = -1;

    public int          channel;
    /**
     * This is the default format handed to the decoder and reported to the callback.
     * onDistributeAvData passes this field back into configure, so only setFormat changes it.
     */
    public int          format     = 2;
    /**
     * start() sets this flag and stopDecoding() does not clear it.
     */
    public volatile boolean      started      = false;
    /**
     * start() reads this flag, so it must be set before start() to change the queue size.
     */
    public boolean      largeQueue;
    public Decoder      decoder;
    /**
     * inputBuffer, decodeBuffer and yuvBuffer come from the decoder and must be freed through it.
     * frameBuffer is a heap copy that the callback receives and that is reused for later frames
     * while it is large enough, so its contents change after the callback returns.
     */
    public ByteBuffer   inputBuffer;
    public ByteBuffer   decodeBuffer;
    public ByteBuffer   frameBuffer;
    public ByteBuffer   yuvBuffer;
    public OnDecodedDataCallback
                         decodedDataCallback;
    /**
     * A value of -1 means no frame size is known yet, or the size was reset after a resolution
     * change. onStartRecord refuses to record in that state.
     */
    public int          width        = -1;
    public int          height       = -1;

    public boolean      recording    = false;
    /**
     * This offset is passed to decodeFrameToDirectBuffer and is reset to 0 whenever a new decode
     * buffer is allocated.
     */
    public int          frameOffset  = 0;

    /**
     * This is a heap copy of the YUV frame, because writeVideoData takes a byte array and array()
     * needs a heap-backed buffer.
     */
    public ByteBuffer   recordBuffer;
    public Thread       recordThread = null;
    public int          sampleRate   = 8000;
    public int          channels     = 1;
    public int          bitsPerSample= 16;
    /**
     * Holds the result of startRecordv. The worker writes video frames only while this equals 1,
     * and onStopRecord resets it to 0.
     */
    public int          recordHandle = 0;

    /**
     * Held while a packet is configured and queued and while stopDecoding clears the queue and
     * adds the marker, so those two steps never interleave.
     */
    public final Object lock         = new Object();
    /**
     * Guards recording, stopRecordv and every video or audio write. A write that starts after
     * onStopRecord releases this lock sees recording as false and does not reach the recorder.
     */
    private final Object recordLock  = new Object();
    /**
     * configure sets this flag when a decoder already exists, so the worker thread, not the
     * delivering thread, replaces the decoder before the next packet.
     */
    private volatile boolean decoderStale = false;

    public ExecutorService executor;
    public ArrayBlockingQueue<AvData> inputQueue;
    public ArrayBlockingQueue<AvData> audioQueue;

    public volatile boolean running;

    public AvData pendingData = null;
    /**
     * Wall-clock milliseconds of the last frame handed to the callback. It is updated only when a
     * callback is set.
     */
    public long lastFrameTime = 0;

    /**
     * Runs from run()'s finally block on the worker thread. The decoder-allocated buffers are
     * freed through the decoder before it is destroyed, so they are returned to the decoder that
     * allocated them.
     */
    private void releaseBuffers() {
        if (inputBuffer != null) {
            inputBuffer.rewind();
            decoder.freeDecodeBuffer(inputBuffer);
            inputBuffer = null;
        }

        if (decodeBuffer != null) {
            decodeBuffer.rewind();
            decoder.freeDecodeBuffer(decodeBuffer);
            decodeBuffer = null;
        }

        if (yuvBuffer != null) {
            decoder.freeDecodeBuffer(yuvBuffer);
            yuvBuffer = null;
        }


        if (frameBuffer != null) {
            frameBuffer = null;
            // Asks the VM to reclaim the dropped heap frame copy, which is at least
            // MIN_BUFFER_SIZE bytes.
            System.gc();
        }

        if (decoder != null) {
            decoder.destroy();
        }

        if (inputQueue != null) {
            inputQueue.clear();
        }

        if (decodeBuffer != null) {
            decodeBuffer.clear();
            decodeBuffer = null;
        }
    }

    public void setLargeQueue(boolean largeQueue) {
        this.largeQueue = largeQueue;
    }

    /**
     * Audio is kept only while recording and while the decoder reports itself usable. The local
     * copy guards against onStopRecord setting audioQueue to null between the check and the offer.
     */
    @Override
    public void onAudioDataReceive(String deviceId, MsgType msgType, AvData avData) {

        if (recording) {
            if (decoder != null && decoder.canUse()) {
                ArrayBlockingQueue<AvData> queue = audioQueue;
                if (queue != null) {
                    try {
                        // A zero timeout makes offer drop the packet when the 50-slot queue is
                        // full, rather than block the thread that delivers audio.
                        queue.offer(avData, 0, TimeUnit.MILLISECONDS);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Every packet reconfigures the decoder from its data code, which does nothing unless the type
     * changes. put blocks while the queue is full, so the delivering thread waits for the worker
     * while it holds lock.
     */
    @Override
    public void onDistributeAvData(String deviceId, AvData avData) {
        synchronized (lock) {
            configure(avData.getData_code()
                    .intVal(), format);
            if (inputQueue != null) {

                try {
                    inputQueue.put(avData);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static boolean isRecording(DecodeRecorder decodeRecorder) { return decodeRecorder.recording; }

    public static ArrayBlockingQueue getAudioQueue(DecodeRecorder decodeRecorder) {
        return decodeRecorder.audioQueue;
    }

    public static Decoder getDecoder(DecodeRecorder decodeRecorder) {
        return decodeRecorder.decoder;
    }

    /**
     * The 30 ms poll timeout makes the loop recheck recording at least that often, so the thread
     * leaves soon after onStopRecord. The audio bytes are passed to the decoder unchanged.
     */
    private void startAudioThread() {
        recordThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (isRecording(DecodeRecorder.this)) {
                    // The queue is read again on each pass because onStopRecord sets the field to
                    // null.
                    ArrayBlockingQueue queue = getAudioQueue(DecodeRecorder.this);
                    if (queue != null) {
                        try {
                            AvData pcm = (AvData) queue.poll(30,
                                    TimeUnit.MILLISECONDS);
                            if (pcm != null) {
                                if (getDecoder(DecodeRecorder.this) != null) {
                                    if (getDecoder(DecodeRecorder.this).canUse()) {
                                        synchronized (recordLock) {
                                        // The flag is checked again under recordLock so that no
                                        // audio write can follow stopRecordv.
                                        if (isRecording(DecodeRecorder.this)) {
                                            getDecoder(DecodeRecorder.this).writeAudioDatav(pcm.getData());
                                        }
                                        }
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        recordThread.start();
    }

    /**
     * Recording needs a frame that has already been decoded, so that width, height and yuvBuffer
     * are known. If recording is already on, the call only reports success.
     */
    @Override
    public void onStartRecord(String filePath, int recordType, OnRecordInitResultCallback callback) {
        // 4.收到视频开启录像命令
        if (recording == false) {

            ByteBuffer yuv = yuvBuffer;
            if (width == -1 || height == -1 || yuv == null) {
                if (callback != null) {
                    callback.onRecordInitFailure();
                }
                return;
            }

            audioQueue = new ArrayBlockingQueue<AvData>(50);

            if (decoder != null && decoder.canUse()) {
                recordHandle = decoder.startRecordv(filePath,
                        20,
                        sampleRate,
                        channels,
                        bitsPerSample, width, height);
                // The latest decoded frame is written at once, so the recording starts with a
                // picture. put advances yuv's position, and the rewind restores it for the worker.
                recordBuffer = ensureBuffer(recordBuffer, yuv.capacity(), true);
                recordBuffer.put(yuv);
                yuv.rewind();
                decoder.writeVideoData(recordBuffer.array());
                startAudioThread();
            } else {
                if (callback != null) {
                    callback.onRecordInitFailure();
                }
                return;
            }

            recording = true;
        }
        if (callback != null) {
            callback.onRecordInitSucess();
        }
    }

    @Override
    public void onStopRecord() {
        // 5.收到视频停止录像命令
        synchronized (recordLock) {
        // recording is cleared first and under recordLock, so the worker and the audio thread stop
        // writing before stopRecordv runs. Setting audioQueue to null makes onAudioDataReceive
        // drop audio from then on.
        if (recording) {
            recording = false;
            audioQueue.clear();
            audioQueue = null;
            if (decoder != null && decoder.canUse()) {
                decoder.stopRecordv();
                recordThread = null;
            }
            if (recordBuffer != null) {
                recordBuffer = null;
            }
            recordHandle = 0;
        }
        }
    }

    /**
     * A zero value selects the default. For example, (0, 2, 0) gives 8000 Hz, 2 channels and 16
     * bits. The next onStartRecord uses these values.
     */
    public void setAudioParams(int sampleRate, int channels, int bitsPerSample) {
        this.sampleRate = sampleRate == 0 ?
                8000 : sampleRate;

        this.channels = channels == 0 ? 1 : channels;

        this.bitsPerSample = bitsPerSample == 0 ?
                16 : bitsPerSample;
    }

    /**
     * Packets still waiting are discarded. The marker put cannot block, because the queue was just
     * cleared under the same lock that every put takes. shutdown lets the worker reach the marker
     * and leave run() without being interrupted.
     */
    public void stopDecoding() {
        synchronized (lock) {
            if (inputQueue != null) {
                inputQueue.clear();
                try {
                    AvData dropData = new AvData();
                    dropData.setGentleInterrupt();
                    inputQueue.put(dropData);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void release() {
        // Only stops decoding. The worker frees the buffers and the decoder itself when it exits
        // run().
        stopDecoding();
    }

    /**
     * The decoder is created later, by the first configure call, and channel is passed back in
     * every callback.
     */
    public DecodeRecorder(Context context, int channel) {
        this.context = context;
        this.channel = channel;
    }

    /**
     * Handles one packet per loop pass and ends when it takes the marker packet. The finally block
     * releases every buffer and the decoder on this thread, also after an interruption.
     */
    @Override
    public void run() {
        try {
            while (isRunning()) {
                AvData avData = inputQueue.take();
                if (avData.isGentleInterrupt()) {
                    setRunning(false);
                    continue;
                }
                if (avData != null && decoder != null) {
                    // 1. 把收到的数据放入解码器buffer中
                    if (decoderStale || !decoder.canUse()) {
                        // The stale or unusable decoder is swapped here, between packets, so it is
                        // never replaced while it is decoding.
                        decoderStale = false;
                        releaseDecoder(decoder);
                        decoder = createDecoder(decodeType, format);
                    }
                    // The buffer grows to fit the packet. For example, a 150,000-byte packet on a
                    // 100,000-byte buffer frees the old buffer and allocates exactly 150,000
                    // bytes, while smaller packets reuse the buffer after a rewind.
                    inputBuffer = ensureBuffer(inputBuffer, avData.getSize(), false);
                    inputBuffer.put(avData.getData());
                    // 2. 开始解码
                    boolean needFlush = avData.getType() == 1;

                    // A type 1 packet is fed to a freshly created decoder, so decoding restarts
                    // from this packet.
                    if (needFlush) {

                        releaseDecoder(decoder);
                        decoder = createDecoder(decodeType, format);

                        if (!decoder.isFrameReady()) {

                            decoder.consumeNalUnitsFromDirectBuffer(inputBuffer,
                                    avData.getSize(),
                                    avData.getTime_stamp(),
                                    avData.getKey_frame() == 1 ? true : false);

                        }
                    } else {

                        decoder.consumeNalUnitsFromDirectBuffer(inputBuffer,
                                avData.getSize(),
                                avData.getTime_stamp(), avData.getKey_frame() == 1 ? true : false);

                    }
                    if (decoder.isFrameReady()) {
                        int w = decoder.getWidth();
                        int h = decoder.getHeight();

                        // The decoder has not reported a size yet, so no frame is read for this
                        // packet.
                        if (w == -1 || h == -1) {
                            continue;
                        }

                        // A size change after a known size frees everything through the old
                        // decoder, creates a new decoder, resets the size to -1 and drops this
                        // frame, so the following frames are handled at the new size. On the first
                        // size, only a stale yuvBuffer is freed so that it can be reallocated.
                        if (width != w || height != h) {
                            if (width != -1 && height != -1) {
                                if (inputBuffer != null) {
                                    inputBuffer.rewind();
                                    decoder.freeDecodeBuffer(inputBuffer);
                                    inputBuffer = null;
                                }

                                if (decodeBuffer != null) {
                                    decodeBuffer.rewind();
                                    decoder.freeDecodeBuffer(decodeBuffer);
                                    decodeBuffer = null;
                                }

                                if (yuvBuffer != null) {

                                    decoder.freeDecodeBuffer(yuvBuffer);
                                    yuvBuffer = null;
                                }

                                if (frameBuffer != null) {
                                    frameBuffer = null;
                                    System.gc();
                                }
                                releaseDecoder(decoder);
                                decoder = createDecoder(decodeType, format);
                                width = -1;
                                height = -1;
                                continue;
                            } else {
                                if (yuvBuffer != null) {
                                    decoder.freeDecodeBuffer(yuvBuffer);
                                    yuvBuffer = null;
                                }
                            }
                        }

                        // This runs on the first frame or after a reset. For a 1280x720 frame,
                        // width and height are stored and getOutputByteSize bytes are allocated.
                        // If the size is -1, decodeBuffer stays null and the next frame tries
                        // again.
                        if (decodeBuffer == null || (width != w || height != h)) {
                            width = w;
                            height = h;

                            int size = decoder.getOutputByteSize();
                            if (size == -1) {
                                continue;
                            } else {
                                decodeBuffer = decoder.allocDecodeBuffer(size);
                            }
                            frameOffset = 0;
                            decoder.changeResolution();
                        } else {
                            decodeBuffer.rewind();
                        }

                        if (yuvBuffer == null) {
                            // The buffer holds 1.5 bytes per pixel. For example, 1280x720 needs
                            // 1,382,400 bytes, while 160x120 needs 28,800 bytes, which
                            // ensureBuffer raises to 100,000.
                            yuvBuffer = ensureBuffer(yuvBuffer, (width * height * 3) / 2, false);
                        }

                        long pts = decoder.decodeFrameToDirectBuffer(decodeBuffer, frameOffset,
                                yuvBuffer, 0);
                        // A result of -1 means no frame was produced, so nothing is recorded or
                        // delivered.
                        if (pts == -1) {
                            continue;
                        }

                        synchronized (recordLock) {
                        if (recording) {
                            if (recordHandle == 1) {
                                recordBuffer = ensureBuffer(recordBuffer, yuvBuffer.capacity(),
                                        true);
                                recordBuffer.put(yuvBuffer);
                                yuvBuffer.rewind();
                                decoder.writeVideoData(recordBuffer.array());
                            }
                        }
                        }
                        // decodeBuffer is copied into the reused heap buffer. The callback
                        // receives that buffer with its position after the copied bytes.
                        frameBuffer = ensureBuffer(frameBuffer, decodeBuffer.capacity(), true);
                        frameBuffer.put(decodeBuffer);
                        if (decodedDataCallback != null) {
                            decodedDataCallback.onDecodedData(channel, avData.getTime_stamp(),
                                    decodeType,
                                    format, frameBuffer, width, height);
                            lastFrameTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            releaseBuffers();
        }
    }

    /**
     * Each call creates a new input queue of 4 slots, or 12 with largeQueue. The executor is
     * created when absent or shut down (after its worker has ended), and reused otherwise.
     */
    public void start() {
        started = true;
        // Waits up to one second for a worker stopped by stopDecoding() to leave run() before a
        // new worker is started.
        if (executor != null && executor.isShutdown()) {
            try {
                executor.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(THREAD_FACTORY);
        }
        if (largeQueue) {
            // The old queue and any packets left in it are dropped.
            inputQueue = new ArrayBlockingQueue(DEFAULT_QUEUE_CAPACITY * 3);
        } else {
            inputQueue = new ArrayBlockingQueue(DEFAULT_QUEUE_CAPACITY);
        }
        setRunning(true);
        executor.execute(this);
    }

    /**
     * Each call builds a new native decoder for the given type and applies the format to it. The
     * caller destroys the old decoder.
     */
    public Decoder createDecoder(int decodeType, int format) {
        Decoder decoder = new Decoder(context, decodeType);
        decoder.setFormat(format);
        return decoder;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Marks the decoder for recreation on the worker thread (or creates it when none exists) only
     * when the type or format differs from the current one, so repeated calls with the same values
     * do nothing.
     */
    public void configure(int decodeType, int format) {
        if (this.decodeType != decodeType || this.format != format) {
            this.decodeType = decodeType;
            this.format = format;
            if (decoder != null) {
                decoderStale = true;
            } else {
                decoder = createDecoder(this.decodeType, this.format);
            }
        }
    }

    public void releaseDecoder(Decoder decoder) {
        if (decoder != null) {
            decoder.destroy();
        }
    }

    public void setDecodedDataCallback(OnDecodedDataCallback callback) {
        this.decodedDataCallback = callback;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A java value of true gives a heap buffer, whose array() works; false gives a
     * decoder-allocated buffer, whose old instance is freed through the decoder before it grows.
     * Contents are not kept when the buffer grows, and a reused buffer is only rewound.
     */
    private ByteBuffer ensureBuffer(ByteBuffer buffer, int capacity, boolean java) {
        if (buffer == null) {
            int size = capacity < MIN_BUFFER_SIZE ? MIN_BUFFER_SIZE : capacity;
            buffer = java ? ByteBuffer.allocate(size) : decoder.allocDecodeBuffer(size);
        } else if (buffer.capacity() < capacity) {
            if (java) {
                buffer = ByteBuffer.allocate(capacity);
            } else {
                if (decoder != null) {
                    decoder.freeDecodeBuffer(buffer);
                }
                buffer = decoder.allocDecodeBuffer(capacity);
            }
        } else {
            buffer.rewind();
        }
        return buffer;
    }

    public static void writeLog(String data) {
        // Appends one line to a fixed file under external storage and creates the file if it is
        // missing. An I/O failure is printed and otherwise ignored.
        String path = Environment.getExternalStorageDirectory() + File.separator + "ExampleVendor"
                + File.separator + "ExampleApp" + File.separator + "pluginDecode.log";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter out = null;
        try {
            out = new FileWriter(path, true);
            out.append(data);
            out.append("\n");
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
