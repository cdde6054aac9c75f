/*
 * Drives the DomeSceneHorizontal2 scene. Drags pan its look-at centre with a gentler step than the
 * forward dome, and flings keep panning horizontally through a scroller polled on a Timer. Pinches
 * resize and centre the controller's viewport. Pinching in to or below the current scene's scale
 * marks a switch as pending, and advanceScene then blends back into DomeSceneHorizontal1;
 * otherwise it springs the look-at height back to 0 unless the scene is selected. Touch handlers
 * and animation callbacks share the switchPending, animating, selected and transitioning flags.
 */
package app.scene.dome;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import scene.controller.SceneController;
import app.render.engine.listener.AnimatorEndListener;
import app.scene.Scene;
import common.ui.input.touch.TouchUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DomeSceneReverse extends BaseScene {
    public static final float NEAR_MIN = -0.6f;
    public static final float NEAR_MAX = 0.6f;
    public static final float FAR_MIN = -1.6f;
    public static final float FAR_MAX = 1.6f;
    public TimeInterpolator interpolator = new OvershootInterpolator(2f);
    /**
     * Set by onPinch when the requested scale reaches the scene's own scale, and cleared by a
     * pinch above it or when advanceScene starts the blend.
     */
    public boolean switchPending;
    public float baseScale;
    public boolean animating;
    public ValueAnimator bounceAnimator;
    public ValueAnimator secondaryAnimator;
    public float wideMin;
    public float wideMax;
    public float narrowMin;
    public float narrowMax;
    public int currentMode = 0;
    /**
     * Any message posted here starts the vertical spring-back on the main thread.
     */
    public Handler handler =  new Handler(Looper.getMainLooper())  {
        @Override
        public void handleMessage(Message msg) {
            startBounceAnimation();
            super.handleMessage(msg);
        }
    };

    public DomeSceneReverse(SceneController controller, Context context, int width, int height) {
        super(controller, context, width, height);
    }

    /**
     * Animates only centerY, from its current value to 0 over 500 ms; centerX stays where the drag
     * left it.
     */
    private void startBounceAnimation() {
        if (animating) {
            return;
        }
        Scene scene = sceneController.getCurrentScene();
        final float startY = scene.getLookAt().centerY;
        if (bounceAnimator == null) {
            bounceAnimator = ValueAnimator.ofFloat(startY, 0);
            bounceAnimator.setDuration(500).setInterpolator(interpolator);
        }
        bounceAnimator.removeAllUpdateListeners();
        bounceAnimator.removeAllListeners();
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                scene.getLookAt().centerY = value;
            }
        });
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The start value given at creation belongs to the first call only; resetting the values
        // here makes every run start from the current centerY.
        bounceAnimator.setFloatValues(startY, 0);
        bounceAnimator.start();
    }

    private void scheduleSceneReset() {
        // The scene is re-enabled after 500 ms only while this dome is the current scene;
        // otherwise nothing is scheduled.
        if(sceneController.getCurrentScene().getName().equals("DomeSceneHorizontal2")) {
            sceneController.enableSceneDelayed(500, "DomeSceneHorizontal2");
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // A bounce in progress is cancelled before the event is handled; cancel also delivers
        // onAnimationEnd, which clears animating.
        if (!animating) {
            if (bounceAnimator != null && bounceAnimator.isRunning()) {
                bounceAnimator.cancel();
            }
        } else {
            bounceAnimator.cancel();
        }
        switch (event.getAction()) {
            // Each down toggles selected, and only the down that sets it enables
            // DomeSceneHorizontal2.
            case MotionEvent.ACTION_DOWN:
                if(!selected) {
                    sceneController.enableScene("DomeSceneHorizontal2");
                    selected = true;
                } else {
                    selected = false;

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only a release that follows a deselecting down schedules the delayed re-enable.
                if(!selected) {
                    scheduleSceneReset();
                }
                break;
            }
        }

        return super.handleTouch(event);
    }

    @Override
    public void advanceScene() {
        // The flag is cleared before the animator starts, and a blend in progress blocks another,
        // so each pending switch starts at most one blend.
        if (switchPending && !transitioning) {
            switchPending = false;
            sceneController.enableScene("DomeSceneHorizontal2");
            ValueAnimator animator = sceneController.createBlendAnimator("DomeSceneHorizontal2", "DomeSceneHorizontal1");
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    transitioning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    transitioning = false;
                    // The first scene is selected only if this one is still current as the blend
                    // ends; unlike the forward dome, no delayed re-enable follows.
                    if (sceneController.getCurrentScene() != null && sceneController.getCurrentScene().getName().equalsIgnoreCase("DomeSceneHorizontal2")) {
                        sceneController.selectScene("DomeSceneHorizontal1");
                    }
                    Scene s1 = sceneController.getScene("DomeSceneHorizontal1");
                    Scene s2 = sceneController.getScene("DomeSceneHorizontal2");
                    if (s1 != null && s2!= null) {
                        // DomeSceneHorizontal2 restores its saved state but keeps the yaw it
                        // reached, and DomeSceneHorizontal1 takes that yaw, so both face the same
                        // way.
                        float upY = s2.getRotation().rotateY;
                        s2.restoreState();
                        s2.getRotation().rotateY = upY;
                        s1.getRotation().rotateY = upY;
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }
            });
            animator.start();
        } else {
            // Without a pending switch, the spring-back runs only while the scene is not selected.
            if (!selected) {
                startBounceAnimation();
            }
        }
    }

    @Override
    public void onDrag(MotionEvent event) {

        final float x = TouchUtils.getX(event, pointerId);
        final float y = TouchUtils.getY(event, pointerId);
        final float lastX = dragX;
        final float lastY = dragY;
        float width= screenSize.x;
        float height = screenSize.y;
        float deltaX = x - lastX;
        // Below 0.001 px of horizontal travel only the horizontal step is skipped, so a purely
        // vertical drag still moves centerY.
        if (Math.abs(deltaX) >= 0.001f) {
            float oldCenterX = getScene().getLookAt().centerX;
            // Signed square of the drag delta, relative to the screen size and damped
            float stepX = (float) (Math.pow(deltaX, 2) * deltaX / Math.abs(deltaX)) / width / 5.0f ;
            // Example: a 20 px move on a 1080 px wide screen gives 400 / 1080 / 5, about 0.074.
            float centerX = oldCenterX - stepX;
            float offsetX = sceneController.getOffsetX();
            float maxLookX = sceneController.getScaleFactor() ;
            // The bounds are the controller offset and scale factor, undivided here; min runs
            // last, so the upper bound wins if they cross.
            centerX = Math.max(offsetX, centerX);
            centerX = Math.min(maxLookX, centerX);
            getScene().getLookAt().centerX = centerX;
        }
        float deltaY = y - lastY;
        if (Math.abs(deltaY) < 0.001f) {
            // The anchor still advances on a near-zero vertical move, so the next delta starts
            // here.
            dragX = x;
            dragY = y;
            return;
        }
        float oldCenterY = getScene().getLookAt().centerY;
        // Same damping as the horizontal step: 20 px on a 1920 px tall screen moves centerY by
        // about 0.042.
        float stepY = (float) (Math.pow(deltaY, 2) * deltaY / Math.abs(deltaY)) / height / 5.0f;
        float centerY = oldCenterY - stepY;
        // getScaleY bounds centerY from below and getScaleX from above.
        float offsetY = sceneController.getScaleY();
        float maxLookY = sceneController.getScaleX() ;
        centerY = Math.max(offsetY, centerY);
        centerY = Math.min(maxLookY, centerY);
        getScene().getLookAt().centerY = centerY;
        dragX = x;
        dragY = y;
    }

    @Override
    public void onFling(MotionEvent event) {
        final float x = TouchUtils.getX(event, pointerId);
        final float y = TouchUtils.getY(event, pointerId);
        // Velocity is in pixels per second and is halved before adjustVelocity; the scroller
        // starts at 0, so getCurrX is a pure offset.
        velocityTracker.computeCurrentVelocity(1000);
        int vX = (int) velocityTracker.getXVelocity() / 2;
        int vY = (int) (velocityTracker.getYVelocity() / 2.0f);
        int velx = adjustVelocity(vX);
        int vely = adjustVelocity(vY);

        scroller.fling(0, 0, velx, vely, -9999, 9999, -9999, 9999);



        // The pan is applied relative to the centre at fling time: a scroller offset of 300 moves
        // centerX by 3 before clamping.
        final float startX = getScene().getLookAt().centerX;
        Timer timer = new Timer();
        // java.util.Timer runs the task on its own background thread every 20 ms, so the look-at
        // centre is written off the main thread; the timer cancels itself once the scroller
        // finishes.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (scroller.computeScrollOffset()) {

                    float animatedx = scroller.getCurrX() / 100.0f;
                    float newX = startX - animatedx;
                    newX = Math.max(sceneController.getOffsetX(), newX);
                    float maxLookX = sceneController.getScaleFactor() ;
                    newX = Math.min(maxLookX, newX);
                    if (getScene() != null) {
                        getScene().getLookAt().centerX = newX;
                    }
                } else {
                    timer.cancel();
                }
            }
        }, 0, 20);
        // Recycle resources
        velocityTracker.recycle();

        // The tracker is null after this, so it must be obtained again before the next fling reads
        // it.
        velocityTracker = null;

    }

    @Override
    public Scene getScene() {
        // Drags, flings and the delayed reset all act on DomeSceneHorizontal2.
        return sceneController.getScene("DomeSceneHorizontal2");
    }

    @Override
    public int getMode() {
        return currentMode;
    }

    public void updateWideLimits() {
        // Width over height: 1080x1920 gives 0.5625, below 1.1, so the wider ±3.36 range applies;
        // landscape screens use FAR_MIN..FAR_MAX.
        float ratio = screenSize.x/(1.0f * screenSize.y);
        if (ratio < 1.1) {
            wideMin = -3.36f;
            wideMax = 3.36f;
        } else {
            wideMin = FAR_MIN;
            wideMax = FAR_MAX;
        }
    }

    public void updateNarrowLimits() {
        narrowMin = NEAR_MIN;
        narrowMax = NEAR_MAX;
    }

    @Override
    public void onPinch(MotionEvent touchEvent) {
        float x1 = TouchUtils.getX(touchEvent, pointerId);
        float y1 = TouchUtils.getY(touchEvent,pointerId);
        float x2 = TouchUtils.getX(touchEvent, secondPointerId);
        float y2 = TouchUtils.getY(touchEvent,secondPointerId);

        final PointF oldVector = new PointF(pinchX2 - pinchX1, pinchY2 - pinchY1);
        final PointF newVector = new PointF(x2 - x1, y2 - y1);
        final float distanceDiff = newVector.length() - oldVector.length();
        final float width= screenSize.x;
        final float height = screenSize.y;
        final int w = (int)width;
        final int h = (int)height;

        // Change in finger distance as a share of the screen diagonal, doubled; pinching in gives
        // a negative value, which lowers targetScale.
        final float guessScale = distanceDiff / (float)Math.sqrt(w * w + h * h) * 2.0f;
        // The current viewport width over the screen width is the present zoom; adding guessScale
        // gives the requested zoom, capped at 4.
        final float targetScale = Math.min(4.0f, (sceneController.getViewport().width / width + guessScale));

        // At or below the scene's own scale the viewport is held there and a switch is requested
        if (targetScale <= sceneController.getCurrentScene().getScale()) {
            switchPending = true;
            final int newWidth = (int) (screenSize.x * sceneController.getCurrentScene().getScale());
            final int newHeight = (int) (screenSize.y * sceneController.getCurrentScene().getScale());
            // Negative offsets keep the enlarged viewport centred: at scale 1.5 on 1080x1920 the
            // viewport is 1620x2880 at x -270, y -480.
            final int viewportX = (int) ((newWidth - width) / 2.0f  * -1);
            final int viewportY =   (int) ((newHeight - height) / 2.0f * -1);
            sceneController.getViewport().x = viewportX;
            sceneController.getViewport().y = viewportY;
            sceneController.getViewport().width = newWidth;
            sceneController.getViewport().height = newHeight;
        } else {
            // Above the scene's scale any pending switch is withdrawn and the viewport follows the
            // pinch, centred the same way.
            switchPending = false;
            final int newWidth = (int) (width * targetScale);
            final int newHeight = (int) (targetScale * height);
            final int viewportX = (int) ((newWidth - width) / 2.0f  * -1);
            final int viewportY =   (int) ((newHeight - height) / 2.0f * -1);
            sceneController.getViewport().x = viewportX;
            sceneController.getViewport().y = viewportY;
            sceneController.getViewport().width = newWidth;
            sceneController.getViewport().height = newHeight;
        }

        // Saved so the next pinch measures its distance change from these positions.
        pinchX1 = x1;
        pinchY1 = y1;
        pinchX2 = x2;
        pinchY2 = y2;
    }
}
