/*
 * Sets up a second horizontal dome scene, scaled evenly and rotated by -90 about X, driven by a
 * DomeSceneReverse controller. setActive posts MSG_START or MSG_STOP to a main-looper handler. The
 * handler starts or cancels a java.util.Timer task that walks the camera target's centerX between
 * the renderer's offset and scale factor. The direction is kept in a field that the timer thread
 * updates through the static helpers. onPause also cancels the timer, and getScale picks a value
 * from the screen's orientation.
 */
package app.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import scene.controller.SceneController;
import app.scene.dome.BaseScene;
import app.scene.dome.DomeSceneReverse;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import scene.matrix.ModelViewProjection;
import scene.matrix.MvpSource;
import java.util.Timer;
import java.util.TimerTask;

public class DomeHorizontal2 extends Scene {

    public static final String NAME = "DomeSceneHorizontal2";
    public static final int MSG_START = 892;
    public static final int MSG_STOP = 566;
    public static final int DIR_NEGATIVE = 0;
    public static final int DIR_POSITIVE = 1;
    /**
     * These are the base limits. updateRange multiplies them by 2.1 on near-square screens, giving
     * ±3.36.
     */
    public static final float LIMIT_MIN = -1.60f;
    public static final float LIMIT_MAX = 1.60f;
    public boolean running;
    public float minPos = -4.1f;
    public float maxPos = 4.1f;
    public int direction = DIR_NEGATIVE;
    /**
     * This stays null until the first MSG_START is handled. A cancelled Timer cannot be reused,
     * which is why scheduleSweep builds a new one.
     */
    public Timer timer;
    public Handler handler;

    public DomeHorizontal2(SceneController sceneRenderer, MatrixTransform rotation, CameraTransform lookAt, ProjectionTransform projection, BaseScene controller) {
        super(sceneRenderer, rotation, lookAt, projection, controller);
        // On the main looper, MSG_START and MSG_STOP are handled one at a time, in the order they
        // were posted.
        handler = new DomeHorizontal2Handler(Looper.getMainLooper());
        scale = 1.8f;
    }

    /**
     * The handler calls these static wrappers on the main thread to start or cancel the sweep.
     */
    public static void startSweep(DomeHorizontal2 dome) {
        dome.scheduleSweep();
    }

    public static void stopSweep(DomeHorizontal2 dome) {
        dome.cancelSweep();
    }

    public static int getDirection(DomeHorizontal2 dome) {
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
        // Cancelling first keeps a repeated MSG_START from leaving two tasks stepping centerX at
        // once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                float centerX = getLookAt().centerX;
                // Both bounds are checked before the step. If both hold, the later check sets the
                // direction to negative.
                if (centerX <= renderer.getOffsetX())
                    setDirection(DomeHorizontal2.this, DIR_POSITIVE);
                if (centerX >= renderer.getScaleFactor())
                    setDirection(DomeHorizontal2.this, DIR_NEGATIVE);
                // At 0.003 per 10 ms, the target moves 0.3 units per second, so it takes about 3.3
                // seconds to cover one unit.
                float step = 0.003f;
                if (getDirection(DomeHorizontal2.this) == DIR_NEGATIVE) {
                    centerX -= step;
                } else if (getDirection(DomeHorizontal2.this) == DIR_POSITIVE) {
                    centerX += step;
                }
                // The value is written back through getLookAt, so the lookAt that is current at
                // each tick is the one that moves.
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

    /**
     * Stops the sweep timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        // This cancels the timer but leaves running as it was, so isRunning keeps its value across
        // a pause.
        cancelSweep();
    }

    public static int setDirection(DomeHorizontal2 dome, int direction) {
        return dome.direction = direction;
    }

    public class DomeHorizontal2Handler extends Handler {
        public DomeHorizontal2Handler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than these two are ignored. Because MSG_START cancels any earlier timer
            // before scheduling, repeated starts leave only one task running.
            switch (msg.what) {
                case MSG_START:
                    startSweep(DomeHorizontal2.this);
                    break;
                case MSG_STOP:
                    stopSweep(DomeHorizontal2.this);
                    break;
            }
        }
    }

    @Override
    public float getScale() {
        // Landscape (width/height > 1.2) and portrait (height/width > 1.2) both return 1.8, and
        // anything in between returns 1.1. For example, 1200x1000 gives ratios of exactly 1.2 and
        // 0.83, so it returns 1.1.
        float whRatio = (renderer.getScreenWidth() / (renderer.getScreenHeight() * 1.0f));
        float hwRatio = (renderer.getScreenHeight() / renderer.getScreenWidth() * 1.0f);
        if (whRatio > 1.2) {
            // landscape mode
            return 1.8f;
        } else if (hwRatio > 1.2) {
            // portrait mode
            return 1.8f;
        } else {
            // square
            return 1.1f;
        }
    }

    @Override
    public Scene clone() {
        return new DomeHorizontal2(renderer,
                rotation.clone(),
                lookAt.clone(),
                projection.clone(),
                controller);
    }

    public void updateRange(float startPos) {
        float screenRatio = renderer.getScreenWidth() / renderer.getScreenHeight();
        // For example, 1000x1000 gives ±3.36, and 1920x1080 gives ±1.6.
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
                // A zero delay still queues the message, so the sweep starts on a later turn of
                // the main loop.
                handler.sendEmptyMessageDelayed(MSG_START, 0);
            }
        } else {
            running = false;
            if (handler != null) {
                // A start that is still queued is removed before MSG_STOP is posted, so quick
                // toggling does not leave a sweep running.
                handler.removeMessages(MSG_START);
                handler.sendEmptyMessage(MSG_STOP);
            }
        }
    }

    public static DomeHorizontal2 create(SceneController renderer, Context ctx, int width, int height) {
        float ratio = (float)width / height;
        ProjectionTransform projection = new ProjectionTransform(-1*ratio, ratio, -1, 1, 1, 1000);
        float startPos = 4.1f / ratio;
        CameraTransform lookAt = new CameraTransform(0, 0f, 0f, 0, 0, 4.1f, 0, -1, 0);
        MatrixTransform rotation = new MatrixTransform();
        // All three axes use the aspect ratio, or 2.0 when the surface is taller than it is wide.
        // For example, 1920x1080 scales by 1.78 and 1080x1920 by 2.0.
        float ajustX = ratio;
        if (width < height) {
            ajustX = 2.0f;
        }
        rotation.scaleX = ajustX;
        rotation.scaleY = ajustX;
        rotation.scaleZ = ajustX;
        rotation.rotateX = -90.0f;
        rotation.translateY = 0.0f;
        DomeSceneReverse controller = new DomeSceneReverse(renderer, ctx, width, height);
        controller.updateWideLimits();
        controller.updateNarrowLimits();
        DomeHorizontal2 scene = new DomeHorizontal2(renderer, rotation, lookAt, projection, controller);
        scene.updateRange(startPos);
        return scene;
    }

}
