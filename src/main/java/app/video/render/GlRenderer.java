package app.video.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.nio.ByteBuffer;

import app.panorama.PlayerContext;
import app.render.fisheye.FisheyeRenderer;

/**
 * The VideoView of an EAPIL fisheye GL view. Drawing is done by the render session of its
 * PlayerContext; the GL callbacks go to the session's renderer callback.
 */
public class GlRenderer extends CapturingGlRenderer {

    public final PlayerContext playerContext;
    public final PlayerContext.GlRendererCallback sessionRenderer;
    public FisheyeRenderer.InstallOrientation installOrientation = FisheyeRenderer.InstallOrientation.DOME_VERTICAL;

    public GlRenderer(Context context) {
        playerContext = new PlayerContext(context);
        sessionRenderer = playerContext.new GlRendererCallback();
    }

    @Override
    protected GLSurfaceView.Renderer scene() {
        return sessionRenderer;
    }

    public PlayerContext getPlayerContext() {
        return playerContext;
    }

    @Override
    public void reset() {
        playerContext.resetSdk();
    }

    @Override
    public void capture(String path, boolean png, boolean local) {
        super.capture(path, png, local);
        playerContext.drawFrame();
    }

    @Override
    public void feedFrame(ByteBuffer buffer, int width, int height) {
        if (buffer == null) {
            return;
        }
        byte[] bytes;
        if (buffer.hasArray()) {
            bytes = buffer.array();
        } else {
            bytes = new byte[buffer.capacity()];
            buffer.position(0);
            buffer.get(bytes);
            buffer.position(0);
        }
        playerContext.feedFrame(bytes, width, height);
    }

    /**
     * The three planes are joined into one YUV 4:2:0 buffer for the session.
     */
    @Override
    public void feedYuv(byte[] y, byte[] u, byte[] v, int uOffset, int vOffset, int width, int height) {
        if (y == null || u == null || v == null) {
            return;
        }
        byte[] bytes = new byte[y.length + u.length + v.length];
        System.arraycopy(y, 0, bytes, 0, y.length);
        System.arraycopy(u, 0, bytes, y.length, u.length);
        System.arraycopy(v, 0, bytes, y.length + u.length, v.length);
        playerContext.feedFrame(bytes, width, height);
    }

    @Override
    protected void releaseScene() {
        playerContext.release();
    }

    @Override
    public void requestClear(boolean color) {
        playerContext.clearFrame();
    }

    @Override
    public void stop(boolean stop) {
        playerContext.clearFrame();
    }

    @Override
    public void requestRedraw() {
        playerContext.drawFrame();
    }

    @Override
    public void setTranslation(float x, float y) {
        super.setTranslation(x, y);
        playerContext.setTranslation(x, y, 0f);
    }

    @Override
    public void setZoom(float x, float y, float width, float height) {
        playerContext.setScale(width);
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void setVideoSize(int width, int height) {
        playerContext.setSize(width, height);
    }

    @Override
    public void setMode(int mode) {
        playerContext.setModeIndex(mode);
    }

    @Override
    public void setCameraConfig(FisheyeRenderer.DataSourceType dataSourceType, FisheyeRenderer.FisheyeConfig mode) {
        if (mode != null) {
            playerContext.setSize(mode.getWidth(), mode.getHeight());
            installOrientation = mode.getOrientation();
        }
    }

    @Override
    public void setInstallOrientation(FisheyeRenderer.InstallOrientation type) {
        installOrientation = type;
    }

    @Override
    public void setCameraName(FisheyeRenderer.DataSourceType dataSourceType, String name) {
    }

    @Override
    public void setCameraType(FisheyeRenderer.CameraType type) {
    }

    @Override
    public int getCameraId() {
        return playerContext.sessionId;
    }

    @Override
    public FisheyeRenderer.InstallOrientation getCameraSettings() {
        return installOrientation;
    }

}
