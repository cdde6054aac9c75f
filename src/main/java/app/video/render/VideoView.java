/*
 * Declares the renderer contract for video views on top of GLSurfaceView.Renderer. It covers
 * feeding frames as one buffer or as separate planes, clearing, releasing and stopping, and
 * capturing a still to a path. It also covers moving and zooming the viewport and passing camera,
 * fisheye and device settings. VideoRenderer in this package implements it.
 */
package app.video.render;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import app.render.eapil.RenderHelper;
import app.render.fisheye.FisheyeRenderer;

import com.velravik.sdk.device.constant.DeviceType;

import java.nio.ByteBuffer;

import video.player.view.ViewType;

public interface VideoView extends GLSurfaceView.Renderer {

    void reset();

    void capture(String path, boolean png, boolean local);

    void feedFrame(ByteBuffer buffer, int width, int height);

    void feedYuv(byte[] y, byte[] u, byte[] v, int uOffset, int vOffset, int width, int height);

    void release(boolean requested);

    void requestClear(boolean color);

    void stop(boolean stop);

    String getCapturePath();

    void requestRedraw();

    int getViewportX();

    int getViewportY();

    float getTranslateX();

    float getTranslateY();

    void setTranslation(float x, float y);

    void translate(float dx, float dy);

    /**
     * VideoRenderer uses x and y as the touch point and width and height as the horizontal and
     * vertical zoom factors.
     */
    void setZoom(float x, float y, float width, float height);

    Surface getSurface();

    void setCallback(RenderHelper.Callback callback);

    void setCameraCallback(ViewType viewType);

    void setVideoSize(int width, int height);

    void setMode(int mode);

    void setCameraConfig(FisheyeRenderer.DataSourceType dataSourceType, FisheyeRenderer.FisheyeConfig mode);

    void setInstallOrientation(FisheyeRenderer.InstallOrientation type);

    void setCameraName(FisheyeRenderer.DataSourceType dataSourceType, String name);

    void setCameraType(FisheyeRenderer.CameraType type);

    int getCameraId();

    FisheyeRenderer.InstallOrientation getCameraSettings();

    void setDeviceType(DeviceType deviceType);
}
