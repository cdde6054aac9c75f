package app.video.render;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

import java.nio.ByteBuffer;

import app.render.fisheye.FisheyeRenderer;

/**
 * The VideoView of a fisheye GL view: frames and fisheye settings go to the dewarping
 * FisheyeRenderer, which draws the scenes.
 */
public class FisheyeVideoRenderer extends CapturingGlRenderer {

    public final FisheyeRenderer fisheyeRenderer;
    public byte[] yPlane;
    public byte[] uPlane;
    public byte[] vPlane;

    public FisheyeVideoRenderer(GLSurfaceView view) {
        fisheyeRenderer = FisheyeRenderer.create(view);
    }

    @Override
    protected GLSurfaceView.Renderer scene() {
        return fisheyeRenderer;
    }

    public boolean handleTouch(MotionEvent event) {
        return fisheyeRenderer.handleTouch(event);
    }

    @Override
    public void reset() {
        fisheyeRenderer.onPause();
    }

    /**
     * The buffer holds planar YUV 4:2:0: Y, then U, then V, each chroma plane a quarter of the
     * luma plane.
     */
    @Override
    public synchronized void feedFrame(ByteBuffer buffer, int width, int height) {
        int yLen = width * height;
        int uvLen = yLen / 4;
        if (buffer == null || buffer.capacity() < yLen + 2 * uvLen) {
            return;
        }
        if (yPlane == null || yPlane.length != yLen) {
            yPlane = new byte[yLen];
            uPlane = new byte[uvLen];
            vPlane = new byte[uvLen];
        }
        buffer.position(0);
        buffer.get(yPlane, 0, yLen);
        buffer.get(uPlane, 0, uvLen);
        buffer.get(vPlane, 0, uvLen);
        buffer.position(0);
        fisheyeRenderer.feedFrame(yPlane, uPlane, vPlane, width, height);
    }

    @Override
    public void feedYuv(byte[] y, byte[] u, byte[] v, int uOffset, int vOffset, int width, int height) {
        fisheyeRenderer.feedFrame(y, u, v, width, height);
    }

    @Override
    protected void releaseScene() {
        fisheyeRenderer.release();
    }

    @Override
    public void requestClear(boolean color) {
    }

    @Override
    public void stop(boolean stop) {
        fisheyeRenderer.onPause();
    }

    @Override
    public void requestRedraw() {
        fisheyeRenderer.markDirty();
    }

    @Override
    public void setZoom(float x, float y, float width, float height) {
        fisheyeRenderer.setZoom(width);
    }

    @Override
    public Surface getSurface() {
        return fisheyeRenderer.getSurface();
    }

    @Override
    public void setVideoSize(int width, int height) {
    }

    /**
     * 0 shows the angle view, 1 the part view.
     */
    @Override
    public void setMode(int mode) {
        fisheyeRenderer.setViewMode(FisheyeRenderer.ViewMode.getViewMode(mode));
    }

    @Override
    public void setCameraConfig(FisheyeRenderer.DataSourceType dataSourceType, FisheyeRenderer.FisheyeConfig mode) {
        fisheyeRenderer.setDataSource(dataSourceType, mode);
    }

    @Override
    public void setInstallOrientation(FisheyeRenderer.InstallOrientation type) {
        fisheyeRenderer.setInstallOrientation(type);
    }

    @Override
    public void setCameraName(FisheyeRenderer.DataSourceType dataSourceType, String name) {
        fisheyeRenderer.setDataSourceText(dataSourceType, name);
    }

    @Override
    public void setCameraType(FisheyeRenderer.CameraType type) {
        fisheyeRenderer.setCameraType(type);
    }

    @Override
    public int getCameraId() {
        return fisheyeRenderer.getCameraType().getIntVal();
    }

    @Override
    public FisheyeRenderer.InstallOrientation getCameraSettings() {
        return fisheyeRenderer.getInstallOrientation();
    }

}
