/*
 * Produces one thumbnail for a cloud recording. run skips the work if a PNG for the task key (the
 * push id) already exists; otherwise it asks the frame obtainer for frames and waits on a one-shot
 * latch. Frames arrive through the obtainer callback and go to consumeFrame, which decodes until
 * one picture is ready, then saves it and broadcasts the key. release frees the decoder and
 * playback, removes the task from its manager, opens the latch so run returns, and stops the
 * timeout thread. Success, a failure callback, a frame for another key, too many unusable frames
 * or the 30-second timeout all end in release.
 */
package app.thumbnail.cloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.Decoder;

import app.thumbnail.BaseTask;
import app.thumbnail.ThumbFileHelper;
import cloud.jalderen.FrameObtainer;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * 云视频缩略图获取任务
 */
public class CloudThumbTask extends BaseTask<CloudThumbTask> implements OnCloudRecordObtainFramesListener {

    private static final String TAG = CloudThumbTask.class.getSimpleName();
    private static final String ACTION_UPDATE_THUMB = "com.velravik.video.ACTION_UPDATE_RECORD_THUMB";
    private static final String EXTRA_MSG_ID = "msg_id";

    private static final int WHAT_TIMEOUT = 1; //超时释放
    private static final int TIMEOUT_MS = 1000 * 30;
    /**
     * Unusable frames (format other than 1, or no picture ready yet) are counted, and the 101st
     * ends the task because the test is greater than 100.
     */
    private static final int MAX_EMPTY_FRAMES = 100;

    private int channel; //通道号
    private int lastFormat = -1;
    private int emptyFrameCount;

    private boolean running = false; //是否在运行
    /**
     * Stays true after release nulls the decoder, so a later frame does not get a new decoder and
     * takes the release path in consumeFrame instead.
     */
    private boolean decoderReady = false;

    private long startTime = -1;
    private Decoder decoder; //解码器
    private Context context;
    private PushMsg pushMsg;
    private String deviceId; //设备id
    private String cloudKey;
    private String currentKey; //回调返回的key值
    private CloudRecordStorageType storageType; //云存储类型
    private CloudRecordPlayback playback; //云视频播放类
    private FrameObtainer recordManager; //云视频取帧工具类
    /**
     * A HandlerThread can be started only once and the latch opens only once, so each instance can
     * be run a single time.
     */
    private HandlerThread timeoutThread = new HandlerThread("timeOut"); //超时子线程
    private Handler timeoutHandler = null;
    private CountDownLatch finished = new CountDownLatch(1);

    public CloudThumbTask(Context context, CloudRecordStorageType storageType, String deviceId, String cloudKey, int channel, PushMsg pushMsg) {
        super();
        // The push id becomes the key used for equality in the manager, for the frame request, and
        // as the thumbnail file name.
        setKey(pushMsg.getPushId());
        this.storageType = storageType;
        this.pushMsg = pushMsg;
        this.deviceId = deviceId;
        this.cloudKey = cloudKey;
        this.channel = channel;
        this.emptyFrameCount = 0;
        this.recordManager = new FrameObtainer();
        this.context = context;

    }

    /**
     * Clearing the running flag lets the manager accept a fresh task with the same key.
     */
    @Override
    public void onObtainFailed(String cloudKey) {
        release();
        running = false;
    }

