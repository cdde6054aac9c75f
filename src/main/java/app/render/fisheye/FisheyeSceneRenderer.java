/*
 * Shows fisheye frames by routing them, together with settings, to one of three installer objects
 * and to a SceneController. The constructor builds the controller and the installers and keeps the
 * installers in objects for lifecycle fan-out. It then makes the DOME installer both sceneObject
 * and frameSink. setDataSource and setSceneType later swap that pair, while setInstallOrientation
 * picks a named controller scene from the orientation and view mode. Each draw resumes the
 * controller, pushes its display mode and render state into the active installer and applies any
 * pending config text. Most methods hold Constant.LOCK so that GL callbacks and setters called
 * from other threads do not interleave; feedFrame, handleTouch and setViewMode run without it.
 */
package app.render.fisheye;

import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;

import android.support.annotation.Nullable;

import com.galvotra.fisheye.install.BallYuvInstaller;
import com.galvotra.fisheye.install.DomeMediaPlayerInstaller;
import com.galvotra.fisheye.install.DomeYuvInstaller;
import com.galvotra.fisheye.util.Constant;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.video.render.codec.FrameDecoder;
import app.scene.Scene;
import app.scene.dome.BaseScene;
import app.video.render.object.FrameSink;
import app.video.render.object.SceneObject;
import app.video.render.util.Logger;
import app.video.render.util.FisheyeDisplayState;
import scene.controller.SceneController;

/**
 * A renderer displaying fisheye frames through the scene controller.
 * Set it to the {@link GLSurfaceView} by {@link GLSurfaceView#setRenderer(GLSurfaceView.Renderer)} .
 *
 */
public class FisheyeSceneRenderer extends FisheyeRenderer {

    public final Object lock = new Object();
    /**
     * Size of the last fed frame. It is 0 until feedFrame first runs, and applyConfig uses the
     * surface size while it is zero.
     */
    public int frameWidth;
    public int frameHeight;
    public boolean initialized = false;
    /**
     * The active installer. Every setter here assigns it together with frameSink to the same
     * object, so frame input and scene parameters reach one installer.
     */
    public SceneObject sceneObject;
    public FrameSink frameSink;
    public int frameRate;
    public DomeYuvInstaller yuvInstaller;
    public DomeMediaPlayerInstaller mediaPlayerInstaller;
    public SceneController core;
    public FrameDecoder decoder;
    /**
     * All three installers, built once by initInstallers; the surface lifecycle notifications go
     * through this list whichever installer is active.
     */
    public ArrayList<SceneObject> objects;
    public BallYuvInstaller ballInstaller;
    public static final InstallOrientation DEFAULT_ORIENTATION = InstallOrientation.DOME_VERTICAL;
    /**
     * Surface handed to a MediaPlayer by attachSurface; it is kept so that the next attach or
     * release frees it.
     */
    private Surface attachedSurface;

    public InstallOrientation installOrientation = DEFAULT_ORIENTATION;
    public CameraType cameraType  = CameraType.TYPE_AUTO;
    public DataSourceType dataSourceType;
    public SceneType sceneType = SceneType.DOME;
    public ViewMode viewMode;

    public FisheyeSceneRenderer(GLSurfaceView surfaceView) {
        super(surfaceView);
        dataSourceType = FisheyeRenderer.DataSourceType.REAL_TIME;
        objects = new ArrayList<SceneObject>();
        viewMode = ViewMode.ANGLE_VIEW;
        // The controller must exist before initInstallers, which passes it to the YUV installer.
        core = SceneController.create();
        initInstallers();
    }

