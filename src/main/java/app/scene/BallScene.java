/*
 * Sets up a ball scene whose model is rotated by 90 on both Z and Y. The projection bounds follow
 * the surface aspect ratio. The static create builds the three transforms from the surface size
 * and pairs them with a BallController. clone calls clone on each transform but passes the same
 * renderer and controller references. setActive does nothing and isRunning always answers true, so
 * anything that polls it treats this scene as running at all times.
 */
package app.scene;

import android.content.Context;
import scene.controller.SceneController;
import app.scene.dome.BallController;
import app.scene.dome.BaseScene;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import scene.matrix.ModelViewProjection;
import scene.matrix.MvpSource;

public class BallScene extends Scene {

    public static final String NAME = "BallScene";

    public BallScene(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection) {
        super(sceneRenderer, rotation, lookAt, projection);
    }

    public BallScene(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection, BaseScene controller) {
        super(sceneRenderer, rotation, lookAt, projection, controller);
    }

    @Override
    public MvpSource createRenderState() {
        // Each call returns a new ModelViewProjection filled from the current rotation, projection
        // and lookAt fields, so transforms swapped in later are picked up the next time this is
        // called.
        MvpSource state = new ModelViewProjection();
        state.setMatrices(rotation, projection, lookAt);
        return state;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Scene clone() {
        // Only the transforms go through clone; the renderer and controller are shared with the
        // copy.
        return new BallScene(renderer,
                rotation.clone(),
                lookAt.clone(),
                projection.clone(),
                controller);
    }

    public static BallScene create(SceneController renderer, Context ctx, int width, int height) {
        // The division is done in float, so 1920x1080 gives about 1.78 and the projection's
        // horizontal bounds become -1.78 to 1.78 against vertical -1 to 1. A height of zero yields
        // Infinity or NaN rather than an exception.
        float ratio = (float)width / height;
        ProjectionTransform projection = new ProjectionTransform(-1*ratio, ratio, -1, 1, 1, 1000);
        CameraTransform lookAt = new CameraTransform(0, 0, .75f, 0, 0, -3.25f, 0, 1, 0);
        MatrixTransform rotation = new MatrixTransform();
        rotation.rotateZ = 90.0f;
        rotation.rotateY = 90.0f;
        BallController controller = new BallController(renderer, ctx, width, height);
        return new BallScene(renderer, rotation, lookAt, projection, controller);
    }

    @Override
    public void setActive(boolean active) {
    }

    /**
     * This ignores setActive entirely and is constant for the life of the object.
     */
    @Override
    public boolean isRunning() {
        return true;
    }
}