    /**
         * 取帧回调
         * @param cloudKey 视频key值
         * @param recordFrameData 视频帧数据
         */
    @Override
    public boolean onObtainFrameDatasCallback(String cloudKey, CloudPlayback.RecordFrameData recordFrameData) {
        currentKey = cloudKey;
        // Returns true whenever the task has been ended and false while it still wants frames; a
        // frame for another key ends this task.
        if (cloudKey.equals(getKey())) {
            // 如果返回一致，就去解
            if (recordFrameData != null) {
                return consumeFrame(
                        recordFrameData.channel,
                        recordFrameData.format,
                        recordFrameData.timeStamp,
                        recordFrameData.isKeyFrame,
                        recordFrameData.data);
            }
        } else {
            // 如果不一致就释放掉。
            this.release();
            this.running = false;
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        running = true;
        // An existing thumbnail ends the task at once. run returns before the latch wait and no
        // release is needed, because nothing has been opened yet.
        if (!isThumbMissing(deviceId, getKey(), false)) {
            getManager().removeTask(this);
            this.running = false;
            return;
        }

        if (recordManager == null) {
            getManager().removeTask(this);
            this.running = false;
            return;
        }

        // 获取视频帧，解码成位图后发出广播通知刷新缩略图；超时未完成则释放
        this.playback = recordManager.obtainFrames(getKey(),
                storageType == CloudRecordStorageType.FILE_STORAGE ? CloudRecordStorageType.FILE_STORAGE : CloudRecordStorageType.STREAM_STORAGE,
                deviceId, channel, pushMsg, this);
        // Any storage type other than file storage, null included, is requested as stream storage.
        // When no playback is returned, release counts the latch down on another thread, so the
        // wait below still returns.
        if (playback == null) {
            this.release();
            this.running = false;
        } else {
            timeoutThread.start();
            timeoutHandler = new Handler(timeoutThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == WHAT_TIMEOUT) {
                        if (playback != null) {
                            playback.stop();
                        }
                        release();
                    }
                }
            };
            // If nothing ends the task within 30 s, playback is stopped and release runs; release
            // removes this message when the task ends earlier.
            timeoutHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_MS);
        }

        if (finished != null) {
            try {
                // Keeps the pool thread busy until release runs; an interrupt only prints the
                // trace and lets run return.
                finished.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {
        // The work runs on AsyncTask's serial executor, so a caller that sets running to false
        // right after this call may do so before anything is freed. It can run more than once for
        // one task, for example after both a timeout and a final frame.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Locks the task monitor, as the synchronized consumeFrame does, so the decoder is
                // not destroyed in the middle of a decode.
                synchronized (CloudThumbTask.this) {
                    if (decoder != null) {
                        decoder.destroy();
                        decoder = null;
                    }
                }
                if (playback != null) {
                    playback.stop();
                }
                getManager().removeTask(CloudThumbTask.this);
                if (finished != null && finished.getCount() > 0) {
                    finished.countDown();
                }
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(WHAT_TIMEOUT);
                }

                if (timeoutThread != null) {
                    timeoutThread.quit();
                }


            }
        });
    }


    // 创建解码器
    private void initDecoder(int format) {
        if (decoderReady) {
            return;
        }
        // Built from the first frame's format, even when that frame is then skipped for not being
        // format 1.
        decoder = new Decoder(context, format);
        decoder.setFormat(2);
        decoderReady = true;
    }

    @Override
    public void notifyUpdate(String key) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_THUMB);
        // Receivers get the task key under the message-id extra, whatever key argument is passed.
        intent.putExtra(EXTRA_MSG_ID, getKey());
        context.sendBroadcast(intent);
    }

    @Override
    public synchronized boolean consumeFrame(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
        initDecoder(format);
        // 只解码format为1的帧
        if (format != 1) {
            emptyFrameCount++;
            if (emptyFrameCount > MAX_EMPTY_FRAMES) {
                this.release();
                running = false;
                return true;
            }
            return false;
        }

        //视频格式解码，通过入参构造ByteBuffer实现
        if (decoder != null) {
            // The decoder reads from a direct buffer, so the frame bytes are copied into one and
            // the length is passed explicitly.
            ByteBuffer directBuffer = ByteBuffer.allocateDirect(data.length);
            directBuffer.put(data);
            decoder.consumeNalUnitsFromDirectBuffer(directBuffer, data.length, timeStamp, isKeyFrame);
            //获取解码后的数据
            if (decoder.isFrameReady()) {
                emptyFrameCount = 0;
                int byteSize = decoder.getOutputByteSize();
                int width = decoder.getWidth();
                int height = decoder.getHeight();
                // A -1 size, width or height skips the bitmap, but the task still ends below.
                if (byteSize != -1
                        && height != -1
                        && width != -1) {
                    // 初始化缓存
                    ByteBuffer frameBuffer = ByteBuffer.allocateDirect(byteSize);
                    long result = decoder.decodeFrameToDirectBuffer(frameBuffer);
                    if (result != -1) {
                        // 每次到0位置
                        frameBuffer.position(0);
                        // 生成位图
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // copyPixelsFromBuffer reads from the buffer's position, hence the reset
                        // to 0, and needs width*height*4 bytes: 640x360 needs 921,600.
                        bitmap.copyPixelsFromBuffer(frameBuffer);
                        if (bitmap != null) {
                            //保存缩略图并通知更新界面
                            ThumbFileHelper.saveThumb(context, deviceId, getKey(), bitmap);
                            notifyUpdate(getKey());
                        }
                        directBuffer.clear();
                        frameBuffer.clear();
                        if (bitmap != null) {
                            // Recycled only after saveThumb has finished writing, since that call
                            // runs synchronously.
                            bitmap.recycle();
                        }

                    }
                }
                // Only the first ready picture is tried; whether or not it was saved, the task
                // ends here.
                release();
                running = false;
                return true;
            } else {
                emptyFrameCount++;
                if (emptyFrameCount > MAX_EMPTY_FRAMES) {
                    this.release();
                    running = false;
                    return true;
                }
            }
        } else {
            // Reached once release has set the decoder to null.
            release();
            running = false;
            return true;
        }
        return false;
    }

    private boolean isThumbMissing(String deviceId, String filename, boolean maxThumb) {
        // True when the key is empty or no PNG for it exists in this task's device directory.
        return TextUtils.isEmpty(filename) || ThumbFileHelper.getThumbPath(context, filename, this.deviceId) == null;
    }

    /**
     * 云视频模式，目前分为2种，一种为文件模式(FILE)，一种为流模式(STREAM)
     */
    public enum StorageMode {
        /**
         * 流模式
         */
        STREAM(0),
        /**
         * 文件模式
         */
        FILE(1);

        int mode;

        StorageMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return this.mode;
        }


    }


}
