/*
 * Draws video frames into a TextureView by copying each ARGB_8888 buffer into a reusable bitmap
 * and drawing it onto one region of the view, either the whole view or one quarter. setVideoSize
 * sizes the bitmap, and setRegionType and view size changes compute the target rectangle.
 * renderFrame copies and draws while holding the object's lock, which release shares, so the
 * bitmap is not recycled during a draw. Zoom and pan gestures go to a ZoomPanController created on
 * first use, whose callback swaps the source rectangle and redraws the current bitmap. A timeout
 * timer reports when no first frame arrives, using a flag checked on both the Timer thread and the
 * main thread.
 */
package app.render.eapil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import android.support.annotation.RequiresApi;

import app.screen.layout.ViewRegion;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.callback.OnWindowSizeChangeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * <br/> TextureFrameRenderer | Surface渲染器
 * <p/> 用于渲染视频帧图像到Surface画布上
 *
 */
public class TextureFrameRenderer implements OnWindowSizeChangeListener {
    public static final ViewRegion DEFAULT_REGION;   //  默认渲染区域
    public static final long TIMEOUT_MS = 30000L;
    /**
     * Reallocated only when the video size changes; renderFrame writes pixels into it and draws
     * it, and release recycles it.
     */
    public Bitmap frameBitmap;                // 视频帧位图,用于将视频渲染到指定bitmap中
    public TextureView textureView;
    /**
     * Source rectangle in bitmap pixels, set from the zoom controller's viewport; when null, the
     * whole bitmap is drawn.
     */
    public volatile Rect srcRect;                     // 动态大小
    public int videoWidth = -1;               // 视频宽
    public int videoHeight = -1;              // 视频高

    /**
     * Replaced by the TextureView's own size whenever updateRegion runs with a view present.
     */
    public int viewWidth = -1;                // 绘制区域宽
    public int viewHeight = -1;               // 绘制区域高

    /**
     * Target rectangle inside the view; stays null until both a region type and a non-zero view
     * size are known, and drawing is skipped until then.
     */
    public Rect drawRegion = null;            // 绘制区域
    /**
     * Reused copy of drawRegion passed to lockCanvas, so only that part of the surface is locked
     * and redrawn.
     */
    public Rect dirtyRect = null;             // 脏数据区域

    public ViewRegion regionType = null;      // 当前渲染区域
    public int videoType = 0;                 // 当前视频类型

    public String sourceId;                   // 当前渲染Id

    /**
     * Once true, renderFrame returns at once; nothing here resets it.
     */
    public boolean released;                  // 是否已释放

    public boolean frameRendered;             // 已经渲染了第一帧图片
    public boolean timedOut;                  // 是否超时

    public boolean enabled;

    /**
     * Created on the first gesture, not before.
     */
    public ZoomPanController zoomPan;         // 缩放和平移

    public OnPlayerStateChangeListener stateListener = null; // 视频状态监听
    public OnFrameTimeOutListener timeoutListener = null; // 播放超时监听

    public Timer timeoutTimer = null;         // 播放超时 定时器

    static {
        DEFAULT_REGION = ViewRegion.FULL;
    }

    /**
     * setVideoSize must be called for the bitmap and setRegionType for a target before renderFrame
     * draws anything; the enabled flag is only stored.
     */
    public TextureFrameRenderer(TextureView textureView, boolean enabled, String sourceId) {
        this.textureView = textureView;
        this.released = false;
        this.enabled = enabled;
        this.sourceId = sourceId;
    }

    public static boolean checkTimedOut(TextureFrameRenderer renderer) {
        return renderer.isTimedOut();
    }