    /**
     * send the byte array of the frame to the renderer.
     *
     * @param y Y plane byte data
     * @param u U plane
     * @param v V plane
     * @param width width of the frame
     * @param height height of this frame
     */
    @Override
    public void feedFrame(final byte[] y, final byte[] u,
                          final byte[] v, int width, int height) {
        // Frames that arrive before any installer is active are dropped. The display mode is
        // pushed before the planes so the installer gets the current mode with this frame.
        if (frameSink != null) {
            if (sceneObject != null) {
                sceneObject.setParam(core.getDisplayMode());
            }
            frameSink.updatePlanes(y, u, v , width, height);
            // Recorded so that the next applyConfig uses the real frame size instead of the
            // surface size.
            frameWidth = width;
            frameHeight = height;
        }
    }

    @Override
    public void setDebugLogging(boolean shouldLogAll) {
        // Sets a process-wide switch on Logger, not a per-renderer setting.
        Logger.debugLogging = shouldLogAll;
    }

    /**
     * check if the input configText is valid
     * @param configText the input configText to be checked.
     * @return true if configure text is valid according to the standard.
     */
    @Override
    public boolean isValidConfig(String configText) {
        if (TextUtils.isEmpty(configText)) {
            return false;
        }
        // Only the first four fields are checked, so 1920_1080_1_0_x passes. isDigitsOnly accepts
        // only digit characters, so a sign or a space fails.
        String[] texts = configText.split("_");
        if (texts.length < 4) {
            return false;
        }

        return TextUtils.isDigitsOnly(texts[0])
                && TextUtils.isDigitsOnly(texts[1])
                && TextUtils.isDigitsOnly(texts[2])
                && TextUtils.isDigitsOnly(texts[3]);
    }

