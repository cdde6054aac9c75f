/*
 * Makes a still thumbnail for a camera device by starting a live video stream, decoding incoming
 * frames until a picture exists (or one per channel for four-channel recorders), saving it to disk
 * and broadcasting an update. run() loads the cached device, checks the age of the existing
 * thumbnail file, then picks a start path by device type: a plain channel-1 stream, a
 * layout-then-split-screen request, or a four-channel request. Each path registers this object for
 * video data and, once the start command succeeds, schedules a timeout on a private handler
 * thread. Frames come through onRecieve into consumeFrame, which creates decoders lazily, keeps
 * decoded bitmaps per channel and calls trySaveThumb. Success, timeout, too many frames without a
 * picture, or a failed request each call release() and count down frameLatch, which run() waits
 * on, so the task's thread stays busy until the load ends.
 */
package app.cache.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.veldavio.microshare.MicroShareApplication;
import app.thumbnail.BaseTask;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.request.SetChanADVRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.NVRExtendData;
import com.velravik.video.jni.Decoder;
import com.velravik.video.util.FileUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts both as a queued task and as the video data callback the device SDK delivers frames to. Its
 * fields are shared between run(), the video callbacks and the timeout handler, so the code that
 * touches decoders and bitmaps synchronizes on this object.
 */
public class DeviceThumbLoader extends BaseTask<DeviceThumbLoader> implements OnVideoDataCallback {

    /**
     * Broadcast action sent by notifyUpdate, with the device id under EXTRA_DEVICE_ID.
     */
    public static final String ACTION_UPDATE_THUMB = "com.velravik.video.ACTION_UPDATE_DEVICE_THUMB";
    public static final String EXTRA_DEVICE_ID = "device_id";

    public static final String logTag = DeviceThumbLoader.class.getSimpleName();

    /**
     * Ten minutes, 600000 ms; needsThumbUpdate regenerates a thumbnail file whose last-modified
     * time is at least this old.
     */
    public static final long THUMB_MAX_AGE_MS = 10 * 60 * 1000;
    /**
     * consumeFrame gives up once more than this many frames arrive without decodeFrame producing a
     * picture, because decodeFrame resets frameCount to 0 on each ready picture.
     */
    public static final int MAX_IDLE_FRAMES = 200;

    /**
     * Six seconds, the delay for MSG_TIMEOUT, scheduled only after a start-video response with
     * code 0.
     */
    public static final int TIMEOUT_MS = 6 * 1000;
    public static final int MSG_TIMEOUT = 0x01;

    public String accountId;
    public String deviceId;
    public int channel;
    public Device device;
    public int[] chanMatrix;
    /**
     * decoder serves the single-picture device types and channelDecoder1 to channelDecoder4 serve
     * the four tiles of multi-channel recorders; createDecoders builds them on the first frame and
     * release destroys and nulls them.
     */
    public Decoder decoder, channelDecoder1, channelDecoder2, channelDecoder3, channelDecoder4;
    /**
     * When true, needsThumbUpdate skips the file age check and always reloads.
     */
    public boolean forceUpdate = false;
    /**
     * isRunning reports this flag.
     */
    public boolean enabled = true;
    /**
     * Frames seen since the last decoded picture; compared against MAX_IDLE_FRAMES and cleared by
     * release.
     */
    public int frameCount = 0;
    /**
     * Decoded pictures keyed by channel number; single-picture types only use key 1, multi-channel
     * recorders use keys 1 to 4.
     */
    public Map<Integer, Bitmap> channelBitmaps = new HashMap<>();

    /**
     * Set at the start of run and cleared on each early exit, after a save and in release.
     */
    public boolean loading = false;
    /**
     * Hosts the looper behind timeoutHandler; started in run and quit in release.
     */
    public HandlerThread timeoutThread = new HandlerThread("timeOut");
    public Handler timeoutHandler = null;
    /**
     * Count of one, awaited by run; each end path counts it down, and extra countDown calls on a
     * latch already at zero have no effect.
     */
    public CountDownLatch frameLatch;

