/*
 * Sets up a scene whose model spins about Y while active, driven by a RotatingScene controller.
 * The model's initial X, Y and Z rotation and the controller's reverse flags come from the caller.
 * setActive goes through setActiveDelayed with no delay. That method schedules a 10 ms timer task
 * lowering rotateY, but only when the scene changes from inactive to active, and cancels the timer
 * on deactivation. onPause also cancels the timer.
 */
package app.scene;

import android.content.Context;
import scene.controller.SceneController;
import app.scene.dome.BaseScene;
import app.scene.dome.RotatingScene;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import scene.matrix.ModelViewProjection;
import scene.matrix.MvpSource;
import java.util.Timer;
import java.util.TimerTask;

public class Scene2 extends Scene {

    public static final String NAME = "SCENE2";

    /**
     * Creating the timer up front gives the first activation a Timer object to cancel.
     */
    public Timer timer = new Timer();
    public boolean active;
    public float startAngle = -132.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    public Scene2(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection, BaseScene controller) {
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
        // The active flag is left as it was, so after a pause only setActive(false) followed by
        // setActive(true) schedules a new timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        setActiveDelayed(active, 0);
    }

    @Override
    public Scene2 clone() {
        return new Scene2(renderer,
                rotation.clone(),
                lookAt.clone(),
                projection.clone(),
                controller);
    }

    public void setActiveDelayed(boolean active, long delay) {
        // Negative delays are clamped to zero because Timer rejects a negative delay with
        // IllegalArgumentException.
        if (delay < 0) {
            delay = 0;
        }
        // The timer is rescheduled only when the scene was inactive, so repeated activations keep
        // the existing task and its original delay. A fresh Timer is needed because a cancelled
        // one cannot take new tasks.
        if (active && !this.active) {
            this.active = true;
            timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // At 0.05 per 10 ms, rotateY falls by 5 per second, so a change of 360 takes
                    // 72 seconds. The value is written through getRotation, so a rotation replaced
                    // by restoreState keeps spinning.
                    getRotation().rotateY -= 0.05f;
                }
            }, delay, 10);
        } else if (!active) {
            // Deactivation cancels even when the scene is already inactive, which is harmless
            // because Timer.cancel may be called more than once.
            this.active = false;
            timer.cancel();
        }
    }

    public static Scene2 create(SceneController renderer, Context ctx, int width, int height, float angleVertical, float angleHorizontal, float angleTilt, boolean cameraReverse, boolean rotationReverse) {
        float ratio = (float)width / height;
        ProjectionTransform projection = new ProjectionTransform(-1*ratio, ratio, -1, 1, 1, 1000);
        CameraTransform lookAt = new CameraTransform(0, 0f, 0f, 0, 0, 4.1f, 0, -1, 0);
        MatrixTransform rotation = new MatrixTransform();
        // The scale is the aspect ratio, or 2.0 when the surface is taller than it is wide. For
        // example, 1920x1080 gives about 1.78 on every axis.
        float ajustX = ratio;
        if (width < height) {
            ajustX = 2.0f;
        }
        rotation.scaleX = ajustX;
        rotation.scaleY = ajustX;
        rotation.scaleZ = ajustX;
        rotation.rotateX = angleVertical;
        rotation.rotateY = angleHorizontal;
        rotation.rotateZ = angleTilt;
        RotatingScene controller = new RotatingScene(renderer, ctx, width, height, cameraReverse, rotationReverse);
        return new Scene2(renderer, rotation, lookAt, projection, controller);
    }

}
