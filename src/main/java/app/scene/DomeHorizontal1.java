/*
 * Sets up a horizontal dome scene. Its model is scaled by aspect ratio, rotated by -90 about X and
 * lowered by 3.2 on Y, and it is driven by a DomeSceneForward controller. setActive posts
 * MSG_START to a handler on the main looper, and that handler asks the renderer for a horizontal
 * animator and starts it. Deactivation drops any start still queued and posts MSG_STOP. A
 * timer-based sweep can step the camera target's centerX back and forth, with its direction kept
 * in a field that the static getDirection and setDirection helpers read and write from the timer
 * thread.
 */
package app.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import scene.controller.SceneController;
import app.scene.dome.BaseScene;
import app.scene.dome.DomeSceneForward;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import scene.matrix.ModelViewProjection;
import scene.matrix.MvpSource;
import java.util.Timer;
import java.util.TimerTask;

public class DomeHorizontal1 extends Scene {

    public static final String NAME = "DomeSceneHorizontal1";
    public static final int MSG_START = 892;
    public static final int MSG_STOP = 566;
    public static final int DIR_NEGATIVE = 0;
    public static final int DIR_POSITIVE = 1;
    /**
     * These are the base sweep limits. updateRange multiplies both by 2.1 on near-square screens,
     * giving -3.36 to 3.36.
     */
    public static final float LIMIT_MIN = -1.60f;
    public static final float LIMIT_MAX = 1.60f;
    public boolean running;
    /**
     * These ±4.1 defaults last only until updateRange runs, which create calls right after
     * construction.
     */
    public float minPos = -4.1f;
    public float maxPos = 4.1f;
    /**
     * Starting negative means the first sweep tick decreases centerX, unless centerX is already at
     * or below the renderer's offset.
     */
    public int direction = DIR_NEGATIVE;
    /**
     * This stays null until scheduleSweep runs. A cancelled java.util.Timer cannot take new tasks,
     * so each schedule creates a new one.
     */
    public Timer timer;
    public Handler handler;

    public DomeHorizontal1(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection, BaseScene controller) {
        super(sceneRenderer, rotation, lookAt, projection, controller);
        // Binding the handler to the main looper makes handleMessage run on the UI thread
        // whichever thread calls setActive. Android animators need a looper thread to start.
        handler = new DomeHorizontal1Handler(Looper.getMainLooper());
    }

    public static int getDirection(DomeHorizontal1 dome) {
        return dome.direction;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MvpSource createRenderState() {
        ModelViewProjection state = new ModelViewProjection();
        state.setMatrices(rotation, projection, lookAt);
        return state;
    }

    // Moves the look-at target back and forth between the renderer's bounds.
    private void scheduleSweep() {
        // The previous timer is cancelled first so that two tasks never step centerX at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Both bound checks run before the step. If centerX passes both bounds at once,
                // the second check wins and the direction ends up negative.
                float centerX = getLookAt().centerX;
                if (centerX <= renderer.getOffsetX())
                    setDirection(DomeHorizontal1.this, DIR_POSITIVE);
                if (centerX >= renderer.getScaleFactor())
                    setDirection(DomeHorizontal1.this, DIR_NEGATIVE);
                // At 0.005 per 10 ms tick, the target moves 0.5 units per second, so it takes 2
                // seconds to cover one unit.
                float step = 0.005f;
                if (getDirection(DomeHorizontal1.this) == DIR_NEGATIVE) {
                    centerX -= step;
                } else if (getDirection(DomeHorizontal1.this) == DIR_POSITIVE) {
                    centerX += step;
                }
                // The new value is written through getLookAt each tick, so a lookAt swapped in by
                // setLookAt or restoreState is the one that moves on the next tick.
                getLookAt().centerX = centerX;
            }
        }, 0, 10);
    }

    private void cancelSweep() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static int setDirection(DomeHorizontal1 dome, int direction) {
        // This returns the value just assigned.
        return dome.direction = direction;
    }

    public class DomeHorizontal1Handler extends Handler {
        public DomeHorizontal1Handler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_START is the only code with an action here. Any other code, MSG_STOP included,
            // passes through after the base call.
            if (msg.what == MSG_START) {
                renderer.createHorizontalAnimator().start();
            }
        }
    }

    @Override
    public Scene clone() {
        return new DomeHorizontal1(renderer,
                rotation.clone(),
                lookAt.clone(),
                projection.clone(),
                controller);
    }

    /**
     * Below a width-to-height ratio of 1.1 the range is widened 2.1 times. For example, 1000x1000
     * gives ±3.36, while 1920x1080 keeps ±1.6.
     */
    public void updateRange(float startPos) {
        float screenRatio = renderer.getScreenWidth() / renderer.getScreenHeight();
        if (screenRatio < 1.1) {
            minPos = LIMIT_MIN * 2.1f;
            maxPos = LIMIT_MAX * 2.1f;
        } else {
            minPos = LIMIT_MIN;
            maxPos = LIMIT_MAX;
        }
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            running = true;
            if (handler != null) {
                // Even with a zero delay, the message is queued, so the animator starts on a later
                // turn of the main loop rather than inside this call.
                handler.sendEmptyMessageDelayed(MSG_START, 0);
            }
        } else {
            running = false;
            if (handler != null) {
                // Removing MSG_START first means a quick activate followed by deactivate never
                // reaches the animator start.
                handler.removeMessages(MSG_START);
                handler.sendEmptyMessage(MSG_STOP);
            }
        }
    }

    public static DomeHorizontal1 create(SceneController renderer, Context ctx, int width, int height) {
        float ratio = (float)width / height;
        ProjectionTransform projection = new ProjectionTransform(-1*ratio, ratio, -1, 1, 1, 1000);
        // For example, a ratio of 1.78 gives about 2.31.
        float startPos = 4.1f / ratio;
        CameraTransform lookAt = new CameraTransform(0, 0f, 0f, 0, 0, 4.1f, 0, -1, 0);
        MatrixTransform rotation = new MatrixTransform();
        // This branch is taken only when width/height is at least 1.2 and height/width is at most
        // 1.2. For example, 1920x1080 (ratio 1.78) takes the wide scales, while 1080x1920 and
        // 1000x1000 fall to the else branch.
        if (!(width/(height*1.0f) < 1.2) && !(height/(width*1.0f) > 1.2)) {
            rotation.scaleX = 2.6f;
            rotation.scaleY = 0.9f;
            rotation.scaleZ = 2.5f;
        } else {
            rotation.scaleX = 1.9f;
            rotation.scaleY = 1.2f;
            rotation.scaleZ = 1.8f;
        }
        rotation.rotateX = -90.0f;
        rotation.translateY = -3.2f;
        DomeSceneForward controller = new DomeSceneForward(renderer, ctx, width, height);
        controller.updateWideLimits();
        controller.updateNarrowLimits();
        DomeHorizontal1 scene = new DomeHorizontal1(renderer, rotation, lookAt, projection, controller);
        scene.updateRange(startPos);
        return scene;
    }

}
