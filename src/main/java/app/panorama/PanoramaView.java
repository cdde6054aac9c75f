/*
 * Builds a panorama video view from a GLSurfaceView. Each constructor creates a
 * PlaybackController, a VideoPlayer and a PanoramaRenderer, loads the source, attaches the
 * renderer to the surface and prepares playback. uriSource records whether the source is a Uri or
 * a path. Only a Uri source is reloaded by a repeating timer task, and only after the controller
 * reports COMPLETE. setUri, setSourcePath, applyPendingSource and release share the lock, so a
 * source swap, a timer reload and a release do not interleave on the player. Most remaining public
 * methods forward to the renderer and do nothing when it is null.
 */
package app.panorama;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;

import app.geometry.Bounds;
import app.geometry.HitPoint;
import app.geometry.Hotspot;
import app.playback.PlaybackOption;
import app.playback.PlaybackState;
import app.playback.controller.PlaybackController;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class PanoramaView {
    public static final String TAG = "PanoramaView";
    /**
     * release sets this to null. pause, resume, setPlayerListener and applyPendingSource check for
     * null, but setUri and setSourcePath use it directly, so they need a view that has not been
     * released.
     */
    public VideoPlayer mediaPlayer;
    public PanoramaRenderer renderer;
    public GLSurfaceView surfaceView;
    public Uri uri;
    /**
     * True when the current source is a Uri; applyPendingSource reloads only when it is true. It
     * is a boxed Boolean that each constructor assigns after its init call, so it is still null
     * while initWithUri or initWithPath runs.
     */
    public Boolean uriSource;
    public PlaybackController controller;

    /**
     * Guards player loads and release across the caller's thread and the Timer thread that runs
     * applyPendingSource.
     */
    public ReentrantLock lock = new ReentrantLock();

    /**
     * Its background thread runs the reload task that initWithUri schedules; the path constructor
     * schedules nothing on it. Once release cancels it, no further task can be scheduled on it.
     */
    public Timer timer = new Timer();

    public PanoramaView(Context context, String screenType, Uri uri, GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        initUriSource(context, uri, screenType);
        // uriSource and uri are set only after initUriSource returns; the reload task first reads
        // them 3000 ms later.
        uriSource = true;
        this.uri = uri;
    }

    public PanoramaView(Context context, String screenType, String source, GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        initSource(context, source, screenType);
        // uri stays null here; applyPendingSource reads it only when uriSource is true, and setUri
        // sets both together.
        uriSource = false;
    }

    /**
     * After this, pause, resume and setPlayerListener skip the player because of their null
     * checks, and the timer stops calling applyPendingSource. The lock keeps a timer run that has
     * already started from loading into the released player.
     */
    public void release() {
        lock.lock();
        mediaPlayer.release();
        mediaPlayer = null;
        timer.cancel();
        lock.unlock();
    }

    public void pause() {
        surfaceView.onPause();

        // Pauses only a player the controller reports as PLAYING; idle, prepared or completed
        // playback is left alone.
        if (mediaPlayer != null && controller.getState() == PlaybackState.PLAYING)
            mediaPlayer.pause();
    }

    public void resume() {
        surfaceView.onResume();

        // Restarts only from PAUSED, so resuming a view whose video has completed or not yet
        // started does not start it.
        if (mediaPlayer != null && controller.getState() == PlaybackState.PAUSED)
            mediaPlayer.start();
    }

    /**
     * Hook the VideoPlayer receives through setRenderer; both init methods implement it to ask the
     * surface view for a redraw.
     */
    public interface RenderCallback {
        void onRenderRequested();
    }

    /**
     * Static accessor the anonymous render callbacks use to reach the surface view of the
     * enclosing instance.
     */
    public static GLSurfaceView getSurfaceView(PanoramaView panoramaView) {
        return panoramaView.surfaceView;
    }

    /**
     * Called by the timer task, so the reload runs on the Timer thread rather than the caller's
     * thread or the GL thread.
     */
    public static void runPendingUpdate(PanoramaView panoramaView) {
        panoramaView.applyPendingSource();
    }

    private void initSource(Context context, String source, String screenType) {
        initWithPath(context, source,screenType);
    }

    private void initUriSource(Context context, Uri uri, String screenType) {
        initWithUri(context, uri, screenType);
    }

    /**
     * Order follows GLSurfaceView's rules: setEGLContextClientVersion and setEGLContextFactory
     * must come before setRenderer, and setRenderMode after it.
     */
    private void initWithUri(Context context, Uri uri,String screenType) {
        surfaceView.setEGLContextClientVersion(2);

        controller = new PlaybackController(context);

        mediaPlayer = new VideoPlayer();
        mediaPlayer.setPlaybackController(controller);
        // A Uri whose text begins with "http" covers both the http and https schemes and goes to
        // loadPath as a string; any other scheme goes to loadUri.
        if (uri.toString().startsWith("http")) {
            mediaPlayer.loadPath(uri.toString());
        } else
            mediaPlayer.loadUri(uri);
        // The player calls this to ask for a redraw; with the continuous render mode set below,
        // the surface also redraws on its own.
        mediaPlayer.setRenderer(new RenderCallback() {
            @Override
            public void onRenderRequested() {
                getSurfaceView(PanoramaView.this).requestRender();
            }
        });

        // setupRenderer and setTextureSource run before the renderer is attached, so its settings
        // exist before the GL thread starts calling it.
        renderer = new PanoramaRenderer(context, mediaPlayer);

        renderer.setupRenderer();

        // screenType reaches the renderer through setTextureSource, whose null check always passes
        // here because renderer was just assigned.
        setTextureSource(screenType);

        // The renderer also acts as the surface's EGLContextFactory, so PanoramaRenderer must
        // implement GLSurfaceView.EGLContextFactory.
        surfaceView.setEGLContextFactory(renderer);

        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // setPreserveEGLContextOnPause exists only from API 11 (HONEYCOMB), hence the version
        // check; keeping the context lets GL state survive surfaceView.onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            surfaceView.setPreserveEGLContextOnPause(true);

        // setUri, setSourcePath and applyPendingSource repeat this same sequence: DUAL_SCREEN on,
        // MOTION off, state IDLE, then prepare.
        controller.setOption(PlaybackOption.DUAL_SCREEN);
        controller.clearOption(PlaybackOption.MOTION);
        controller.setState(PlaybackState.IDLE);
        mediaPlayer.prepare();
        // Every 3 seconds, reload the URI source once playback has completed
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runPendingUpdate(PanoramaView.this);
            }
        };
        // The first run is also delayed by 3000 ms, which leaves time for the constructor to
        // assign uriSource and uri before the task reads them.
        timer.schedule(task, 3000, 3000);
    }


    /**
     * Mirrors initWithUri except that non-http paths go to loadLoopingPath and no reload task is
     * scheduled; applyPendingSource also ignores path sources through uriSource.
     */
    private void initWithPath(Context context, String source, String screenType) {
        surfaceView.setEGLContextClientVersion(2);

        controller = new PlaybackController(context);

        mediaPlayer = new VideoPlayer();
        mediaPlayer.setPlaybackController(controller);
        if (source.startsWith("http")) {
            mediaPlayer.loadPath(source);
        } else
            mediaPlayer.loadLoopingPath(source);
        mediaPlayer.setRenderer(new RenderCallback() {
            @Override
            public void onRenderRequested() {
                getSurfaceView(PanoramaView.this).requestRender();
            }
        });

        renderer = new PanoramaRenderer(context, mediaPlayer);

        renderer.setupRenderer();

        setTextureSource(screenType);

        surfaceView.setEGLContextFactory(renderer);

        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            surfaceView.setPreserveEGLContextOnPause(true);

        controller.setOption(PlaybackOption.DUAL_SCREEN);
        controller.clearOption(PlaybackOption.MOTION);
        controller.setState(PlaybackState.IDLE);
        mediaPlayer.prepare();
    }

    /**
     * Acts only when the source is a Uri, the player is not released and the controller is
     * COMPLETE. It then loads and prepares the same Uri again and sets the state back to IDLE.
     * With the state at IDLE, later ticks do nothing until playback completes again.
     */
    private void applyPendingSource() {
        lock.lock();
        if (uriSource && mediaPlayer != null) {
            // Local copy read under the lock, which setUri also holds while it writes the field.
            Uri uri = this.uri;
            if (controller.getState() == PlaybackState.COMPLETE) {
                if (uri.toString().startsWith("http")) {
                    mediaPlayer.loadPath(uri.toString());
                } else
                    mediaPlayer.loadUri(uri);
                controller.setOption(PlaybackOption.DUAL_SCREEN);
                controller.clearOption(PlaybackOption.MOTION);
                controller.setState(PlaybackState.IDLE);
                mediaPlayer.prepare();

            }
        }
        lock.unlock();
    }

    /**
     * renderer is assigned in both constructors and this class never clears it, not even in
     * release or disposeRenderer.
     */
    public void startPlayback() {
        if (renderer != null) {
            renderer.startPlayback();
        }
    }

    public void setRotation(float inclination, float azimuth, float roll) {
        if (renderer != null) {
            renderer.setRotation(inclination, azimuth, roll);
        }
    }

    public void setZoom(float ex, float ey, float scale) {
        if (renderer != null) {
            renderer.setZoom(ex, ey, scale);
        }
    }

    /**
     * Switches to a Uri source and marks uriSource so that a reload task, if one exists, replays
     * it after completion. On a view built from a path no task was scheduled, so the Uri plays
     * once.
     */
    public void setUri(Uri uri) {
        lock.lock();
        this.uri = uri;
        uriSource = true;
        if (uri.toString().startsWith("http")) {
            mediaPlayer.loadPath(uri.toString());
        } else
            mediaPlayer.loadUri(uri);
        controller.setOption(PlaybackOption.DUAL_SCREEN);
        controller.clearOption(PlaybackOption.MOTION);
        controller.setState(PlaybackState.IDLE);
        mediaPlayer.prepare();
        lock.unlock();
    }

    /**
     * The enum is reduced to its int code through getType, for example RENDERVR gives 3 and
     * RENDERBALLTWOSCREEN gives 5; a null renderType is ignored.
     */
    public void setRenderTypeEnabled(RenderType renderType, boolean enable) {
        if (renderer != null && renderType != null) {
            renderer.setRenderTypeEnabled(renderType.getType(), enable);
        }
    }

    public void setViewAngle(float viewAngle, float nearClip, float farClip) {
        if (renderer != null) {
            renderer.setViewAngle(viewAngle, nearClip, farClip);
        }
    }

    public void setTextureSource(String textureSource) {
        if (renderer != null) {
            renderer.setTextureSource(textureSource);
        }
    }

    public void setInvertY(boolean invert) {
        if (renderer != null) {
            renderer.setInvertY(invert);
        }
    }

    public void setDistortion(boolean flag) {
        if (renderer != null) {
            renderer.setDistortion(flag);
        }
    }

    public void setViewport(int surfaceWidth, int surfaceHeight) {
        if (renderer != null) {
            renderer.setViewport(surfaceWidth, surfaceHeight);
        }
    }

    public void setAutoRotate(boolean autoRotate) {
        if (renderer != null) {
            renderer.setAutoRotate(autoRotate);
        }
    }

    public void moveView(float inclination, float azimuth, float roll) {
        if (renderer != null) {
            renderer.moveView(inclination, azimuth, roll);
        }
    }

    public void zoomView(float ex, float ey, float scale) {
        if (renderer != null) {
            renderer.zoomView(ex, ey, scale);
        }
    }

    public void setMirror(boolean isMirror) {
        if (renderer != null) {
            renderer.setMirror(isMirror);
        }
    }

    public void setStereo(boolean isStereo) {
        if (renderer != null) {
            renderer.setStereo(isStereo);
        }
    }

    public void setRenderMode(int mode) {
        if (renderer != null) {
            renderer.setRenderMode(mode);
        }
    }

    /**
     * Returns null after release.
     */
    public VideoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setSize(int width, int height) {
        if (renderer != null) {
            renderer.setSize(width, height);
        }
    }

    public void setOrientation(float inclination, float azimuth, float roll) {
        if (renderer != null) {
            renderer.setOrientation(inclination, azimuth, roll);
        }
    }

    public void setTileIndex(short index) {
        if (renderer != null) {
            renderer.setTileIndex(index);
        }
    }

    /**
     * Returns null when no renderer exists, so callers must handle a null hit.
     */
    public HitPoint pickPoint(double x, double y) {
        if (renderer != null) {
            return renderer.pickPoint(x, y);
        }
        return null;
    }

    public void setLookOffset(int index, float x, float y) {
        if (renderer != null) {
            renderer.setLookOffset(index, x, y);
        }
    }

    /**
     * Unlike setRenderTypeEnabled, this passes the enum itself on and does not check it for null.
     */
    public void setRenderTypeIndex(RenderType renderType, int index) {
        if (renderer != null) {
            renderer.setRenderTypeIndex(renderType, index);
        }
    }

    public void setRenderTypeParams(RenderType renderType, float first, float second, float third) {
        if (renderer != null) {
            renderer.setRenderTypeParams(renderType, first, second, third);
        }
    }

    public void setZoomLevel(float zoom) {
        if (renderer != null) {
            renderer.setZoomLevel(zoom);
        }
    }

    public void setLoop(boolean looping) {
        if (renderer != null) {
            renderer.setLoop(looping);
        }
    }

    public void setLayers(Bounds[] layers) {
        if (renderer != null) {
            renderer.setLayers(layers);
        }
    }

    /**
     * Same int conversion and null check as setRenderTypeEnabled.
     */
    public void setRenderTypeFlag(RenderType renderType, boolean flag) {
        if (renderer != null && renderType != null) {
            renderer.setRenderTypeFlag(renderType.getType(), flag);
        }
    }

    public void setRenderTypeListener(RenderType renderType, RenderTypeListener listener) {
        if (renderer != null) {
            renderer.setRenderTypeListener(renderType, listener);
        }
    }

    public void setOption(String option, boolean enabled) {
        if (renderer != null) {
            renderer.setOption(option, enabled);
        }
    }

    public void setRotationMode(int mode) {
        if (renderer != null) {
            renderer.setRotationMode(mode);
        }
    }

    public void setRenderTypeRegion(RenderType renderType, float first, float second, float third, float fourth) {
        if (renderer != null) {
            renderer.setRenderTypeRegion(renderType, first, second, third, fourth);
        }
    }

    /**
     * Clears uriSource so the timer task stops reloading. uri keeps its old value but is no longer
     * read until setUri replaces it. Non-http paths go to loadLoopingPath, as in initWithPath.
     */
    public void setSourcePath(String source) {
        lock.lock();
        uriSource = false;
        if (source.startsWith("http")) {
            mediaPlayer.loadPath(source);
        } else
            mediaPlayer.loadLoopingPath(source);
        controller.setOption(PlaybackOption.DUAL_SCREEN);
        controller.clearOption(PlaybackOption.MOTION);
        controller.setState(PlaybackState.IDLE);
        mediaPlayer.prepare();
        lock.unlock();
    }

    public void setRenderTypeScale(RenderType renderType, float scale) {
        if (renderer != null) {
            renderer.setRenderTypeScale(renderType, scale);
        }
    }

    /**
     * Returns null when no renderer exists; otherwise it returns whatever array the renderer
     * produces.
     */
    public float[] projectPoint(float x, float y, float screenWidth, float ScreenHeight) {
        if (renderer != null) {
            return renderer.projectPoint(x, y, screenWidth, ScreenHeight);
        }
        return null;
    }

    public void setViewMatrix(float m1, float m2, float m3, float m4, float m5, float m6, float m7) {
        if (renderer != null) {
            renderer.setViewMatrix(m1, m2, m3, m4, m5, m6, m7);
        }
    }

    public void setSource(String source) {
        if (renderer != null) {
            renderer.setSource(source);
        }
    }

    public void uploadFrame(byte[] frame, int plane, int byteStride) {
        if (renderer != null) {
            renderer.uploadFrame(frame, plane, byteStride);
        }
    }

    public void setScreenSize(int width, int height) {
        if (renderer != null) {
            renderer.setScreenSize(width, height);
        }
    }

    public void setListener(PanoramaListener listener) {
        if (renderer != null) {
            renderer.setListener(listener);
        }
    }

    public void setTouchSmoothing(boolean smooth) {
        if (renderer != null) {
            renderer.setTouchSmoothing(smooth);
        }
    }

    /**
     * Checks mediaPlayer instead of renderer, so after release the listener is dropped silently.
     */
    public void setPlayerListener(PlayerCallback listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayerCallback(listener);
        }
    }

    public void setRenderTypeActive(RenderType renderType, boolean active) {
        if (renderer != null) {
            renderer.setRenderTypeActive(renderType, active);
        }
    }

    public void uploadBuffer(byte[] frame, int plane, int byteStride) {
        if (renderer != null) {
            renderer.uploadBuffer(frame, plane, byteStride);
        }
    }

    public void setStereoMode(int mode) {
        if (renderer != null) {
            renderer.setStereoMode(mode);
        }
    }

    public void setEyeOffset(float horizontal, float vertical, float depth) {
        if (renderer != null) {
            renderer.setEyeOffset(horizontal, vertical, depth);
        }
    }

    public void startRendering() {
        if (renderer != null) {
            renderer.startRendering();
        }
    }

    public void stopRendering() {
        if (renderer != null) {
            renderer.stopRendering();
        }
    }

    /**
     * rebuildRenderer, disposeRenderer and resetRenderer act on the renderer object itself; none
     * of them replaces or nulls the field here.
     */
    public void rebuildRenderer() {
        if (renderer != null) {
            renderer.rebuildRenderer();
        }
    }

    public void disposeRenderer() {
        if (renderer != null) {
            renderer.disposeRenderer();
        }
    }

    /**
     * Always returns false, whatever updateRenderer does inside the renderer.
     */
    public boolean updateRenderer() {
        if (renderer != null) {
            renderer.updateRenderer();
        }
        return false;
    }

    public void enableMotion() {
        if (renderer != null) {
            renderer.enableMotion();
        }
    }

    public void disableMotion() {
        if (renderer != null) {
            renderer.disableMotion();
        }
    }

    public void refreshTexture() {
        if (renderer != null) {
            renderer.refreshTexture();
        }
    }

    public void enableTouch() {
        if (renderer != null) {
            renderer.enableTouch();
        }
    }

    public void disableTouch() {
        if (renderer != null) {
            renderer.disableTouch();
        }
    }

    public void toggleOverlay() {
        if (renderer != null) {
            renderer.toggleOverlay();
        }
    }

    public void showControls() {
        if (renderer != null) {
            renderer.showControls();
        }
    }

    public void hideControls() {
        if (renderer != null) {
            renderer.hideControls();
        }
    }

    public Hotspot[] getHotspots() {
        if (renderer != null) {
            return renderer.getHotspots();
        }
        return null;
    }

    public void onSourceChanged(String source) {
    }

    /**
     * Reads only the controller, which release leaves in place, so after release this still
     * reports the last state the controller held.
     */
    public boolean isPlaying() {
        if (controller == null) {
            return false;
        }
        return controller.getState() == PlaybackState.PLAYING;
    }

    public void setEyePosition(float ex, float ey, float ez) {
        if (renderer != null) {
            renderer.setEyePosition(ex, ey, ez);
        }
    }

    public void resetRenderer() {
        if (renderer != null) {
            renderer.resetRenderer();
        }
    }
}
