/*
 * Routes decoded frames and display settings to one of two attached views. In FOUR_SPLIT mode the
 * split view is used, and in any other mode a single VideoView is used. Frames enter through
 * renderFrame, which picks the view by mode and, on the first frame, notifies the state listener
 * and cancels the timeout timer. Most setters push their value to every attached view regardless
 * of mode, while the queries read only the view for the current mode. The timeout timer, the
 * timed-out flag and the first-frame flag are touched from the caller's thread, the Timer's
 * background thread and the main thread.
 */
package app.render.eapil;

import android.os.Handler;
import android.os.Looper;

import app.render.fisheye.FisheyeRenderer.CameraType;
import app.render.fisheye.FisheyeRenderer.DataSourceType;
import app.render.fisheye.FisheyeRenderer.FisheyeConfig;
import app.render.fisheye.FisheyeRenderer.InstallOrientation;
import app.video.render.VideoView;
import video.player.view.SplitMode;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.galvotra.fisheye.view.FourSplitFishView;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class RenderRouter {


    /**
     * Receives frames in every mode other than FOUR_SPLIT; release() resets it and sets it to
     * null.
     */
    public VideoView normalRenderer;                   // 普通渲染
    /**
     * Receives frames only while renderMode is FOUR_SPLIT; release() releases it and sets it to
     * null.
     */
    public FourSplitFishView.d_2 splitView;            // 分屏渲染

    /**
     * Stored and passed to onVideoSizeChange; the first-frame callback does not use it and reports
     * 1 instead.
     */
    public int videoType;                     // 当前视频类型


    public String sourceId;                         // 当前渲染Id


    /**
     * Set by the first renderFrame call; stop() clears it so the following frame counts as the
     * first again.
     */
    public boolean frameRendered;            // 已经渲染了第一帧图片

    public OnPlayerStateChangeListener stateListener; // 视频状态监听
    public OnFrameTimeOutListener frameTimeOutListener;  // 播放超时监听

    /**
     * Null until startTimeoutTimer runs; cancelTimeoutTimer cancels it and sets it to null, so the
     * next start builds a fresh Timer, since a cancelled Timer rejects new tasks.
     */
    public Timer timeoutTimer;                 // 播放超时 定时器

    /**
     * Width and height are only stored by setVideoSize and reported by notifyVideoSizeChange;
     * renderFrame takes its own size with each frame.
     */
    public int width;

    public int height;

    /**
     * False while a timeout is armed; true once it has fired or been cancelled, which makes a
     * callback already posted to the main thread do nothing.
     */
    public boolean timedOut;                               // 是否超时

    public static final long TIMEOUT_MS = 30000L;

    /**
     * Chooses the view that renderFrame, getDomeType, getStreamInfo and the split label use; it
     * starts as NORMAL.
     */
    public SplitMode renderMode;

    public CameraType cameraType; // 视频播放Type

    /**
     * Keeps the last orientation set, while getDomeType asks the attached view instead of
     * returning this field.
     */
    public InstallOrientation domeType; // 视频显示模式
    /**
     * Starts in NORMAL mode with only the VideoView attached; a split view is added later through
     * setSplitView.
     */
    public RenderRouter(VideoView normalRenderer, String sourceId) {
        this.renderMode = SplitMode.NORMAL;
        this.cameraType = CameraType.TYPE_AUTO;
        this.domeType = InstallOrientation.DOME_HORIZONTAL;
        this.stateListener = null;
        this.frameTimeOutListener = null;
        this.frameRendered = false;
        this.timeoutTimer = null;
        this.videoType = 0;
        this.normalRenderer = normalRenderer;
        this.timedOut = false;
        this.sourceId = sourceId;
    }

    /**
     * Static accessor that lets the anonymous callback in startTimeoutTimer read the private flag;
     * updateTimedOut below does the same for writing.
     */
    public static boolean checkTimedOut(RenderRouter renderRouter) {
        return renderRouter.isTimedOut();
    }

    private boolean isTimedOut() {
        return this.timedOut;
    }

    /**
     * Sets timedOut to true even when no timer existed, so a timeout callback already posted to
     * the main thread sees the flag and stays silent.
     */
    private void cancelTimeoutTimer() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.purge();
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        setTimedOut(true);
    }

    /**
     * With no view attached for the current mode, falls back to DOME_VERTICAL whatever domeType
     * holds.
     */
    public InstallOrientation getDomeType() {
        if (this.renderMode == SplitMode.FOUR_SPLIT) {
            if (this.splitView != null) {
                return this.splitView.b();
            }
        } else if (this.normalRenderer != null) {
           return this.normalRenderer.getCameraSettings();
        }
        return InstallOrientation.DOME_VERTICAL;
    }

    /**
     * Returns an empty string unless the mode is FOUR_SPLIT and a split view is attached.
     */
    public String getSplitLabel() {
        if (this.renderMode == SplitMode.FOUR_SPLIT && this.splitView != null) {
            return this.splitView.d();
        }
        return "";
    }



    public boolean isFrameRendered() {
        return this.frameRendered;
    }

    /**
     * Reports playing with a fixed type of 1; nothing happens without a state listener.
     */
    public void notifyFirstFrameRendered() {
        if (this.stateListener != null) {
            LogUtil.e("mRenderTargetRect", "notifyFirstFrameRendered ");
            this.stateListener.onVideoPlaying(1);
        }
    }

    /**
     * A frame-timeout listener takes precedence, and the state listener's onVideoTimout is called
     * only when none is set, so just one of them fires.
     */
    public void notifyPlayTimeout() {
        if (this.frameTimeOutListener != null) {
            this.frameTimeOutListener.onFrameTimeOut();
        } else if (this.stateListener != null) {
            LogUtil.e("mRenderTargetRect", "notifyPlayTimeout ");
            this.stateListener.onVideoTimout();
        }
    }

    public void notifyVideoSizeChange() {
        if (this.stateListener != null) {
            this.stateListener.onVideoSizeChange(this.videoType, this.width, this.height);
        }
    }

    /**
     * Frees both views and cancels the timeout; frameRendered and both listeners are left
     * unchanged.
     */
    public void release() {
        if (this.splitView != null) {
            this.splitView.c();
            this.splitView = null;
        }
        if (this.normalRenderer != null) {
            this.normalRenderer.reset();
            this.normalRenderer = null;
        }
        cancelTimeoutTimer();
    }

    public void setOnFrameTimeOutListener(OnFrameTimeOutListener onFrameTimeOutListener) {
        this.frameTimeOutListener = onFrameTimeOutListener;
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener onPlayerStateChangeListener) {
        this.stateListener = onPlayerStateChangeListener;
    }


    public static void updateTimedOut(RenderRouter renderRouter, boolean timedOut) {
        renderRouter.setTimedOut(timedOut);
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSplitView(FourSplitFishView.d_2 splitView) {
        this.splitView = splitView;
    }

    public void setNormalRenderer(VideoView normalRenderer) {
        this.normalRenderer = normalRenderer;
    }

    public void setSplitMode(SplitMode splitMode) {
        this.renderMode = splitMode;
    }

    /**
     * Sends the index to both views whatever the mode, so a view that is not currently drawing
     * also receives it.
     */
    public void setDisplayIndex(int index) {
        if (this.splitView != null) {
            this.splitView.a(index);
        }
        if (this.normalRenderer != null) {
            this.normalRenderer.setMode(index);
        }
    }

    private void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    /**
     * Returns null when no view is attached for the current mode.
     */
    public String getStreamInfo() {
        if (this.renderMode == SplitMode.FOUR_SPLIT) {
            if (this.splitView != null) {
                return this.splitView.a();
            }
        } else if (this.normalRenderer != null) {
            return this.normalRenderer.getCapturePath();
        }
        return null;
    }

    /**
     * Like the other setters that follow, forwards to every attached view regardless of
     * renderMode.
     */
    public void setOverlayText(DataSourceType dataSourceType, String text) {
        if (this.splitView != null) {
            this.splitView.a(dataSourceType, text);
        }
        if (this.normalRenderer != null) {
            this.normalRenderer.setCameraName(dataSourceType, text);
        }
    }

    public void setOverlayItem(DataSourceType dataSourceType, FisheyeConfig config) {
        if (this.splitView != null) {
            this.splitView.a(dataSourceType, config);
        }
        if (this.normalRenderer != null) {
            this.normalRenderer.setCameraConfig(dataSourceType, config);
        }
    }

    /**
     * Stores the type and pushes it to both views.
     */
    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
        if (this.splitView != null) {
            this.splitView.setCameraType(cameraType);
        }
        if (this.normalRenderer != null) {
            this.normalRenderer.setCameraType(cameraType);
        }
    }

    public void setFrameRendered(boolean frameRendered) {
        this.frameRendered = frameRendered;
    }

    public void setDomeType(InstallOrientation domeType) {
        this.domeType = domeType;
        if (this.splitView != null) {
            this.splitView.a(domeType);
        }
        if (this.normalRenderer != null) {
            this.normalRenderer.setInstallOrientation(domeType);
        }
    }

    /**
     * Rewinds the buffer so the view reads from position 0 even if the caller left it at the end;
     * width and height go to the view with each frame.
     */
    public void renderFrame(int width, int height, ByteBuffer byteBuffer) {
        byteBuffer.rewind();
        if (this.renderMode == SplitMode.FOUR_SPLIT) {
            if (this.splitView != null) {
                this.splitView.a(byteBuffer,width,height);
            }
        } else if (this.normalRenderer != null) {
            this.normalRenderer.feedFrame(byteBuffer,width,height);
        }
        // Runs after the draw step whether or not a view was attached for the mode: the flag is
        // set before notifying, and the timeout is cancelled last.
        if (!isFrameRendered()) {
            setFrameRendered(true);
            notifyFirstFrameRendered();
            cancelTimeoutTimer();
        }

    }



    /**
     * Arms a one-shot timeout. After delayMs, on the Timer thread, if no frame has rendered it
     * posts to the main looper, where timedOut is checked again so that a cancel or an earlier
     * firing suppresses the callback. Each call schedules another task on the same Timer, and
     * setTimedOut(false) re-arms the flag for all of them.
     */
    public void startTimeoutTimer(long delayMs) {
        if (this.timeoutTimer == null) {
            this.timeoutTimer = new Timer();
        }
        setTimedOut(false);
        this.timeoutTimer.schedule(new TimerTask() {
            public void run() {
                if (!RenderRouter.this.isFrameRendered()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (!RenderRouter.checkTimedOut(RenderRouter.this)) {
                                RenderRouter.this.notifyPlayTimeout();
                                // Marks the timeout as fired so that a second scheduled task
                                // cannot report again.
                                RenderRouter.updateTimedOut(RenderRouter.this, true);
                            }
                        }
                    });
                }
            }
        }, delayMs);
    }

    /**
     * Ignored outside FOUR_SPLIT mode, unlike the setters that push to both views.
     */
    public void setSplitLabel(String label){
        if (this.renderMode == SplitMode.FOUR_SPLIT) {
            if (this.splitView!=null){
                this.splitView.a(label);
            }
        }
    }

    /**
     * Stops waiting for frames: the timeout is cancelled, and the next frame counts as a first
     * frame again. The views stay attached.
     */
    public void stop() {
        // Because the timer is set to null, a later startTimeoutTimer creates a new one.
        cancelTimeoutTimer();
        setFrameRendered(false);
    }

    /**
     * Radius of the fisheye circle in the frame, in pixels, as the device's product config gives
     * it.
     */
    public int cutRadius;

    public void setCutRadius(int cutRadius) {
        this.cutRadius = cutRadius;
    }
}
