/*
 * Drives the DomeSceneHorizontal1 scene from touch. One-finger drags pan its look-at centre, and a
 * spreading pinch marks a switch as pending. advanceScene then either blends into
 * DomeSceneHorizontal2 or springs the look-at point back to the origin. handleTouch toggles
 * selected on each down and first cancels any running bounce. The switchPending and animating
 * flags and the inherited transitioning flag are shared between the touch callbacks and the
 * animator listeners, and they decide which path advanceScene takes.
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

public class DomeSceneForward extends BaseScene {
    public static final String SCENE1_NAME = "DomeSceneHorizontal1";
    public static final float NEAR_MIN = -0.6f;
    public static final float NEAR_MAX = 0.6f;
    public static final float FAR_MIN = -1.6f;
    public static final float FAR_MAX = 1.6f;
    /**
     * Tension 2 makes the bounce pass beyond its target before settling, so the look-at point
     * briefly crosses the origin.
     */
    public TimeInterpolator interpolator = new OvershootInterpolator(2f);
    public boolean switchPending;
    public float baseScale;
    /**
     * True only between the bounce animator's start and end callbacks; startBounceAnimation
     * returns early while it is set.
     */
    public boolean animating;
    public ValueAnimator bounceAnimator;
    public ValueAnimator secondaryAnimator;
    public float wideMin;
    public float wideMax;
    public float narrowMin;
    public float narrowMax;
    public int currentMode = 0;
    /**
     * Any message, whatever its contents, starts the spring-back on the main thread.
     */
    public Handler handler =  new Handler(Looper.getMainLooper())  {
        @Override
        public void handleMessage(Message msg) {
            startBounceAnimation();
            super.handleMessage(msg);
        }
    };

    public DomeSceneForward(SceneController controller, Context context, int width, int height) {
        super(controller, context, width, height);
    }



    /**
     * Creates the 600 ms animator once and reuses it, removing old listeners first so repeated
     * calls do not stack updates. The starting centre is read from the controller's current scene,
     * which need not be the scene getScene returns.
     */
    private void startBounceAnimation() {
        if (animating) {
            return;
        }
        Scene scene = sceneController.getCurrentScene();
        final float startY = scene.getLookAt().centerY;
        final float startX = scene.getLookAt().centerX;
        if (bounceAnimator == null) {
            bounceAnimator = ValueAnimator.ofFloat(0, 1);
            bounceAnimator.setDuration(600).setInterpolator(interpolator);
        }
        bounceAnimator.removeAllUpdateListeners();
        bounceAnimator.removeAllListeners();
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The overshoot pushes value slightly past 1: with startY 0.5 and value 1.1,
                // centerY becomes 0.5 - 0.55 = -0.05 before settling at 0.
                float value = (float) animation.getAnimatedValue();

                // Moves the look-at point back to the center
                scene.getLookAt().centerY = startY - (startY - 0) * value;
                scene.getLookAt().centerX = startX - value * (startX - 0);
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
        bounceAnimator.setFloatValues(0, 1);
        bounceAnimator.start();
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // When animating is set the animator exists, since only its listener sets the flag; cancel
        // also delivers onAnimationEnd, which clears animating.
        if (!animating) {
            if (bounceAnimator != null && bounceAnimator.isRunning()) {
                bounceAnimator.cancel();
            }
        } else {
            bounceAnimator.cancel();
        }
        switch (event.getAction()) {
            // Each down toggles selected, and only the down that sets it enables the dome scene.
            case MotionEvent.ACTION_DOWN:
                if(!selected) {
                    sceneController.enableScene("DomeSceneHorizontal1");
                    selected = true;
                } else {
                    selected = false;

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if(!selected) {
                    onRelease();
                }

                break;
            }
        }
        return super.handleTouch(event);
    }

    @Override
    public void advanceScene() {
        // A running blend ignores the call; without a pending switch the look-at point springs
        // back instead of blending.
        if (transitioning) return;
        if (!switchPending) {
          startBounceAnimation();
          return;
        } else {
            switchPending = false;
            sceneController.enableScene(getScene().getName());
        }
        // The listener holds transitioning for the blend's duration, which also makes onPinch
        // ignore pinches.
        ValueAnimator animator = sceneController.createBlendAnimator("DomeSceneHorizontal1", "DomeSceneHorizontal2");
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
                // The second scene is selected only if the first is still current when the blend
                // ends.
                if (sceneController.getCurrentScene() != null && sceneController.getCurrentScene().getName().equalsIgnoreCase("DomeSceneHorizontal1")) {
                    sceneController.selectScene("DomeSceneHorizontal2");
                }
                Scene s1 = sceneController.getScene("DomeSceneHorizontal2");
                Scene s2 = sceneController.getScene("DomeSceneHorizontal1");
                // Horizontal1 restores its saved state but keeps the yaw (rotateY) it reached, and
                // Horizontal2 takes the same yaw, so both face the same way. The current scene is
                // then re-enabled after 6000 ms.
                if (s1 != null && s2!= null) {
                    float upY = s2.getRotation().rotateY;
                    s2.restoreState();
                    s2.getRotation().rotateY = upY;
                    s1.getRotation().rotateY = upY;
                    if (sceneController.getCurrentScene() != null) {
                        sceneController.enableSceneDelayed(6000L, sceneController.getCurrentScene().getName());

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
         animator.start();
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
        // Below 0.001 px of horizontal travel the horizontal step is skipped, and the vertical
        // step still applies. This also keeps deltaX / |deltaX| from dividing by zero.
        if (Math.abs(deltaX) >= 0.001f) {
            float oldCenterX = getScene().getLookAt().centerX;
            // Signed square of the drag delta, relative to the screen size
            float stepX = (float) (Math.pow(deltaX, 2) * deltaX / Math.abs(deltaX)) / width ;
            // Example: a 20 px move on a 1080 px wide screen gives 400 / 1080, about 0.37, so
            // centerX drops by 0.37 before clamping.
            float centerX = oldCenterX - stepX;
            float offsetX = sceneController.getOffsetX() /5.0f;
            float maxLookX = sceneController.getScaleFactor() /5.0f;
            // The bounds are the controller offset and scale factor divided by 5; min runs last,
            // so the upper bound wins if they cross.
            centerX = Math.max(offsetX, centerX);
            centerX = Math.min(maxLookX, centerX);
            getScene().getLookAt().centerX = centerX;
        }
        // This point is reached with or without a horizontal move, so a purely vertical drag
        // changes centerY.
        float deltaY = y - lastY;
        if (Math.abs(deltaY) < 0.001f) {
            // The anchor still advances, so the next delta is measured from this point.
            dragX = x;
            dragY = y;
            return;
        }
        float oldCenterY = getScene().getLookAt().centerY;
        // Unlike the horizontal step, this step and its bounds are not divided by 5.
        float stepY = (float) (Math.pow(deltaY, 2) * deltaY / Math.abs(deltaY)) / height;
        float centerY = oldCenterY - stepY;
        float offsetY = sceneController.getScaleY();
        float maxLookY = sceneController.getScaleX() ;
        // getScaleY is the lower and getScaleX the upper bound for centerY.
        centerY = Math.max(offsetY, centerY);
        centerY = Math.min(maxLookY, centerY);
        getScene().getLookAt().centerY = centerY;
        dragX = x;
        dragY = y;
    }

    @Override
    public void onFling(MotionEvent event) {

    }

    @Override
    public Scene getScene() {
        // Touch handling and advanceScene act on the scene named SCENE1_NAME.
        return sceneController.getScene(SCENE1_NAME);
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
        // During a blend the pinch is dropped and the stored finger positions are not updated.
        if (transitioning) {
            return;
        }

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

        // Change in finger distance as a share of the screen diagonal, doubled: spreading 110 px
        // on 1080x1920 (diagonal about 2203) gives about 0.1.
        final float guessScale = distanceDiff / (float)Math.sqrt(w * w + h * h) * 2.0f;
        final float targetScale = Math.min(4.0f, (sceneController.getViewport().width / width + guessScale));

        // Spreading the fingers requests the switch to the second dome scene
        if (guessScale > 0) {
            // Within this class only advanceScene clears the flag, so one spread keeps the switch
            // pending until then.
            switchPending = true;
        }

        // Stored so the next pinch event measures its distance change from these positions.
        pinchX1 = x1;
        pinchY1 = y1;
        pinchX2 = x2;
        pinchY2 = y2;
    }

    private void onRelease() {
    }

}