    @Override
    public void setDataSourceText(FisheyeRenderer.DataSourceType type, String configText) {
        // Any parse failure is printed and swallowed, leaving the data source unchanged. This
        // includes out-of-range codes and numbers too large for an int.
        try {
            this.setDataSource(type, parseConfig(configText));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * For 1920_1080_1_0 this yields width 1920, height 1080, TYPE_100W and DOME_VERTICAL.
     * 1920_1080_3_0 passes the digit checks but fails on the camera type.
     */
    private FisheyeConfig parseConfig(String configText) throws IllegalArgumentException {
        String[] texts = configText.split("_");
        if (!isValidConfig(configText)) {
            throw new IllegalArgumentException(
                    "parse fisheye configure text failed , illegal configure string format! @" + configText);
        }
        final int width = parseDigits(texts[0]);
        final int height = parseDigits(texts[1]);

        // Only camera type 0..2 and orientation 0..2 get past the null check below.
        final CameraType cameraType = CameraType.getCameraType(parseDigits(texts[2]));
        final InstallOrientation installOrientation = InstallOrientation.getInstallOrientation(parseDigits(texts[3]));

        if (cameraType == null || installOrientation == null) {
            throw new IllegalArgumentException(
                    "parse fisheye configure text failed , illegal configure string format at CameraType or DisplayScene! @" + configText);
        }
        return new FisheyeConfig(width, height, cameraType, installOrientation);
    }

    private int parseDigits(String string) throws IllegalArgumentException{
        boolean isDigits = TextUtils.isDigitsOnly(string);
        if (!isDigits) {
            throw new IllegalArgumentException(
                    "parse fisheye configure text failed , illegal configure string format at text:" + string
                    + " !");
        }
        // Integer.parseInt throws NumberFormatException, itself an IllegalArgumentException, for
        // digit strings beyond int range such as 99999999999.
        return Integer.parseInt(string);
    }

    @Override
    public void setDataSource(DataSourceType type, @Nullable FisheyeConfig fisheyeConfig) {
        synchronized (Constant.LOCK) {
            dataSourceType = type;

            // REAL_TIME selects the YUV installer and FILE the media player installer. This
            // replaces whatever installer setSceneType chose, including the BALL one.
            if (dataSourceType == DataSourceType.REAL_TIME) {
                sceneObject = yuvInstaller;
                frameSink = yuvInstaller;
            } else if (dataSourceType == DataSourceType.FILE) {
                sceneObject = mediaPlayerInstaller;
                frameSink = mediaPlayerInstaller;
            }

            // A null config keeps the installer's previous size and camera type. The orientation
            // goes through setInstallOrientation, which reselects the scene and takes the same
            // lock again; Java locks are reentrant, so this is allowed.
            if (fisheyeConfig != null) {
                sceneObject.setSize(fisheyeConfig.getWidth(), fisheyeConfig.getHeight());
                sceneObject.setCameraType(fisheyeConfig.getCameraType());
                setInstallOrientation(fisheyeConfig.getOrientation());
            }
            // The controller stays paused until the next onDrawFrame resumes it.
            core.onPause();
        }

    }

    /**
     * surfaceSize is read without a check, so this must run after onSurfaceChanged. With a
     * 1080x1920 surface and no frame fed, both sizes passed are 1080x1920; after a 1280x960 frame
     * the frame size becomes 1280x960. The camera type sent is this renderer's field, which only
     * setCameraType sets, not the type from a parsed config.
     */
    private void applyConfig(boolean force) {
        int width = (int)surfaceSize.x;
        int height = (int)surfaceSize.y;
        FisheyeDisplayState.applyDisplay(width, height,
                frameWidth != 0 ? frameWidth : width,
                frameHeight != 0 ? frameHeight : height, configText, force,
                messageListener, frameCallback,
                cameraType);
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Creates a surface backed by the media player installer's texture.
     * @return {@link Surface} the surface by which this renderer is bound.
     */
    @Override
    public Surface getSurface() {
        // Each call wraps the same SurfaceTexture in a new Surface; the caller owns the result,
        // and attachSurface keeps and later releases it.
        return new Surface(mediaPlayerInstaller.getSurfaceTexture());
    }




    /**
     * Resets every installer in the list, not only the active one.
     */
    private void initObjects() {
        for (SceneObject o : objects) {
            o.reset();
        }
    }

    @Override
    public void release() {
        // The order is controller first, then the native cache, then the MediaPlayer surface, then
        // the active installer; only the active installer is reset.
        synchronized (Constant.LOCK) {
            if (core != null) {
                core.release();
            }

            Constant.nativeFreeCache();

            if (attachedSurface != null) {
                attachedSurface.release();
                // Cleared so that a later attachSurface does not release it a second time.
                attachedSurface = null;
            }

            if (sceneObject != null) {
                sceneObject.reset();
            }
        }
    }

    @Override
    public CameraType getCameraType() {
        return cameraType;
    }

    @Override
    public InstallOrientation getInstallOrientation() {
        return installOrientation;
    }


    private void initInstallers() {
        // Only the YUV installer gets the controller, and the list order fixes the order of
        // lifecycle notifications.
        yuvInstaller = new DomeYuvInstaller(core);
        ballInstaller = new BallYuvInstaller();
        mediaPlayerInstaller = new DomeMediaPlayerInstaller();
        objects.clear();
        objects.add(yuvInstaller);
        objects.add(mediaPlayerInstaller);
        objects.add(ballInstaller);
        // sceneType still holds its initializer value here, so construction always starts with the
        // DOME installer active.
        setSceneType(sceneType);

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (Constant.LOCK) {
            super.onDrawFrame(gl);

            if (sceneObject != null) {
                // Resuming on every draw undoes the pause that setDataSource and
                // setInstallOrientation leave behind.
                core.onResume();
                sceneObject.setParam(core.getDisplayMode());

                if (core.getCurrentScene() != null) {
                    // The render state is fetched from the current scene on every frame, so a
                    // scene switch reaches the installer on the next draw.
                    sceneObject.setRenderer(core.getCurrentScene().createRenderState());
                }

                if (configDirty) {
                    applyConfig(forceReload);
                    // Cleared only after the apply; forceReload is left as it is.
                    configDirty = false;
                }

            } else {
                // Without an active installer, pending config is not applied and the controller is
                // not resumed.
                Logger.log("onDrawFrame mobject null");
            }
        }
    }

    /**
     * Called from onSurfaceCreated, so every installer, active or not, is notified on the GL
     * thread with the new context current; null entries are skipped.
     */
    private void notifyObjectsCreated() {
        if (objects == null || objects.isEmpty()) {
            Logger.log("onObjectsCreated no objects");
            return;
        }

        for (SceneObject obj : objects) {
            if (obj != null) {
                obj.onCreated();
            }
        }
    }

    /**
     * Same fan-out for a size change; it runs before the controller is initialized with that size.
     */
    private void notifyObjectsChanged(int width, int height) {
        if (objects == null || objects.isEmpty()) {
            Logger.log("onObjectsChanged no objects");
            return;
        }

        for (SceneObject obj : objects) {
            if (obj != null) {
                obj.onChanged(width, height);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (Constant.LOCK) {
            super.onSurfaceChanged(gl, width, height);

            notifyObjectsChanged(width, height);
            // The controller is initialized on every size change. setInstallOrientation then
            // reselects the scene for the stored orientation, so a resize keeps the chosen scene.
            core.init(getAppContext(), width, height);
            setInstallOrientation(installOrientation);

            // isReady always returns false, so a delayed enable of the current scene is always
            // scheduled here; this needs a current scene, since getName is called on it.
            if (!isReady()) {
                core.enableSceneDelayed(6000, core.getCurrentScene().getName());
            }

        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (Constant.LOCK) {
            super.onSurfaceCreated(gl, config);
            if (core == null) {
                core = SceneController.create();
            }
            notifyObjectsCreated();

        }
    }


    @Override
    public void setZoom(float zoom) {
        //NOP
    }

    @Override
    public void setFlipped(boolean flipped) {
        //NOP
    }

    /**
     * Always 0, since setZoom stores nothing.
     */
    @Override
    public float getZoom() {
        return 0;
    }

    @Override
    public void onPause() {
        //NOP
    }

    @Override
    public SceneType getSceneType() {
        return sceneType;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Returns false, meaning the event was not consumed, when the controller, its current
        // scene or that scene's controller is missing; otherwise the scene decides.
        if (core == null) {
            return false;
        }

        Scene scene = core.getCurrentScene();

        if (scene == null) {
            return false;
        }

        BaseScene baseScene = scene.getController();

        if (baseScene == null) {
            return false;
        }

        return baseScene.handleTouch(event);
    }

    @Override
    public ViewMode getViewMode() {
        return viewMode;
    }

    @Override
    public void setCameraType(CameraType cameraType) {
        synchronized (Constant.LOCK) {
            // A null type is ignored and the previous type is kept; the stored type is also the
            // one applyConfig passes on.
            if (cameraType == null) {
                //ignore
                return;
            }
            this.cameraType = cameraType;

            if (sceneObject != null) {
                sceneObject.setCameraType(this.cameraType);
            }
        }
    }

    @Override
    public void setInstallOrientation(InstallOrientation installOrientation) {
        synchronized (Constant.LOCK) {
            // Without a controller the new orientation is not stored either.
            if (core == null) {
                //invalid operation due to the core is not yet ready.
                return;
            }
            if (core.getCurrentScene() != null) {
                // Re-enables the scene being left before another one is selected.
                core.enableScene(core.getCurrentScene().getName());
            }
            // DOME_VERTICAL picks SCENE1 for ANGLE_VIEW and SCENE2 otherwise, and DOME_HORIZONTAL
            // picks DomeSceneHorizontal1 or DomeSceneHorizontal2 the same way. BALL selects
            // nothing and keeps the current scene. The view mode is read here, so setViewMode only
            // takes effect on a later call to this method.
            switch (installOrientation) {
                case DOME_VERTICAL:
                    if (viewMode == ViewMode.ANGLE_VIEW) {
                        core.selectScene("SCENE1");
                        // isReady is always false, so every selected scene also gets a delayed
                        // enable.
                        if (!isReady()) {
                            core.enableSceneDelayed(6000, "SCENE1");
                        }
                    } else {
                        core.selectScene("SCENE2");
                        if (!isReady()) {
                            core.enableSceneDelayed(6000, "SCENE2");
                        }
                    }
                    break;

                case DOME_HORIZONTAL:
                    if (viewMode == ViewMode.ANGLE_VIEW) {
                        core.selectScene("DomeSceneHorizontal1");
                        if (!isReady()) {
                            core.enableSceneDelayed(6000, "DomeSceneHorizontal1");
                        }
                    } else {
                        core.selectScene("DomeSceneHorizontal2");
                        if (!isReady()) {
                            core.enableSceneDelayed(6000, "DomeSceneHorizontal2");
                        }
                    }
                    break;

                default:
                    break;
            }
            // The controller stays paused until the next draw, and the field is stored only after
            // the scene work is done.
            core.onPause();
            this.installOrientation = installOrientation;
        }
    }

    @Override
    public String getConfigKey() {
        // Drops everything from the last 0 in the installer name, then appends the orientation
        // code. With DOME_HORIZONTAL, a name abc0x gives abc1, and a name with no 0 is kept whole,
        // so abc also gives abc1. It returns an empty key when no installer is active.
        synchronized (Constant.LOCK) {
            if (sceneObject == null) {
                return "";
            }

            String name = sceneObject.getName();
            int index = name.lastIndexOf("0");
            final String rawName = index != -1 ? name.substring(0, index) : name;

            return rawName + getInstallOrientation().getIntVal();
        }
    }

    @Override
    public boolean isReady() {
        // Always false, which makes every scene selection here also schedule a delayed enable.
        return false;
    }

    @Override
    public void setViewParams(int yawVal, int pitchVal, int rollVal) {
        synchronized (Constant.LOCK) {
            if (this.core == null) {
                //invalid operation due to the core is not yet ready.
                return;
            }

            // Yaw maps to rotation about Y, pitch about X and roll about Z on the current scene.
            // Without a scene the values go to setShift, whose argument order is pitch, yaw, roll.
            Scene scene = core.getCurrentScene();
            if (scene != null) {
                scene.getRotation().rotateY = yawVal;
                scene.getRotation().rotateX = pitchVal;
                scene.getRotation().rotateZ = rollVal;
            } else {
                core.setShift(pitchVal, yawVal, rollVal);
            }



        }
    }

    @Override
    public void setSceneType(SceneType sceneType) {
        // Swaps the active installer pair without looking at the data source type, so a later
        // setDataSource replaces this choice.
        synchronized (Constant.LOCK) {
            this.sceneType = sceneType;

            switch(this.sceneType) {
                case DOME:
                    sceneObject = yuvInstaller;
                    frameSink = yuvInstaller;
                    break;
                case BALL:
                    sceneObject = ballInstaller;
                    frameSink = ballInstaller;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setViewMode(ViewMode viewMode) {
        // Not locked and does not reselect a scene; the new mode applies on the next
        // setInstallOrientation, which onSurfaceChanged also calls.
        this.viewMode = viewMode;
    }

    @Override
    public int getRotation() {
        // Always 0.
        return 0;
    }

    @Override
    public void setFrameRate(int frameRate) {
        synchronized (Constant.LOCK) {
            // The rate goes through the same setParam used for the display mode and reaches the
            // active installer only; switching installers later does not resend it.
            this.frameRate = frameRate;

            if (sceneObject != null) {
                sceneObject.setParam(this.frameRate);
            }
        }
    }

    /**
     * Releases any surface from an earlier call, wraps the media installer's texture in a new
     * Surface and gives it to the player. The player is returned unchanged, and a null player
     * makes this a no-op. It runs without the lock, unlike release, which frees the same surface.
     */
    public MediaPlayer attachSurface(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            if (attachedSurface != null) {
                attachedSurface.release();
            }
            attachedSurface = getSurface();
            mediaPlayer.setSurface(attachedSurface);
        }
        return mediaPlayer;
    }

}
