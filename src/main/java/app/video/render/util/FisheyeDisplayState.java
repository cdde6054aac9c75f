package app.video.render.util;

import android.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import app.render.fisheye.FisheyeRenderer;

/**
 * Display state of the fisheye renderer: the GL view it draws into and the display and frame
 * sizes and config applied last.
 */
public class FisheyeDisplayState {

    public static WeakReference<GLSurfaceView> viewRef;

    public static int displayWidth;
    public static int displayHeight;
    public static int frameWidth;
    public static int frameHeight;
    public static String appliedConfig;
    public static FisheyeRenderer.CameraType cameraType;

    public static void attachView(GLSurfaceView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Records the sizes and config. A config that differs from the one applied last, or any
     * config when forced, is reported to the message listener, and the view is asked to redraw.
     */
    public static synchronized void applyDisplay(int displayWidth, int displayHeight, int frameWidth, int frameHeight,
                                    String configText, boolean force,
                                    FisheyeRenderer.MessageListener messageListener,
                                    FisheyeRenderer.FrameCallback frameCallback,
                                    FisheyeRenderer.CameraType cameraType) {
        boolean changed = force || (configText != null && !configText.equals(appliedConfig));
        FisheyeDisplayState.displayWidth = displayWidth;
        FisheyeDisplayState.displayHeight = displayHeight;
        FisheyeDisplayState.frameWidth = frameWidth;
        FisheyeDisplayState.frameHeight = frameHeight;
        FisheyeDisplayState.cameraType = cameraType;
        appliedConfig = configText;
        Logger.log("applyDisplay " + displayWidth + "x" + displayHeight + " frame " + frameWidth + "x" + frameHeight
                + " config " + configText + " type " + cameraType);
        if (changed) {
            if (messageListener != null && configText != null) {
                messageListener.onMessage(configText);
            }
            GLSurfaceView view = viewRef != null ? viewRef.get() : null;
            if (view != null) {
                view.requestRender();
            }
        }
    }
}
