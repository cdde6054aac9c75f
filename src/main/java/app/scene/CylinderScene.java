/*
 * Sets up a cylinder scene whose projection type is switched to ORTHO and whose model is scaled
 * evenly and tilted about X. The static create derives the projection bounds from the surface
 * aspect ratio and attaches a CylinderController. clone calls clone on each transform but passes
 * the renderer and controller through unchanged. setActive does nothing and isRunning always
 * answers false.
 */
package app.scene;

import android.content.Context;
import scene.controller.SceneController;
import app.scene.dome.BaseScene;
import app.scene.dome.CylinderController;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import scene.matrix.ModelViewProjection;
import scene.matrix.MvpSource;

public class CylinderScene extends Scene {
    public static final String NAME = "CylinderScene";

    public CylinderScene(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection) {
        super(sceneRenderer, rotation, lookAt, projection);
    }

    public CylinderScene(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection, BaseScene controller) {
        super(sceneRenderer, rotation, lookAt, projection, controller);
    }

    @Override
    public MvpSource createRenderState() {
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
        return new CylinderScene(renderer,
                rotation.clone(),
                lookAt.clone(),
                projection.clone(),
                controller);
    }

    public static CylinderScene create(SceneController renderer, Context ctx, int width, int height) {
        // For example, 1920x1080 gives a ratio of about 1.78, so the horizontal bounds are -1.78
        // to 1.78.
        float ratio = (float)width / height;
        ProjectionTransform projection = new ProjectionTransform(-1*ratio, ratio, -1, 1, 1, 1000);
        // The type is set after construction. Among the scenes here, only this factory assigns
        // projectionType.
        projection.projectionType = ProjectionTransform.ORTHO;

        CameraTransform lookAt = new CameraTransform(0, 0, 5f, 0, 0, 4, 0, 1, 0);
        MatrixTransform rotation = new MatrixTransform();
        // One factor of 2.4 goes to all three axes, so the model grows evenly without changing its
        // proportions.
        float scale = 2.4f;
        rotation.scaleZ = scale;
        rotation.scaleY = scale;
        rotation.scaleX = scale;
        rotation.rotateX = 25;
        CylinderController controller = new CylinderController(renderer, ctx, width, height);
        return new CylinderScene(renderer, rotation, lookAt, projection, controller);
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean isRunning() {
        // This stays false whether or not setActive has been called.
        return false;
    }
}