    /**
     * 设置视频宽高
     *
     * @param width   视频宽
     * @param height  视频高
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        // Width and height must be positive, since createBitmap rejects zero or negative sizes
        // such as the initial -1.
        allocateBitmap(videoWidth, videoHeight);
        // The controller's width and height are the video size, so its viewport is in bitmap
        // pixels and serves directly as srcRect.
        if (zoomPan != null) {
            zoomPan.setViewSize(videoWidth, videoHeight);
        }
    }

    /**
     * 设置界面宽高
     *
     * @param width  界面宽
     * @param height 界面高
     */
    public void setViewSize(int width, int height) {
        // Skips the work for a repeated size; when a TextureView is present, updateRegion then
        // reads the view's own size over the one passed in.
        if (viewWidth != width || viewHeight != height) {
            this.viewWidth = width;
            this.viewHeight = height;
            updateRegion();
        }
    }

    /**
     * 获取当前视频类型
     *
     * @return 视频类型
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * 获取当前渲染图像
     *
     * @return 视频图像
     */
    public synchronized Bitmap getFrameBitmap() {
        // Returns the same bitmap that renderFrame writes into, or null after release.
        return frameBitmap;
    }

    /**
     * 当前帧是否已渲染
     *
     * @return 是否已渲染第一帧
     */
    public boolean isFrameRendered() {
        return frameRendered;
    }

    /**
     * 回调第一帧已渲染事件
     */
    public void notifyFirstFrameRendered() {
        if (stateListener != null) {
            stateListener.onVideoPlaying(videoType);
        }
    }

    /**
     * 回调拉流超时事件
     */
    public void notifyPlayTimeout() {
        // A frame-timeout listener takes precedence; the state listener is used only when none is
        // set.
        if (timeoutListener != null) {
            timeoutListener.onFrameTimeOut();
        } else if (stateListener != null) {
            LogUtil.e("dev12345", "normalRender:notifyPlaytimeout");
            stateListener.onVideoTimout();
        }
    }

    /**
     * 回调视频大小改变，（大部分是初始化的时候，包括动态变化）
     */
    public void notifyVideoSizeChange() {
        if (stateListener != null) {
            stateListener.onVideoSizeChange(videoType, videoWidth, videoHeight);
        }
    }

    /**
     * 释放渲染器所有资源
     */
    public synchronized void release() {
        // Synchronized so that it waits for any renderFrame in progress before recycling the
        // bitmap. Clearing stateListener stops callbacks through it, while a frame-timeout
        // listener stays set.
        released = true;

        stateListener = null;
        cancelTimeoutTimer();
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        System.gc();
    }

    @Override
    public void onWindowSizeChange(int width, int height) {
        setViewSize(width, height);
    }

    public void setOnFrameTimeOutListener(OnFrameTimeOutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        this.stateListener = listener;
    }

    public static void updateTimedOut(TextureFrameRenderer renderer, boolean timeout) {
        renderer.setTimedOut(timeout);
    }