    /**
     * Makes createDecoders build decoders only once per loader, using the stream code of the first
     * frame that arrives.
     */
    public boolean decodersCreated = false;
    /**
     * Set by notifyUpdate; once true, trySaveThumb returns true at once, so a loader writes its
     * thumbnail at most once.
     */
    public boolean thumbUpdated = false;

    /**
     * The channel is not part of the task key: setKey gets the device id, and getKey also returns
     * deviceId.
     */
    public DeviceThumbLoader(String accountId, String deviceId, int channel, boolean forceUpdate) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.channel = channel;
        setKey(deviceId);
        this.forceUpdate = forceUpdate;
        frameCount = 0;
    }

    @Override
    public void onRecieve(String devID, MsgType msgType, AvData avData) {
        // Unpacks the SDK frame: channel number, the stream code as an int (passed on as vstrm),
        // timestamp, key-frame flag equal to 1, and the encoded payload.
        consumeFrame(avData.getCh_no(), avData.getData_code().intVal(), avData.getTime_stamp(), avData.getKey_frame() == 1, avData.getData());
    }

    /**
     * Returns true when the thumbnail counts as done (already saved, saved now, or the ids are
     * null so there is nothing to write) and false while no picture is ready or the device type is
     * not handled; consumeFrame ends the load on true.
     */
    private boolean trySaveThumb() {
        synchronized (this) {
            if (thumbUpdated) {
                return true;
            }

            DeviceType deviceType = device.getDeviceType();
            // Single-picture types: decodeFrame stores their pictures under key 1, so only that
            // entry is read here.
            if (DeviceType.IPC.equals(deviceType) ||
                    DeviceType.DVR.equals(deviceType) ||
                    DeviceType.NVR.equals(deviceType) ||
                    DeviceType.RING == deviceType ||
                    DeviceType.FISH_EYE_IPC== deviceType ||
                    DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA== deviceType ||
                    DeviceType.IPC_HUB == deviceType ||
                    DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType) ||
                    DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType) ||
                    DeviceType.DVR_SPLIT.equals(deviceType) ||
                    DeviceType.NVR_SPLIT.equals(deviceType)) {
                Bitmap bitmap = channelBitmaps.get(1);
                if (bitmap != null) {
                    // With a null account or device id nothing is written or broadcast, but true
                    // is still returned so the caller ends the load.
                    if (accountId == null || deviceId == null) {
                        return true;
                    }

                    FileUtil.saveDeviceThumb(accountId, deviceId, channel, bitmap);
                    notifyUpdate(deviceId);
                    loading = false;
                    return true;
                }
            } else if (DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)
                    || DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {

                Bitmap bitmap1 = channelBitmaps.get(1);
                Bitmap bitmap2 = channelBitmaps.get(2);
                Bitmap bitmap3 = channelBitmaps.get(3);
                Bitmap bitmap4 = channelBitmaps.get(4);

                // Tile size comes from the first present bitmap in channel order and is doubled
                // for a 2x2 grid; for example, channel 1 at 640x360 gives a 1280x720 canvas, and
                // each other channel is scaled into a 640x360 quadrant by the destination rects,
                // whatever its own size.
                int targetWidth = 0;
                int targetHeight = 0;

                if (bitmap1 != null) {
                    targetWidth = Math.max(bitmap1.getWidth() * 2, 0);
                    targetHeight = Math.max(bitmap1.getHeight() * 2, 0);
                } else if (bitmap2 != null) {
                    targetWidth = Math.max(0, bitmap2.getWidth() * 2);
                    targetHeight = Math.max(0, bitmap2.getHeight() * 2);
                } else if (bitmap3 != null) {
                    targetWidth = Math.max(0, bitmap3.getWidth() * 2);
                    targetHeight = Math.max(0, bitmap3.getHeight() * 2);
                } else if (bitmap4 != null) {
                    targetWidth = Math.max(0, bitmap4.getWidth() * 2);
                    targetHeight = Math.max(0, bitmap4.getHeight() * 2);
                }

                // Both stay zero only when no channel has a picture yet; returning false keeps
                // consumeFrame decoding, while on the timeout path nothing is saved.
                if (targetWidth == 0 || targetHeight == 0) {
                    return false;
                }

                // 四个通道拼成 2x2 的画面
                Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(targetBitmap);
                // Channel 1 goes top-left, 2 top-right, 3 bottom-left and 4 bottom-right; a
                // missing channel leaves its quadrant undrawn, which is how timeout and idle-limit
                // saves keep partial grids.
                if (bitmap1 != null) {
                    canvas.drawBitmap(bitmap1,
                            new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()),
                            new Rect(0, 0, targetWidth / 2, targetHeight / 2), null);
                }

                if (bitmap2 != null) {
                    canvas.drawBitmap(bitmap2,
                            new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()),
                            new Rect(targetWidth / 2, 0, targetWidth, targetHeight / 2), null);
                }

                if (bitmap3 != null) {
                    canvas.drawBitmap(bitmap3,
                            new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()),
                            new Rect(0, targetHeight / 2, targetWidth / 2, targetHeight), null);
                }

                if (bitmap4 != null) {
                    canvas.drawBitmap(bitmap4,
                            new Rect(0, 0, bitmap4.getWidth(), bitmap4.getHeight()),
                            new Rect(targetWidth / 2, targetHeight / 2, targetWidth, targetHeight), null);
                }

                if (targetBitmap != null) {
                    if (accountId == null || deviceId == null) {
                        return true;
                    }
                    FileUtil.saveDeviceThumb(accountId, deviceId, channel, targetBitmap);
                    notifyUpdate(deviceId);
                    loading = false;
                }
                // Reached also when the ids are null, so a multi-channel load still ends without
                // writing a file.
                return true;
            }

            // Device types outside both groups never save; consumeFrame then only counts frames
            // until the idle limit ends the load.
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public void run() {
        // Runs on the task's own thread; background priority keeps decoding work from competing
        // with the UI.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        loading = true;
        MicroShareApplication application = MicroShareApplication.get();
        // The early exits remove the task and return before frameLatch and the timeout thread are
        // created, so no stream is started and nothing waits.
        if (application == null) {
            getManager().removeTask(this);
            loading = false;
            return;
        }

        // Kept in a field because createDecoders, consumeFrame, trySaveThumb, stopVideo and
        // release all read the device type or credentials from it.
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            getManager().removeTask(this);
            loading = false;
            return;
        }

        // Stops here when a fresh enough thumbnail file already exists and no update is forced.
        if (!needsThumbUpdate(accountId, deviceId, forceUpdate)) {
            getManager().removeTask(this);
            loading = false;
            return;
        }

        DeviceType deviceType = device.getDeviceType();

        boolean started = false;
        // Created before any request goes out, so that every callback path can count it down.
        frameLatch = new CountDownLatch(1);
        // getLooper on a HandlerThread waits until its looper is prepared, so the handler below is
        // bound to a running thread.
        timeoutThread.start();
        timeoutHandler = new Handler(timeoutThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        // 在线程同步回调函数中停止视频
                        synchronized (DeviceThumbLoader.this) {
                            // Runs under the loader lock, so it cannot interleave with
                            // consumeFrame; only four-channel recorders save a partial grid on
                            // timeout, other types are just released.
                            if (device.getDeviceType() == DeviceType.DVR_NO_MIX_MULTI_CHANNEL || device.getDeviceType() == DeviceType.NVR_NO_MIX_MULTI_CHANNEL) {
                                // 超过 TIMEOUT_MS 仍没有全部获取到 4 个通道的画面，则尝试保存有的通道
                                trySaveThumb();
                            }
                            release();
                            if (frameLatch != null) {
                                frameLatch.countDown();
                            }
                        }
                        break;
                }
            }
        };
        // DVR, NVR and the two NO_MIX_NO_MULTI_CHANNEL types match none of these branches, so
        // started stays false for them and the load ends at once.
        if (DeviceType.IPC.equals(deviceType) ||
                DeviceType.RING == deviceType ||
                DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA ==deviceType ||
                DeviceType.FISH_EYE_IPC ==deviceType ||
                DeviceType.IPC_HUB == deviceType) {
            started = startVideo(1);
        } else if (DeviceType.DVR_SPLIT.equals(deviceType) || DeviceType.NVR_SPLIT.equals(deviceType)) {
            started = requestNvrLayout();
        } else if (DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)
                || DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {
            started = requestSetChan();
        }

        // Counting down before await lets run return immediately instead of blocking with no
        // stream running.
        if (!started) {
            frameLatch.countDown();
            release();
            getManager().removeTask(this);
        }

        try {
            // Blocks until a success, timeout, idle-limit or failure path counts the latch down.
            frameLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Four-channel recorders get one decoder per tile and single-picture types share one decoder;
     * any other type gets none, and decodersCreated is still set so no later frame retries.
     */
    private void createDecoders(int vstrm) {
        if (decodersCreated) {
            return;
        }

        DeviceType deviceType = device.getDeviceType();
        if (DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType) || DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {
            channelDecoder1 = new Decoder(MicroShareApplication.get(), vstrm);
            channelDecoder1.setFormat(2);
            channelDecoder2 = new Decoder(MicroShareApplication.get(), vstrm);
            channelDecoder2.setFormat(2);
            channelDecoder3 = new Decoder(MicroShareApplication.get(), vstrm);
            channelDecoder3.setFormat(2);
            channelDecoder4 = new Decoder(MicroShareApplication.get(), vstrm);
            channelDecoder4.setFormat(2);
        } else if (DeviceType.IPC.equals(deviceType) ||
                DeviceType.DVR.equals(deviceType) ||
                DeviceType.NVR.equals(deviceType) ||
                DeviceType.FISH_EYE_IPC== deviceType ||
                DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType) ||
                DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType) ||
                DeviceType.IPC_HUB == deviceType ||
                DeviceType.DVR_SPLIT.equals(deviceType) ||
                DeviceType.NVR_SPLIT.equals(deviceType) ||
                DeviceType.RING == deviceType ||
                DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA== deviceType) {
            decoder = new Decoder(MicroShareApplication.get(), vstrm);
            decoder.setFormat(2);
        }

        decodersCreated = true;
    }

    /**
     * Registers for video data first, then chains get-layout, set-split-screen and start-video
     * commands. Returns true whenever the cached device exists, before any command result is
     * known; failures arrive later through the error callback, which releases and counts down the
     * latch.
     */
    private boolean requestNvrLayout() {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().register(deviceId, this);

        // 请求 layout 并设置为 chan_adv
        if (device != null) {
            GetLayoutRequest getLayoutRequest = new GetLayoutRequest();
            getLayoutRequest.setCh_no(0);
            // The cached matrix from NVRExtendData comes first in the concatenation; when it is
            // null, takeFirst skips it and the get-layout result is used instead.
            Observable.concat(
                    Observable.just(device)
                        .map(new Func1<Device, int[][]>() {
                            @Override
                            public int[][] call(Device device) {
                                // 先从内存数据中获取
                                DeviceExtendData extend = device.getExtendData();
                                if (extend!=null
                                        && extend instanceof NVRExtendData) {
                                    return ((NVRExtendData) extend).getMatrix();
                                }
                                return null;
                            }
                        }),
                    Velravik.get().getDeviceSdk().command()
                            .getLayout(device.getCmdDeviceInfo(), getLayoutRequest)
                            .map(new Func1<GetLayoutResponse, int[][]>() {
                                @Override
                                public int[][] call(GetLayoutResponse response) {
                                    if (response.getCode() == 0) {
                                        // 获取服务器数据转换成 int[][] 数据
                                        int[] chansArray = response.getChans();
                                        int matrix_x = response.getMatrix_x();
                                        int matrix_y = response.getMatrix_y();
                                        // The device sends channels row by row, matrix_y per row;
                                        // for example matrix_x 2, matrix_y 2 and chans {1,2,3,4}
                                        // give matrix[0] = {1,2} and matrix[1] = {3,4}.
                                        int[][] matrix = new int[matrix_x][matrix_y];
                                        for (int i = 0; i < matrix_x; i++) {
                                            for (int j = 0; j < matrix_y; j++) {
                                                matrix[i][j] = chansArray[i * matrix_y + j];
                                            }
                                        }
                                        // 保存到内存
                                        NVRExtendData nvrExtendData = new NVRExtendData();
                                        nvrExtendData.setMatrix(matrix);
                                        device.setExtendData(nvrExtendData);
                                        return matrix;
                                    } else {
                                        Observable.error(new Throwable());
                                    }
                                    return new int[0][];
                                }
                            })
            )
                    .takeFirst(new Func1<int[][], Boolean>() {
                        @Override
                        public Boolean call(int[][] matrix) {
                            // Only a non-null matrix moves on to the split-screen request.
                            return matrix != null;
                        }
                    })
                    .flatMap(new Func1<int[][], Observable<BaseCmdResponse>>() {
                        @Override
                        public Observable<BaseCmdResponse> call(int[][] matrix) {
                            // 保存的 int[][] 数据 转换成 SetCHanAdv 所需的 int[] 数据
                            int matrix_x = matrix.length;
                            int matrix_y = matrix[0].length;
                            int[] chans = new int[matrix_x * matrix_y];
                            for (int index = 0; index < matrix_x * matrix_y; index++) {
                                int col = index / matrix_y;
                                int row = index % matrix_y;
                                chans[index] = matrix[col][row];
                            }
                            // 设置分屏
                            SetChanADVRequest setChanADVRequest = new SetChanADVRequest();
                            setChanADVRequest.setCh_no(0);
                            setChanADVRequest.setChans_count(matrix_x * matrix_y);
                            setChanADVRequest.setMatrix_x(matrix_x);
                            setChanADVRequest.setMatrix_y(matrix_y);
                            setChanADVRequest.setChans(chans);
                            return Velravik.get().getDeviceSdk().command().setChanAdv(device.getCmdDeviceInfo(), setChanADVRequest);
                        }
                    })
                    .flatMap(new Func1<BaseCmdResponse, Observable<StartVideoResponse>>() {
                        @Override
                        public Observable<StartVideoResponse> call(BaseCmdResponse baseCmdResponse) {
                            // A non-zero set-split-screen code becomes an error, which reaches the
                            // error callback below and ends the load.
                            if (baseCmdResponse.getCode() == 0) {
                                StartVideoRequest request = new StartVideoRequest();
                                request.setClient_type(ClientType.PHONE_ANDROID);
                                request.setVideo_quality(30);
                                request.setVstrm(0);
                                return Velravik.get().getDeviceSdk().command().startVideo(device.getCmdDeviceInfo(), request);
                            } else {
                                return Observable.error(new Throwable());
                            }
                        }
                    })
                    .subscribe(new rx.functions.Action1<StartVideoResponse>() {
                        @Override
                        public void call(StartVideoResponse startVideoResponse) {
                            // Success only arms the timeout; frames arrive separately through
                            // onRecieve, while a non-zero code ends the load at once.
                            if (startVideoResponse.getCode() == 0) {
                                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                            } else {
                                release();
                                frameLatch.countDown();
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            release();
                            frameLatch.countDown();
                        }
                    });

            return true;
        }

        return false;
    }

    /**
     * Sends a channel-0 request listing channels 1 to 4, then starts video with the same request
     * fields as requestNvrLayout. Like that method, it returns true whenever the device is cached
     * and reports failures through the subscriber callbacks.
     */
    private boolean requestSetChan() {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().register(deviceId, this);

        if (device != null) {
            SetChanRequest setChanRequest = new SetChanRequest();
            setChanRequest.setCh_no(0);
            setChanRequest.setChans_count(4);
            setChanRequest.setChans(new int[]{1, 2, 3, 4});
            Velravik.get().getDeviceSdk().command().setChan(device.getCmdDeviceInfo(), setChanRequest)
                    .flatMap(new Func1<BaseCmdResponse, Observable<StartVideoResponse>>() {
                        @Override
                        public Observable<StartVideoResponse> call(BaseCmdResponse baseCmdResponse) {
                            if (baseCmdResponse.getCode() == 0) {
                                StartVideoRequest request = new StartVideoRequest();
                                request.setClient_type(ClientType.PHONE_ANDROID);
                                request.setVideo_quality(30);
                                request.setVstrm(0);
                                return Velravik.get().getDeviceSdk().command().startVideo(device.getCmdDeviceInfo(), request);
                            } else {
                                return Observable.error(new Throwable());
                            }
                        }
                    })
                    .subscribe(new rx.functions.Action1<StartVideoResponse>() {
                        @Override
                        public void call(StartVideoResponse startVideoResponse) {
                            if (startVideoResponse.getCode() == 0) {
                                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                            } else {
                                release();
                                frameLatch.countDown();
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            release();
                            frameLatch.countDown();
                        }
                    });
            return true;
        }

        return false;
    }

    /**
     * Builds the command target from the cached device's access name, password and type, registers
     * for video data, then starts the stream; it always returns true, and the command's outcome is
     * handled in the callbacks below.
     */
    private boolean startVideo(int ch_no) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_name(device.getAccessName());
        cmdDeviceInfo.setDevice_pass(device.getAccessPass());
        cmdDeviceInfo.setDevice_type(device.getDeviceType());
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        StartVideoRequest request = new StartVideoRequest();
        // ipc的 ch_no = 1; NVR的 ch_no = 0
        request.setCh_no(ch_no);
        request.setClient_type(ClientType.PHONE_ANDROID);
        request.setVideo_quality(60);
        request.setVstrm(0);
        Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().register(deviceId, this);
        Velravik.get().getDeviceSdk().command().startVideo(cmdDeviceInfo, request)
            .subscribe(new rx.functions.Action1<StartVideoResponse>() {
                @Override
                public void call(StartVideoResponse startVideoResponse) {
                    if (startVideoResponse.getCode() == 0) {
                        // The timeout is armed only after the device accepts the stream; an error
                        // code or exception releases and counts down instead.
                        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                    } else {
                        release();
                        frameLatch.countDown();
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    release();
                    frameLatch.countDown();
                }
            });
        return true;
    }

    /**
     * The callback count is read before unregistering, so a count above one means another listener
     * still uses this device's stream, and only this loader is removed; otherwise the stream is
     * also stopped. The stop command's result and errors are ignored.
     */
    private boolean stopVideo(int ch_no) {
        if (Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().getCallbacksCount(deviceId) > 1) {
            Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().unregister(deviceId, this);
        } else {
            Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().unregister(deviceId, this);
            CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
            cmdDeviceInfo.setDevice_id(deviceId);
            cmdDeviceInfo.setDevice_name(device.getAccessName());
            cmdDeviceInfo.setDevice_pass(device.getAccessPass());
            cmdDeviceInfo.setDevice_type(device.getDeviceType());
            cmdDeviceInfo.setLive_type(LiveType.NORMAL);
            StopVideoRequest request = new StopVideoRequest();
            // ipc的 ch_no = 1; NVR的 ch_no = 0
            request.setCh_no(ch_no);
            Velravik.get().getDeviceSdk().command().stopVideo(cmdDeviceInfo, request)
                    .subscribe(new rx.functions.Action1<BaseCmdResponse>() {
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {

                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

        }
        return true;
    }

    @Override
    public synchronized void release() {
        channelBitmaps.clear();
        frameCount = 0;
        if (device != null) {
            DeviceType deviceType = device.getDeviceType();
            // The types started on channel 1 in run() stop on channel 1; every other type stops on channel 0.
            if (DeviceType.IPC.equals(deviceType) || DeviceType.RING == deviceType || DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA == deviceType || DeviceType.FISH_EYE_IPC == deviceType || DeviceType.IPC_HUB == deviceType) {
                stopVideo(1);
            } else {
                stopVideo(0);
            }
        }
        if (timeoutHandler != null) {
            // Dropping the pending message keeps a timeout from firing after the load has already
            // finished by another path.
            timeoutHandler.removeMessages(MSG_TIMEOUT);
        }

        if (timeoutThread != null) {
            timeoutThread.quit();
        }

        if (decoder != null) {
            decoder.destroy();
            decoder = null;
        }

        if (channelDecoder1 != null) {
            channelDecoder1.destroy();
            channelDecoder1 = null;
        }

        if (channelDecoder2 != null) {
            channelDecoder2.destroy();
            channelDecoder2 = null;
        }

        if (channelDecoder3 != null) {
            channelDecoder3.destroy();
            channelDecoder3 = null;
        }

        if (channelDecoder4 != null) {
            channelDecoder4.destroy();
            channelDecoder4 = null;
        }

        getManager().removeTask(this);
        loading = false;
    }

    @Override
    public boolean isRunning() {
        return enabled ? true : false;
    }

    @Override
    public void setKey(String key) {
        super.setKey(key);
    }

    /**
     * Returns true when forced, when no path is known, when the file is missing or not a regular
     * file, or when it is at least THUMB_MAX_AGE_MS old; for example, a file modified nine minutes
     * ago gives 540000 < 600000, so no update.
     */
    private boolean needsThumbUpdate(String accountId, String did, boolean forceUpdate) {
        if (forceUpdate) {
            return true;
        }

        String path = FileUtil.getDeviceThumbAbsolutePath(accountId, did, channel);

        // 如果文件不存在，加载之
        if (path == null) {
            return true;
        }

        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return true;
        }

        // 如果文件过期则重新生成
        long lastModified = file.lastModified();
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - lastModified >= THUMB_MAX_AGE_MS;
    }

    @Override
    public synchronized boolean consumeFrame(int ch, final int vstrm, long timestamp, boolean isIFrame, final byte[] frame) {
        // Decoders are built on the first frame because its stream code is needed; this relies on
        // run having set device.
        createDecoders(vstrm);

        DeviceType deviceType = device.getDeviceType();
        if (DeviceType.IPC.equals(deviceType) ||
                DeviceType.RING == deviceType ||
                DeviceType.FISH_EYE_IPC == deviceType ||
                DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA== deviceType ||
                DeviceType.IPC_HUB == deviceType ||
                DeviceType.DVR.equals(deviceType) ||
                DeviceType.NVR.equals(deviceType) ||
                DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType) ||
                DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType) ||
                DeviceType.DVR_SPLIT.equals(deviceType) ||
                DeviceType.NVR_SPLIT.equals(deviceType)) {
            // Null when the device type got no decoder, or after release has destroyed it.
            if (decoder == null) {
                return false;
            }

            // Every single-picture type stores its picture under key 1, whatever channel the frame
            // carries.
            decodeFrame(decoder, 1, frame, timestamp, isIFrame);
            if (trySaveThumb()) {
                release();
                frameLatch.countDown();
                return true;
            }

        } else if (DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)
                || DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {
            // Once a channel has a tile, further frames for it are dropped and are not counted
            // toward MAX_IDLE_FRAMES.
            if (channelBitmaps.get(ch) != null) {
                return true;
            }

            // Any channel number other than 1, 2 or 3 is fed to channelDecoder4.
            Decoder targetDecoder = ch == 1 ? channelDecoder1 : ch == 2 ? channelDecoder2 : ch == 3 ? channelDecoder3 : channelDecoder4;
            decodeFrame(targetDecoder, ch, frame, timestamp, isIFrame);

            // Only a complete set of four tiles triggers a save here; partial grids are saved by
            // the idle limit below or by the timeout.
            if (channelBitmaps.get(1) != null && channelBitmaps.get(2) != null && channelBitmaps.get(3) != null && channelBitmaps.get(4) != null) {
                // 获取到了 4 个通道的画面，尝试保存
                if (trySaveThumb()) {
                    release();
                    frameLatch.countDown();
                    return true;
                }
            }
        }

        // For example, after 201 frames in a row without a ready picture, frameCount reaches 201
        // and the load ends.
        frameCount++;
        if (frameCount > MAX_IDLE_FRAMES) {
            if (device.getDeviceType() == DeviceType.DVR_NO_MIX_MULTI_CHANNEL || device.getDeviceType() == DeviceType.NVR_NO_MIX_MULTI_CHANNEL) {
                // 超过 MAX_IDLE_FRAMES 帧仍没有全部获取到 4 个通道的画面，则尝试保存有的通道
                trySaveThumb();
            }
            release();
            frameLatch.countDown();
        }

        return true;
    }

    /**
     * Returns null when the decoder is null, no frame is ready yet, or the decoder reports -1 for
     * size, width, height or decoded bytes. On success it resets frameCount and stores the picture
     * in channelBitmaps; callers read that map, not the return value.
     */
    private Bitmap decodeFrame(Decoder decoder, int ch, byte[] frame, long timestamp, boolean isIFrame) {
        // The decoder reads from a direct buffer, so each frame's bytes are copied into a new one
        // together with their length.
        ByteBuffer inDirectBuffer = ByteBuffer.allocateDirect(frame.length);
        inDirectBuffer.put(frame);
        if (decoder != null) {
            decoder.consumeNalUnitsFromDirectBuffer(inDirectBuffer, frame.length, timestamp, isIFrame);
            boolean frameReady = decoder.isFrameReady();
            if (frameReady) {
                frameCount = 0;
                int byteSize = decoder.getOutputByteSize();
                int width = decoder.getWidth();
                int height = decoder.getHeight();
                if (byteSize == -1
                        || width == -1
                        || height == -1) {
                    return null;
                }

                ByteBuffer outDirectBuffer = ByteBuffer.allocateDirect(byteSize);
                long bytesDecoded = decoder.decodeFrameToDirectBuffer(outDirectBuffer);

                if (bytesDecoded == -1) {
                    return null;
                }

                // copyPixelsFromBuffer reads from the buffer's current position, so it is rewound
                // first; it also needs width * height * 4 bytes for ARGB_8888, for example 921600
                // for 640x360.
                outDirectBuffer.position(0);

                Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frameBitmap.copyPixelsFromBuffer(outDirectBuffer);

                inDirectBuffer.clear();
                outDirectBuffer.clear();

                // A newer picture for the same channel replaces the older one.
                channelBitmaps.put(ch, frameBitmap);

                return frameBitmap;
            }
        }

        return null;
    }

    @Override
    public void notifyUpdate(String deviceId) {
        thumbUpdated = true;
        MicroShareApplication application = MicroShareApplication.get();

        if (application == null) {
            return;
        }

        Intent updateIntent = new Intent(ACTION_UPDATE_THUMB);
        updateIntent.putExtra(EXTRA_DEVICE_ID, deviceId);
        application.sendBroadcast(updateIntent);
    }

    @Override
    public String getKey() {
        return deviceId;
    }
}
