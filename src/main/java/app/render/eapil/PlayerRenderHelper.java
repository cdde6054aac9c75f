package app.render.eapil;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;

import java.util.Timer;
import java.util.TimerTask;

import app.panorama.PlayerContext;
import app.panorama.ViewMode;
import app.render.fisheye.FisheyeRenderer;

/**
 * Drives an EAPIL render session for one live view: frames go into the session, the first frame
 * and a missing frame are reported, and snapshots are read back from the GL view.
 */
public class PlayerRenderHelper {

    public Context context;
    public GLSurfaceView glView;
    public PlayerContext playerContext;
    public String deviceId;
    public volatile boolean frameRendered;
    public volatile boolean timedOut;
    public Timer timeoutTimer;
    public OnPlayerStateChangeListener stateListener;
    public OnFrameTimeOutListener frameTimeOutListener;
    public int frameWidth;
    public int frameHeight;
    public ViewMode renderMode;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            playerContext.resumeSdk();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            playerContext.setDisplaySize(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            playerContext.pauseSdk();
        }
    };

    public PlayerRenderHelper(Context context, GLSurfaceView glView, PlayerContext playerContext) {
        this.context = context;
        this.glView = glView;
        this.playerContext = playerContext;
        // The session must exist before the GL view's surface comes up and before any frame.
        playerContext.startSdk();
    }

    public SurfaceHolder.Callback getSurfaceCallback() {
        return surfaceCallback;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Takes the device and makes sure the render session is open.
     */
    public void initialize(String deviceId) {
        setDeviceId(deviceId);
        playerContext.startSdk();
    }

    /**
     * Ready for a new stream: the next frame counts as the first one again.
     */
    public void reset() {
        cancelTimeoutTimer();
        frameRendered = false;
        playerContext.clearFrame();
    }

    public void release() {
        cancelTimeoutTimer();
        stateListener = null;
        playerContext.release();
    }

    public void renderFrame(byte[] frame, int width, int height) {
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            if (stateListener != null) {
                stateListener.onVideoSizeChange(0, width, height);
            }
        }
        playerContext.feedFrame(frame, width, height);
        if (glView != null) {
            glView.requestRender();
        }
        if (!frameRendered) {
            frameRendered = true;
            cancelTimeoutTimer();
            if (stateListener != null) {
                stateListener.onVideoPlaying(0);
            }
        }
    }

    /**
     * Reads the GL view back on its GL thread and writes it to path.
     */
    public void saveScreenshot(final String path, final boolean successInc) {
        if (glView == null) {
            return;
        }
        final int width = glView.getWidth();
        final int height = glView.getHeight();
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = RenderHelper.readGlPixels(width, height);
                boolean saved = RenderHelper.writeBitmap(bitmap, path);
                if (saved && successInc) {
                    RenderHelper.successCount++;
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * The view mode last handed to the render session, or null while none was set.
     */
    public ViewMode getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(ViewMode renderMode) {
        this.renderMode = renderMode;
        if (renderMode != null) {
            playerContext.setViewMode(renderMode);
        }
    }

    /**
     * Tells the render session how the camera is mounted, by the orientation's code.
     */
    public void setOrientation(FisheyeRenderer.InstallOrientation orientation) {
        if (orientation != null) {
            playerContext.setOrientation(orientation.getIntVal());
        }
    }

    /**
     * Zooms the rendered picture by scale and moves it by transX, transY.
     */
    public void setTransform(float scale, float transX, float transY) {
        playerContext.setScale(scale);
        playerContext.setTranslation(transX, transY, 0f);
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setOnFrameTimeOutListener(OnFrameTimeOutListener listener) {
        this.frameTimeOutListener = listener;
    }

    /**
     * Reports a timeout when no frame has been drawn after timeoutMs; a frame or a reset cancels
     * it.
     */
    public synchronized void setFrameTimeout(long timeoutMs) {
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }
        timedOut = false;
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!frameRendered) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!timedOut) {
                                timedOut = true;
                                if (frameTimeOutListener != null) {
                                    frameTimeOutListener.onFrameTimeOut();
                                } else if (stateListener != null) {
                                    stateListener.onVideoTimout();
                                }
                            }
                        }
                    });
                }
            }
        }, timeoutMs);
    }

    private synchronized void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timedOut = true;
    }
}
