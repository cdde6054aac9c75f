/*
 * Base GL renderer that loads the native fisheye library, prepares the GLSurfaceView for OpenGL ES
 * 2 and declares the control methods that the scene renderer implements. The constructor sets the
 * view's client version, so it must run before the view's setRenderer. GLSurfaceView calls
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame on its GL thread. These set the clear color
 * and culling, set the viewport and record surfaceSize, and clear the buffers on every frame.
 * Other threads post config through setConfigText or markDirty, which raise volatile flags that
 * the scene renderer checks while drawing. The nested enums map integer codes from config text to
 * typed values, and FisheyeConfig carries the parsed result.
 */
package app.render.fisheye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.video.render.util.FisheyeDisplayState;

public abstract class FisheyeRenderer implements GLSurfaceView.Renderer{

    static {
        // Runs once when the class is initialized; if the native library cannot be found the load
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("fisheye");
    }

    /**
     * Holds the application context taken from the view rather than the view's own context; the
     * scene renderer passes it to its controller's init.
     */
    public Context appContext;

    /**
     * Set by setConfigText and markDirty on any thread and read on the GL thread, hence volatile;
     * the scene renderer clears it after applying config during a draw.
     */
    public volatile boolean configDirty;
    /**
     * Passed as the force argument when config is applied; only markDirty sets it.
     */
    public volatile boolean forceReload;
    /**
     * Not volatile, but setConfigText writes it before the volatile configDirty, so a GL thread
     * that sees configDirty true also sees this text.
     */
    public String configText;
    public MessageListener messageListener;
    public FrameCallback frameCallback;
    /**
     * Null until the first onSurfaceChanged. applyConfig reads it without a check and relies on
     * GLSurfaceView delivering a size change before the first draw.
     */
    public PointF surfaceSize;

    public FisheyeRenderer(GLSurfaceView surfaceView) {
        Context context = surfaceView.getContext();
        appContext = context.getApplicationContext();
        FisheyeDisplayState.attachView(surfaceView);
        // Must precede GLSurfaceView.setRenderer, which makes a later call to this method throw
        // IllegalStateException, so build the renderer before handing it to the view.
        surfaceView.setEGLContextClientVersion(2);
    }

    /**
     * Factory that always yields the scene-controller implementation.
     */
    public static FisheyeRenderer create(GLSurfaceView glSurfaceView){
        return new FisheyeSceneRenderer(glSurfaceView);
    }

    public void setConfigText(String configText) {
        this.configText = configText;
        configDirty = true;
    }

