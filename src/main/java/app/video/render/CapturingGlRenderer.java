package app.video.render;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.velravik.sdk.device.constant.DeviceType;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.render.eapil.RenderHelper;
import video.player.view.ViewType;

/**
 * What the GL VideoViews share: the surface size, the translation, and a capture that is read
 * from the GL buffer after the next drawn frame.
 */
public abstract class CapturingGlRenderer implements VideoView {

    public RenderHelper.Callback callback;
    public volatile String capturePath;
    public int surfaceWidth;
    public int surfaceHeight;
    public float translateX;
    public float translateY;

    /** The renderer that sets up the surface and draws the scene of each frame. */
    protected abstract GLSurfaceView.Renderer scene();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        scene().onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        scene().onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        scene().onDrawFrame(gl);
        String path = capturePath;
        if (path != null) {
            capturePath = null;
            Bitmap bitmap = RenderHelper.readGlPixels(surfaceWidth, surfaceHeight);
            if (RenderHelper.writeBitmap(bitmap, path) && callback != null) {
                callback.onCaptureSaved(path);
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /** Frees what draws the scene. */
    protected abstract void releaseScene();

    @Override
    public void release(boolean requested) {
        if (requested) {
            releaseScene();
        }
    }

    @Override
    public void capture(String path, boolean png, boolean local) {
        capturePath = path;
    }

    @Override
    public String getCapturePath() {
        return capturePath;
    }

    @Override
    public int getViewportX() {
        return (int) translateX;
    }

    @Override
    public int getViewportY() {
        return (int) translateY;
    }

    @Override
    public float getTranslateX() {
        return translateX;
    }

    @Override
    public float getTranslateY() {
        return translateY;
    }

    @Override
    public void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
    }

    @Override
    public void translate(float dx, float dy) {
        setTranslation(translateX + dx, translateY + dy);
    }

    @Override
    public void setCallback(RenderHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setCameraCallback(ViewType viewType) {
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
    }
}
