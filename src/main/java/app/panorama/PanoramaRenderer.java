package app.panorama;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import app.geometry.Bounds;
import app.geometry.HitPoint;
import app.geometry.Hotspot;
import app.geometry.RenderItem;
import app.geometry.ScreenPoint;

/**
 * Renderer of a PanoramaView: the VideoPlayer plays into an external texture made here, and a
 * render session (PlayerContext) draws the panorama. It is the GL view's EGL context factory too,
 * so the session learns when its context goes away. The setters hand their values to the
 * session.
 */
public class PanoramaRenderer implements GLSurfaceView.Renderer, GLSurfaceView.EGLContextFactory {

    public final Context context;
    public final VideoPlayer videoPlayer;
    public final PlayerContext session;
    public final PlayerContext.GlRendererCallback sessionRenderer;
    public final PlayerContext.EglContextFactory contextFactory;
    public final Map<RenderType, RenderTypeListener> renderTypeListeners = new HashMap<>();
    public PanoramaListener listener;
    public int textureId = -1;
    public volatile boolean rendering = true;
    public boolean motionEnabled;
    public boolean touchEnabled = true;
    public boolean overlayShown;
    public boolean controlsShown;

    public PanoramaRenderer(Context context, VideoPlayer videoPlayer) {
        this.context = context;
        this.videoPlayer = videoPlayer;
        this.session = new PlayerContext(context);
        this.sessionRenderer = session.new GlRendererCallback();
        this.contextFactory = session.new EglContextFactory();
    }