    /**
     * Allocates only when the size differs, then reports the size change while still holding the
     * lock. On OutOfMemoryError it recycles the old bitmap, drops both references, requests a
     * collection and tries once more; a second failure propagates to the caller. Example:
     * 1920x1080 needs 1920 * 1080 * 4 = 8,294,400 bytes.
     */
    private synchronized void allocateBitmap(int width, int height) {
        Bitmap oldBitmap = this.frameBitmap;
        if (frameBitmap == null || frameBitmap.getWidth() != width
                || frameBitmap.getHeight() != height) {
            try {
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                if (oldBitmap != null) {
                    oldBitmap.recycle();
                }
                oldBitmap = frameBitmap = null;
                System.gc();
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            notifyVideoSizeChange();
        }
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setFrameRendered(boolean frameRendered) {
        this.frameRendered = frameRendered;
    }

    /**
     * 清除画布
     */
    public synchronized void drawBlank() {
        // Paints only the current draw region black, computing the region first if needed, and
        // does nothing while no region or view exists.
        Canvas canvas = null;
        try {
            if (null == drawRegion) {
                updateRegion();
            }
            if (null != drawRegion && null != textureView) {
                if (null == dirtyRect) {
                    dirtyRect = new Rect();
                }
                dirtyRect.set(drawRegion);
                // Each successful lock must be paired with unlockCanvasAndPost, which the finally
                // block does only when a canvas was obtained.
                canvas = textureView.lockCanvas(dirtyRect);
                if (null != canvas) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5L);
        } finally {
            if (null != canvas) {
                try {
                    textureView.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 是否已释放
     */
    private boolean isReleased() {
        return this.released;
    }

    /**
     * 是否超时了
     */
    private boolean isTimedOut() {
        return this.timedOut;
    }

    /**
     * 取消超时定时器
     */
    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.purge();
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Setting the flag here makes a timeout callback already posted to the main thread skip
        // its report.
        setTimedOut(true);
    }

    private void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    /**
     * 启动超时定时
     *
     * @param timeoutMs 等待超时时间
     */
    public void startTimeoutTimer(long timeoutMs) {
        // Each call schedules another task on the same Timer; after the delay the Timer thread
        // posts to the main looper only if no frame has rendered, and the timedOut check there
        // drops the report after a cancel or an earlier firing.
        LogUtil.e("dev12345", "normalRender:startPlayTimeoutTask,timeout = " + timeoutMs);
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }
        setTimedOut(false);
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isFrameRendered()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (!isTimedOut()) {
                                notifyPlayTimeout();
                                setTimedOut(true);
                            }
                        }
                    });
                }
            }
        }, timeoutMs);
    }

    /**
     * Unlike drawBlank, locks with a null dirty rectangle, so the whole surface is painted black,
     * not just this renderer's region.
     */
    public synchronized void clearCanvas() {
        Canvas canvas = null;
        try {
            if (null != textureView) {
                canvas = textureView.lockCanvas(null);
                if (null != canvas) {
                    canvas.drawColor(Color.BLACK);
                }
            }

        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5L);
        } finally {
            if (null != canvas) {
                try {
                    textureView.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 渲染区域修改刷新
     */
    public void updateRegion() {
        // When a TextureView is present its live size is used. drawRegion is left unchanged while
        // the region type is unset or either dimension is zero.
        if (null != textureView) {
            viewWidth = textureView.getWidth();
            viewHeight = textureView.getHeight();
        }
        if (regionType != null && viewHeight != 0 && viewWidth != 0) {
            switch (regionType) {
                case FULL:
                    drawRegion = new Rect(0, 0, viewWidth, viewHeight);
                    break;
                case TOP_LEFT:
                    // Quarters use halves rounded down by the shift; for example, a 1080x1920 view
                    // gives TOP_LEFT (0, 0, 540, 960) and BOTTOM_RIGHT (540, 960, 1080, 1920).
                    drawRegion = new Rect(0, 0, viewWidth >> 1, viewHeight >> 1);
                    break;
                case TOP_RIGHT:
                    drawRegion = new Rect(viewWidth >> 1, 0, viewWidth, viewHeight >> 1);
                    break;
                case BOTTOM_LEFT:
                    drawRegion = new Rect(0, viewHeight >> 1, viewWidth >> 1, viewHeight);
                    break;
                case BOTTOM_RIGHT:
                    drawRegion = new Rect(viewWidth >> 1, viewHeight >> 1, viewWidth, viewHeight);
                    break;
            }
        }
        if (zoomPan != null) {
            // The controller receives the view size as its center values, which its zoom formula
            // uses as the span the zoom point is measured across.
            zoomPan.setCenter(viewWidth, viewHeight);
        }
    }

    public void setRegionType(ViewRegion region) {
        regionType = region;
        updateRegion();
    }

    /**
     * Static so the anonymous viewport callback can set the field; returns the same rectangle it
     * was given.
     */
    public static Rect updateSrcRect(TextureFrameRenderer renderer, Rect rect) {
        renderer.srcRect = rect;
        return rect;
    }

    /**
     * 渲染数据帧图像
     *
     * @param buffer 数据帧
     */
    @RequiresApi(api = 14)
    public synchronized void renderFrame(ByteBuffer buffer) {
        // A null buffer skips the pixel copy and only redraws the current bitmap, which is how the
        // zoom callback refreshes the view. A buffer must hold at least width * height * 4 bytes,
        // so 1280x720 needs 3,686,400; a shorter one makes copyPixelsFromBuffer throw, which is
        // caught and logged below.
        if (isReleased()) {
            return;
        }
        Canvas canvas = null;
        try {
            if (null != buffer) {
                buffer.rewind();
                if (null != frameBitmap) {
                    frameBitmap.copyPixelsFromBuffer(buffer);
                }
            }
            if (null == drawRegion) {
                updateRegion();
            }

            if (null != frameBitmap && null != drawRegion && null != textureView) {
                if (null == dirtyRect) {
                    dirtyRect = new Rect();
                }
                dirtyRect.set(drawRegion);
                canvas = textureView.lockCanvas(dirtyRect);
                if (null != canvas) {
                    // Draws the srcRect part of the bitmap scaled into drawRegion; when srcRect is
                    // null, the whole frame is scaled.
                    canvas.drawBitmap(frameBitmap, srcRect, drawRegion, null);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5L);
        } finally {
            if (null != canvas) {
                try {
                    textureView.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the draw attempt whether or not anything was drawn, so the first call fires
        // onVideoPlaying with videoType and cancels the timeout.
        if (!isFrameRendered()) {
            setFrameRendered(true);
            notifyFirstFrameRendered();
            LogUtil.e("dev-cloud-speedup", "云录像出图成功!");
            cancelTimeoutTimer();
        }
    }

    /**
     * 处理放大缩小手势
     *
     * @param pan 是否拖动
     * @param panPoint 平移点
     * @param zoomPoint 缩放点
     * @param zoomScale 缩放变化量
     */
    public synchronized void handleGesture(boolean pan, PointF panPoint, PointF zoomPoint,
            float zoomScale) {
        // The controller is built with the video size as its width and height and the view size as
        // its center values. Its callback stores the viewport as srcRect and calls
        // renderFrame(null), which runs inside this synchronized call because Java monitors are
        // reentrant.
        if (zoomPan == null) {
            zoomPan = new ZoomPanController(videoWidth, videoHeight, viewWidth, viewHeight);
            zoomPan.setViewportListener(new ZoomPanController.ViewportListener() {
                @Override
                public void onViewportChanged(Rect viewport) {
                    updateSrcRect(TextureFrameRenderer.this, viewport);
                    renderFrame(null);
                }
            });
        }
        // pan also takes the scale, since it moves the window only while the scale is above 1 and
        // at most 2.
        if (pan) {
            zoomPan.pan(panPoint, zoomScale);
        } else {
            zoomPan.zoom(zoomPoint, zoomScale);
        }
    }

    public File snapshotFile = null;
    public int snapshotCount = 0;

    /**
     * Records the file only when it did not exist before and creating it did not throw; an
     * existing file leaves snapshotFile as it was.
     */
    public void createSnapshotFile(int videoWidth, int videoHeight) {
        File snapshotFile =
                new File(Environment.getExternalStorageDirectory() + File.separator + "video_"
                        + videoWidth + "_" + videoHeight + ".png");
        if (!snapshotFile.exists()) {
            try {
                snapshotFile.createNewFile();
                this.snapshotFile = snapshotFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a full-quality PNG at most once per renderer, since snapshotCount blocks every call
     * after the first; a null file returns without counting.
     */
    public void saveSnapshot(File snapshotFile, Bitmap frameBitmap) {
        if (snapshotFile == null) {
            return;
        }
        if (snapshotCount == 1) {
            return;
        }
        snapshotCount++;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(snapshotFile);
            frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The device channel whose frames this renderer draws.
     */
    public int channel;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Stops waiting for frames and blanks this renderer's region; release() frees the bitmap.
     */
    public void stop() {
        cancelTimeoutTimer();
        drawBlank();
    }
}
