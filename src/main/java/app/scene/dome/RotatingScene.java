package app.scene.dome;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import scene.controller.SceneController;
import app.render.engine.listener.AnimatorEndListener;
import app.scene.Scene;
import common.ui.input.touch.TouchUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RotatingScene extends BaseScene {
    public float baseAngle = 0;
    /**
     * volatile, so a write on one thread is seen by readers on another, such as the isIdle check.
     */
    public volatile boolean pendingZoomOut = false;
    public volatile boolean animating = false;
    public boolean pinching = false;
    @Override
    public boolean isIdle() {
        return !animating;
    }

    public RotatingScene(SceneController controller, Context context, int width, int height, boolean wide, boolean verticalOrientation) {
        super(controller, context, width, height, wide, verticalOrientation);
    }

    @Override
    public void advanceScene() {
        // The transition runs only when a zoom out is pending and no transition is in progress,
        // and the flag is cleared before it is created. Otherwise SCENE2 is re-enabled after 500
        // ms, unless selected.
        if (pendingZoomOut && !transitioning) {
            sceneController.enableScene("SCENE2");
            pendingZoomOut = false;
            ValueAnimator animator = sceneController.createBlendAnimator("SCENE2", "SCENE1");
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
                    boolean wasScene2 = sceneController != null && sceneController.getCurrentScene() != null && sceneController.getCurrentScene().getName().equalsIgnoreCase("SCENE2");
                    if (wasScene2) {
                        sceneController.selectScene("SCENE1");
                    }
                    Scene s1 = sceneController.getScene("SCENE1");
                    Scene s2 = sceneController.getScene("SCENE2");
                    if (s1 != null && s2!= null) {
                        float upY = s2.getRotation().rotateY;
                        s2.restoreState();
                        s2.getRotation().rotateY = upY;
                        s1.getRotation().rotateY = upY;
                        // SCENE2 is re-enabled after 6000 ms when it was current as the blend ended,
                        // checked before SCENE1 was selected.
                        if (wasScene2) {
                            sceneController.enableSceneDelayed(6000, "SCENE2");
                        }
                    }
                }
            });
         animator.start();
        } else {
            if(!selected) {
                scheduleSceneReset(500);
            }
        }
    }

    @Override
    public void onDrag(MotionEvent event) {
        PointF size = screenSize;
        final int width = (int) size.x;
        final int height = (int) size.y;
        final float cameraCenterX = (width / 2.0f);
        final float cameraCenterY = height;
        final float diag = (float) Math.sqrt(width * width + height * height);

        final float x = TouchUtils.getX(event, pointerId);
        final float y = TouchUtils.getY(event, pointerId);
        final float lastX = dragX;
        final float lastY = dragY;
        // The larger of the two moves decides the axis, and a tie goes to tilt.
        float dyInPixels = y - lastY;
        float dxInPixels = x - lastX;

        // Horizontal drags turn around the vertical axis, vertical drags tilt the camera
        if (Math.abs(dxInPixels) > Math.abs(dyInPixels)) {
            // The pivot depends on the tilt. At rotateX of -88.5 or below, the drag turns around the
            // bottom centre of the screen, and above it around the top centre. The yaw changes by
            // the negated angleBetween result.
            boolean onHorizon = getScene().getRotation().rotateX > -88.5f ? false : true;

            if (onHorizon) {
                float r = angleBetween(new PointF(x - cameraCenterX, y - cameraCenterY), new PointF(lastX - cameraCenterX, lastY - cameraCenterY));
                getScene().getRotation().rotateY += -r;
            } else {
                float r = angleBetween(new PointF(x - cameraCenterX, y ), new PointF(lastX - cameraCenterX, lastY));
                getScene().getRotation().rotateY += -r;
            }

        } else {
            // Vertical travel as a fraction of the diagonal, converted to degrees and multiplied
            // by 4, becomes tilt. 100 px on 1080x1920 (diagonal about 2203) is about 2.6 degrees,
            // so rotateX drops by about 10.4.
            float angle = (float) Math.toDegrees(dyInPixels / diag);
            float rotation = -angle * 4.0f;
            setRotation(getScene().getRotation().rotateX + rotation);
        }


        dragX = x;
        dragY = y;
    }

    @Override
    public Scene getScene() {
        return sceneController.getScene("SCENE2");
    }

    private void setRotation(float angle) {
        if (getScene() != null) {
            getScene().getRotation().rotateX = angle;
        }
    }


    /**
     * Above 600 in magnitude the direction picks the limit, with velocityY <= 0 going to firstLimit.
     * Slower flings go to the nearer limit, split at the midpoint. For -45 and -132 the midpoint
     * is -88.5, the same threshold onDrag uses. Duration is the covered share of the range times
     * 2000 ms, clamped to 100..1300. From -80 to -45 that is 35 of 87, about 804 ms.
     */
    private void animateRotation(float start, float firstLimit, float secondLimit, int velocityY) {
        ValueAnimator animatorX;
        float dest;
        // A fast fling picks the limit by direction, otherwise the nearer limit wins
        if (Math.abs(velocityY) > 600) {
            dest = velocityY <= 0 ? firstLimit : secondLimit;
        } else {
            dest = start > (firstLimit + secondLimit) * .5f ? firstLimit : secondLimit;
        }
        animatorX = ValueAnimator.ofFloat(start, dest);
        long animateTime = (long) (Math.abs(start - dest) * 2000 / Math.abs(secondLimit - firstLimit));
        if (animateTime < 100) {
            animateTime = 100;
        } else if (animateTime > 1300) {
            animateTime = 1300;
        }
        animatorX.setDuration(animateTime).setInterpolator(new OvershootInterpolator());
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotation((float) animation.getAnimatedValue());
            }
        });
        animatorX.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        animatorX.start();
    }

    /**
     * pinching is reset at every down and up, so a zoom step blocks a zoom-out request only within
     * one gesture.
     */
    @Override
    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                if(!selected) {
                    sceneController.enableScene("SCENE2");
                    selected = true;
                } else {
                    selected = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
        }

        return super.handleTouch(event);
    }

    private void scheduleSceneReset(long millis) {
        if (sceneController.getCurrentScene() != null
                && sceneController.getCurrentScene().getName().equals("SCENE2")) {
            sceneController.enableSceneDelayed(millis, "SCENE2");
        }
    }

    /**
     * Velocity is divided by 3. Every 2 ms, on the Timer's own thread, the scroller X is added to
     * the starting yaw. The sign is +1 when rotateX > -88.5 and -1 otherwise, matching the pivot
     * switch in onDrag. When the scroller finishes, SCENE2 is re-enabled after 500 ms unless
     * selected, and the timer stops.
     */
    @Override
    public void onFling(MotionEvent event) {
        final float x = TouchUtils.getX(event, pointerId);
        final float y = TouchUtils.getY(event, pointerId);
        velocityTracker.computeCurrentVelocity(1000);
        int vX = (int) velocityTracker.getXVelocity() / 3;
        int vY = (int) (velocityTracker.getYVelocity() / 3.0f);
        int velx = adjustVelocity(vX);
        int vely = adjustVelocity(vY);

        scroller.fling(0, 0, velx, vely, -9999, 9999, -9999, 9999);

        final float startAngle = getScene().getRotation().rotateY;
        int dir = getScene().getRotation().rotateX > -88.5f ? 1 : -1;
        Timer timer = new Timer();
        final int direction = dir;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (scroller.computeScrollOffset()) {
                    float animatedx = scroller.getCurrX();
                               if (getScene() != null) {
                                   float newAngle = startAngle + direction * animatedx;
                                   getScene().getRotation().rotateY = newAngle;
                               }
                } else {
                    if (!selected) {
                        scheduleSceneReset(500);
                    }
                    timer.cancel();
                }
            }
        }, 0, 2);
        // Recycle resources
        velocityTracker.recycle();

        velocityTracker = null;

        // The tilt snap runs alongside the spin, starting from the current tilt and driven by the
        // adjusted vertical velocity.
        animateRotation(getScene().getRotation().rotateX, -45, -132, vely);
    }

    /**
     * A zoom out is requested only when the target scale falls below 1 while the fingers close,
     * canZoomOut() allows it, and no zoom step has happened since the last down. Any other step
     * resizes the viewport centred and cancels a pending zoom out. The request branch leaves the
     * viewport unchanged.
     */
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

        final float guessScale = distanceDiff / (float)Math.sqrt(w * w + h * h) * 2.0f;
        final float targetScale = Math.min(4.0f, (sceneController.getViewport().width / width + guessScale));
        if (targetScale < 1f && guessScale < 0) {
            if (canZoomOut() && !pinching) {
                pendingZoomOut = true;
            }
        } else {
            pinching = true;
            pendingZoomOut = false;
            final int newWidth = (int) (width * targetScale);
            final int newHeight = (int) (targetScale * height);
            sceneController.getViewport().x = (int) ((newWidth - width) / 2.0f * -1);
            sceneController.getViewport().y = (int) ((newHeight - height) / 2.0f * -1);
            sceneController.getViewport().width = newWidth;
            sceneController.getViewport().height = newHeight;
        }

        pinchX1 = x1;
        pinchY1 = y1;
        pinchX2 = x2;
        pinchY2 = y2;
    }
}
