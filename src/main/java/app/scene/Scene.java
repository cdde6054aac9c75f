/*
 * Base class for the scenes. It holds the renderer, the model, camera and projection transforms, a
 * scale value and an optional controller. Subclasses supply the name, activation, running state
 * and clone. saveState keeps a clone of the whole scene as backup, and restoreState takes fresh
 * clones of that backup's transforms. pauseAll and resumeAll call restore and save on each
 * transform as a pair.
 */
package app.scene;

import scene.controller.SceneController;
import app.scene.dome.BaseScene;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import scene.matrix.ModelViewProjection;
import scene.matrix.MvpSource;

public abstract class Scene {

    /**
     * The renderer is final and is passed unchanged to every clone, so all copies of a scene share
     * one renderer.
     */
    public final SceneController renderer;
    public MatrixTransform rotation;
    public CameraTransform lookAt;
    public ProjectionTransform projection;
    /**
     * getScale returns this field unless a subclass overrides getScale.
     */
    public float scale = 1.0f;
    public BaseScene controller;
    /**
     * This stays null until saveState runs, and restoreState returns early while it is null.
     */
    public Scene backup;

    /**
     * This constructor leaves controller null until setController is called.
     */
    public Scene(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection) {
        this.renderer = sceneRenderer;
        this.rotation = rotation;
        this.lookAt = lookAt;
        this.projection = projection;
    }

    public MvpSource createRenderState() {
        MvpSource state = new ModelViewProjection();
        state.setMatrices(rotation, projection, lookAt);
        return state;
    }

    public abstract String getName();

    public abstract void setActive(boolean active);

    public abstract boolean isRunning();

    public void onPause() {
    }

    public BaseScene getController() {
        return controller;
    }

    public MatrixTransform getRotation() {
        return rotation;
    }

    public ProjectionTransform getProjection() {
        return projection;
    }

    public CameraTransform getLookAt() {
        return lookAt;
    }

    public float getScale() {
        return scale;
    }

    public void saveState() {
        // Because this goes through the subclass's clone, the backup has the concrete scene type
        // and shares the same controller.
        this.backup = this.clone();
    }

    public void restoreState() {
        if (backup == null)
            return;
        // Only the three transforms are restored. The scale and controller keep their current
        // values.
        this.rotation = this.backup.rotation.clone();
        this.lookAt = this.backup.lookAt.clone();
        this.projection = this.backup.projection.clone();
    }

    public void pauseAll() {
        // This calls restore on each transform, the counterpart of the save calls made in
        // resumeAll.
        rotation.restore();
        projection.restore();
        lookAt.restore();
    }

    public void resumeAll() {
        rotation.save();
        lookAt.save();
        projection.save();
    }

    /**
     * These setters replace references outright. Timer tasks that read through getLookAt or
     * getRotation use the new objects from their next tick.
     */
    public void setLookAt(CameraTransform lookAt) {
        this.lookAt = lookAt;
    }

    public void setRotation(MatrixTransform rotation) {
        this.rotation = rotation;
    }

    public void setProjection(ProjectionTransform projection) {
        this.projection = projection;
    }

    public void setController(BaseScene controller) {
        this.controller = controller;
    }

    public Scene(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection, BaseScene controller) {
        this.renderer = sceneRenderer;
        this.rotation = rotation;
        this.lookAt = lookAt;
        this.projection = projection;
        this.controller = controller;
    }

    @Override
    public abstract Scene clone();

}