    public void setupRenderer() {
        session.startSdk();
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        return contextFactory.createContext(egl, display, config);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext eglContext) {
        contextFactory.destroyContext(egl, display, eglContext);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        videoPlayer.attachTexture(textureId);
        sessionRenderer.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        sessionRenderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!rendering) {
            return;
        }
        if (videoPlayer.surfaceTexture != null) {
            videoPlayer.updateTexture();
        }
        sessionRenderer.onDrawFrame(gl);
    }

    public void startPlayback() {
        videoPlayer.start();
    }

    // view
    public void setRotation(float inclination, float azimuth, float roll) {
        session.setRotation(inclination, azimuth, roll);
    }

    public void moveView(float inclination, float azimuth, float roll) {
        session.setRotation(inclination, azimuth, roll);
    }

    public void setOrientation(float inclination, float azimuth, float roll) {
        session.setRotation(inclination, azimuth, roll);
    }

    public void setZoom(float ex, float ey, float scale) {
        session.setScale(scale);
    }

    public void zoomView(float ex, float ey, float scale) {
        session.setScale(scale);
    }

    public void setZoomLevel(float zoom) {
        session.setScale(zoom);
    }

    public void setViewAngle(float viewAngle, float nearClip, float farClip) {
        session.setVec3(viewAngle, nearClip, farClip);
    }

    public void setViewport(int surfaceWidth, int surfaceHeight) {
        session.setDisplaySize(surfaceWidth, surfaceHeight);
    }

    public void setScreenSize(int width, int height) {
        session.setRenderSize(width, height);
    }

    public void setSize(int width, int height) {
        session.setSize(width, height);
    }

    public void setEyePosition(float ex, float ey, float ez) {
        session.setEyePosition(ex, ey, ez);
    }

    public void setEyeOffset(float horizontal, float vertical, float depth) {
        session.setCameraPosition(horizontal, vertical, depth);
    }

    public void setLookOffset(int index, float x, float y) {
        session.setParamAt(index, x, y);
    }

    public void setViewMatrix(float m1, float m2, float m3, float m4, float m5, float m6, float m7) {
        session.setMatrix7(m1, m2, m3, m4, m5, m6, m7);
    }

    public float[] projectPoint(float x, float y, float screenWidth, float screenHeight) {
        return session.getMatrixValues(x, y, screenWidth, screenHeight);
    }

    public HitPoint pickPoint(double x, double y) {
        ScreenPoint point = session.getScreenPoint(x, y);
        if (point == null) {
            return new HitPoint(false, 0f, 0f);
        }
        return new HitPoint(point.valid, (float) point.y, (float) point.x);
    }

    public Hotspot[] getHotspots() {
        RenderItem[] items = session.getItems();
        if (items == null) {
            return new Hotspot[0];
        }
        Hotspot[] hotspots = new Hotspot[items.length];
        for (int i = 0; i < items.length; i++) {
            RenderItem item = items[i];
            float x = item.bounds != null ? item.bounds.getX() : 0f;
            float y = item.bounds != null ? item.bounds.getY() : 0f;
            hotspots[i] = new Hotspot(item.id, String.valueOf(item.id), y, x);
        }
        return hotspots;
    }

    // modes and flags
    public void setRenderTypeEnabled(int renderType, boolean enable) {
        RenderType type = find(renderType);
        if (type != null) {
            session.setModeEnabled(type, enable);
        }
    }

    public void setRenderTypeFlag(int renderType, boolean flag) {
        RenderType type = find(renderType);
        if (type != null) {
            session.setModeFlag(type, flag);
        }
    }

    public void setRenderTypeActive(RenderType renderType, boolean active) {
        session.setModeState(renderType, active);
    }

    public void setRenderTypeIndex(RenderType renderType, int index) {
        session.setModeInt(renderType, index);
    }

    public void setRenderTypeScale(RenderType renderType, float scale) {
        session.setModeFloat(renderType, scale);
    }

    public void setRenderTypeParams(RenderType renderType, float first, float second, float third) {
        session.setModeVec3(renderType, first, second, third);
    }

    public void setRenderTypeRegion(RenderType renderType, float first, float second, float third, float fourth) {
        session.setModeVec4(renderType, first, second, third, fourth);
    }

    public void setRenderTypeListener(RenderType renderType, RenderTypeListener listener) {
        renderTypeListeners.put(renderType, listener);
    }

    public void setRenderMode(int mode) {
        session.setIndex(mode);
    }

    public void setRotationMode(int mode) {
        session.setOrientation(mode);
    }

    public void setStereoMode(int mode) {
        session.setModeIndex(mode);
    }

    public void setTileIndex(short index) {
        session.setShort(index);
    }

    public void setTextureSource(String textureSource) {
        session.setOption(textureSource);
    }

    public void setOption(String option, boolean enabled) {
        session.setNamedFlag(option, enabled);
    }

    public void setAutoRotate(boolean autoRotate) {
        session.setAutoRotate(autoRotate);
    }

    public void setInvertY(boolean invert) {
        session.setFlagA(invert);
    }

    public void setDistortion(boolean flag) {
        session.setFlagB(flag);
    }

    public void setMirror(boolean isMirror) {
        session.setFlagC(isMirror);
    }

    public void setStereo(boolean isStereo) {
        session.setFlagD(isStereo);
    }

    public void setLoop(boolean looping) {
        session.setFlagE(looping);
    }

    public void setTouchSmoothing(boolean smooth) {
        session.setFlagF(smooth);
    }

    public void setLayers(Bounds[] layers) {
        session.setRegions(layers);
    }

    public void setListener(PanoramaListener listener) {
        this.listener = listener;
    }

    // sources
    public void setSource(String source) {
        session.setSource(source);
    }

    public void uploadFrame(byte[] frame, int plane, int byteStride) {
        session.feedRaw(frame, plane, byteStride);
    }

    public void uploadBuffer(byte[] frame, int plane, int byteStride) {
        session.pushBytes(frame, plane, byteStride);
    }

    // life cycle
    public void startRendering() {
        rendering = true;
        session.onStart();
    }

    public void stopRendering() {
        rendering = false;
        session.pauseSdk();
    }

    public void rebuildRenderer() {
        session.updateView();
    }

    public void disposeRenderer() {
        session.release();
    }

    public boolean updateRenderer() {
        session.updateSurface();
        return true;
    }

    public void refreshTexture() {
        session.refresh();
    }

    public void resetRenderer() {
        session.resetSdk();
    }

    public void enableMotion() {
        motionEnabled = true;
        session.setFlagG(true);
    }

    public void disableMotion() {
        motionEnabled = false;
        session.setFlagG(false);
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    public void disableTouch() {
        touchEnabled = false;
    }

    public void toggleOverlay() {
        overlayShown = !overlayShown;
    }

    public void showControls() {
        controlsShown = true;
    }

    public void hideControls() {
        controlsShown = false;
    }

    private static RenderType find(int code) {
        for (RenderType type : RenderType.values()) {
            if (type.getType() == code) {
                return type;
            }
        }
        return null;
    }
}