    public Context getAppContext() {
        return appContext;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The base draw only clears the buffers; the scene renderer calls it first under its lock
        // and then updates the scene.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Kept for applyConfig, which uses it as the display size and as the frame size until a
        // frame has been fed.
        surfaceSize = new PointF(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Opaque black.
        GLES20.glClearColor(0f, 0f, 0f, 1f);

        //do not render triangles whose front are not facing towards camera.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // With culling enabled the default cull face is the back face, so clockwise-wound
        // triangles count as front-facing and counterclockwise ones are dropped.
        GLES20.glFrontFace(GLES20.GL_CW);

    }

    
    /**
     * The scene renderer hands the three planes to its current frame sink.
     */
    public abstract void feedFrame(byte[] y, byte[] u, byte[] v, int width, int height);

    public abstract boolean handleTouch(MotionEvent event);


    /**
     * Set through setMessageListener and passed to FisheyeDisplayState.applyDisplay whenever
     * config is applied.
     */
    public interface MessageListener {
        void onMessage(String text);
    }

    /**
     * Like MessageListener, it is handed to FisheyeDisplayState.applyDisplay; it receives bitmaps
     * from there.
     */
    public interface FrameCallback {
        void onFrame(Bitmap bitmap);
    }

    /**
     * Requests a forced reapply of the current config text on the next draw, without changing the
     * text.
     */
    public void markDirty() {
        configDirty = true;
        forceReload = true;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public abstract int getRotation();

    public abstract int getFrameRate();

    public abstract SceneType getSceneType();

    public abstract void setSceneType(SceneType sceneType);

    public abstract ViewMode getViewMode();

    public abstract void setViewMode(ViewMode viewMode);

    public abstract void setZoom(float zoom);

    public abstract void setFrameRate(int frameRate);

    public abstract void setViewParams(int yawVal, int pitchVal, int rollVal);

    public abstract boolean isReady();

    public abstract void setFlipped(boolean flipped);

    public abstract void setDebugLogging(boolean shouldLogAll);

    public abstract float getZoom();

    public abstract void setInstallOrientation(InstallOrientation installOrientation);

    public abstract InstallOrientation getInstallOrientation();

    public abstract String getConfigKey();

    public abstract void setDataSourceText(DataSourceType type, String configText);

    public abstract void onPause();

    public abstract void setDataSource(DataSourceType type, FisheyeConfig fisheyeConfig);

    public abstract boolean isValidConfig(String configText);

    public abstract Surface getSurface();

    public abstract void setCameraType(CameraType cameraType);

    public abstract CameraType getCameraType();

    public abstract void release();

    public enum CameraType {
        //auto mode
        TYPE_AUTO(0),

        //100w
        TYPE_100W(1),

        //130w
        TYPE_130W(2);

        /**
         * The code used in the third field of config text; getCameraType maps it back.
         */
        public final int intVal;
        CameraType(int val) {
            intVal = val;
        }

        /**
         * Returns null for codes outside 0..2, which parseConfig turns into an
         * IllegalArgumentException.
         */
        public static CameraType getCameraType(int val) {
            if (val == 0) {
                return TYPE_AUTO;
            } else if (val == 1) {
                return TYPE_100W;

            } else if (val == 2) {
                return TYPE_130W;
            }
            return null;
        }

        public int getIntVal() {
            return intVal;
        }


    }



    public enum DataSourceType {
        REAL_TIME(0),

        FILE(1);

        public final int intVal;
        DataSourceType(int val) {
            intVal = val;
        }

        public int getIntVal() {
            return intVal;
        }

        /**
         * Returns null for any code other than 0 or 1.
         */
        public static DataSourceType getDataSourceType(int val) {
            if (val == 0) {
                return REAL_TIME;
            } else if (val == 1) {
                return FILE;
            }
            return null;
        }
    }

    /**
     * Fourth field of config text; in the scene renderer it decides which controller scene gets
     * selected.
     */
    public enum InstallOrientation {
        DOME_VERTICAL(0),
        DOME_HORIZONTAL(1),
        BALL(2);

        public final int intVal;
        InstallOrientation(int val) {
            intVal = val;
        }

        public int getIntVal() {
            return intVal;
        }

        /**
         * Returns null for any value outside 0..2.
         */
        public static InstallOrientation getInstallOrientation(int val) {
            if (val == 0) {
                return DOME_VERTICAL;
            } else if (val == 1) {
                return DOME_HORIZONTAL;
            } else if (val == 2) {
                return BALL;
            }
            return null;
        }
    }

    /**
     * Has no integer code; the scene renderer uses it to pick which installer receives frames.
     */
    public enum SceneType {
        DOME, BALL;
    }

    public enum ViewMode {
        ANGLE_VIEW(0), PART_VIEW(1);

        public final int intval;

        ViewMode(int val) {
            intval = val;
        }

        /**
         * Unlike the other lookups this one never returns null: an unknown code, such as 5, falls
         * back to ANGLE_VIEW.
         */
        public static ViewMode getViewMode(int val) {
            if (val == ANGLE_VIEW.getIntVal()) {
                return ANGLE_VIEW;
            } else if (val == PART_VIEW.getIntVal()) {
                return PART_VIEW;
            }
            return ANGLE_VIEW;
        }

        public int getIntVal() {
            return intval;
        }
    }


    /**
     * Mutable holder for one parsed config text. The constructor and setters store values as given
     * without checks, so a hand-built instance may have zero sizes or null enums.
     */
    public static class FisheyeConfig {
        public int width;
        public int height;
        public CameraType cameraType;
        public InstallOrientation orientation;

        public FisheyeConfig(int width, int height, CameraType cameraType, InstallOrientation orientation) {
            this.width = width;
            this.height = height;
            this.cameraType = cameraType;
            this.orientation = orientation;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public CameraType getCameraType() {
            return cameraType;
        }

        public InstallOrientation getOrientation() {
            return orientation;
        }

        public void setCameraType(CameraType cameraType) {
            this.cameraType = cameraType;
        }

        public void setOrientation(InstallOrientation orientation) {
            this.orientation = orientation;
        }
    }
}
