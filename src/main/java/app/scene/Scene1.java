/*
 * Sets up the first scene, driven by a Scene1Controller, with its model scaled evenly according to
 * the aspect ratio. setActive posts MSG_TICK to a main-looper handler. For any message it
 * receives, the handler asks the renderer for a scene animator and starts it if one comes back.
 * Deactivation only removes a tick that has not run yet. A private helper builds a blend animator
 * from this scene's name to Scene2.NAME and selects Scene2 on the renderer once that blend ends.
 */
package app.scene;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.render.engine.listener.AnimatorEndListener;
import scene.controller.SceneController;
import app.scene.dome.BaseScene;
import app.scene.dome.Scene1Controller;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import scene.matrix.ModelViewProjection;
import scene.matrix.MvpSource;
import java.util.Timer;

public class Scene1 extends Scene {

    public static final String NAME = "SCENE1";
    public static final int MSG_TICK = 123;

    /**
     * A Timer is created with every instance.
     */
    public Timer timer = new Timer();
    public boolean running = false;
    public ValueAnimator animator;
    public Handler handler;

    public Scene1 nextScene;

    public Scene1(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection, BaseScene controller) {
        super(sceneRenderer, rotation, lookAt, projection, controller);
        // The handler runs on the main looper so that renderer animators are started from a looper
        // thread.
        handler = new Scene1Handler(Looper.getMainLooper());
    }

    private void startTransition() {
        ValueAnimator blendAnimator = renderer.createBlendAnimator(getName(), Scene2.NAME);
        // The scene switch is made in the end callback, so Scene2 is selected only after the blend
        // has finished.
        blendAnimator.addListener(new AnimatorEndListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                renderer.selectScene(Scene2.NAME);
            }
        });
        blendAnimator.start();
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
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            running = true;
            if (handler != null) {
                // A zero delay still queues the tick, so the scene animator starts on a later turn
                // of the main loop.
                handler.sendEmptyMessageDelayed(MSG_TICK, 0);
            }
        } else {
            running = false;
            if (handler != null) {
                // Only a tick still queued is removed. An animator that has already started is not
                // touched here.
                handler.removeMessages(MSG_TICK);
            }
        }
    }

    @Override
    public Scene1 clone() {
        return new Scene1(renderer,
                rotation.clone(),
                lookAt.clone(),
                projection.clone(),
                controller);
    }

    public static Scene1 create(SceneController renderer, Context ctx, int width, int height) {
        float ratio = (float)width / height;
        ProjectionTransform projection = new ProjectionTransform(-1*ratio, ratio, -1, 1, 1, 1000);
        CameraTransform lookAt = new CameraTransform(0, 1.0f, 0f, 0, 0, 0, 0, 0, -1);
        MatrixTransform rotation = new MatrixTransform();
        float ajustX = ratio;
        // ajustX stays at the aspect ratio only for portrait surfaces. For example, 1080x1920
        // gives 0.5625, so the scale becomes 0.52 × 0.5625 ≈ 0.29, while 1920x1080 gives 0.52.
        if (width >= height) {
            ajustX = 1.0f;
        }
        float scale = 0.52f*ajustX;
        rotation.scaleX = scale;
        rotation.scaleY = scale;
        rotation.scaleZ = scale;
        Scene1Controller controller = new Scene1Controller(renderer, ctx, width, height);
        return new Scene1(renderer, rotation, lookAt, projection, controller);
    }

    public class Scene1Handler extends Handler {

        public Scene1Handler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code is not checked, and a null animator is skipped.
            ValueAnimator sceneAnimator = renderer.createSceneAnimator();
            if (sceneAnimator != null) {
                sceneAnimator.start();
            }
        }
    }

}
