package app.video.render.object;

import app.render.fisheye.FisheyeRenderer;
import app.scene.SceneMode2;
import scene.matrix.MvpSource;

/**
 * A drawable fisheye object: it takes the display mode, frame rate, frame size, camera type and
 * the current scene's matrices, and is told about the GL surface's life cycle.
 */
public interface SceneObject {

    void setParam(SceneMode2 mode);

    void setParam(int frameRate);

    void setSize(int width, int height);

    void setCameraType(FisheyeRenderer.CameraType cameraType);

    void setRenderer(MvpSource renderer);

    void reset();

    void onCreated();

    void onChanged(int width, int height);

    String getName();
}
