package app.scene.dome;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import app.scene.Scene;
import common.ui.input.touch.TouchUtils;
import scene.controller.SceneController;

/**
 * Touch handling shared by the scene controllers. handleTouch follows the pointers and hands one
 * finger moves to onDrag, two finger moves to onPinch, the release of a drag to onFling, and the
 * end of every gesture to advanceScene.
 */
public abstract class BaseScene {

    public static final int INVALID_POINTER = -1;

    public SceneController sceneController;
    public Context context;
    public boolean wide;
    public boolean verticalOrientation;

    public boolean selected;
    public volatile boolean transitioning;

    public int pointerId = INVALID_POINTER;
    public int secondPointerId = INVALID_POINTER;
    public float dragX;
    public float dragY;
    public float pinchX1;
    public float pinchY1;
    public float pinchX2;
    public float pinchY2;
    /** true once a second finger took part in the current gesture; such a release is no fling. */
    public boolean pinched;

    public PointF screenSize;
    public VelocityTracker velocityTracker;
    public OverScroller scroller;
    public int minFlingVelocity;
    public int maxFlingVelocity;

    public BaseScene(SceneController controller, Context context, int width, int height) {
        this(controller, context, width, height, false, false);
    }

    public BaseScene(SceneController controller, Context context, int width, int height, boolean wide, boolean verticalOrientation) {
        this.sceneController = controller;
        this.context = context;
        this.wide = wide;
        this.verticalOrientation = verticalOrientation;
        this.screenSize = new PointF(width, height);
        this.scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public boolean handleTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                scroller.forceFinished(true);
                pinched = false;
                pointerId = event.getPointerId(0);
                secondPointerId = INVALID_POINTER;
                dragX = event.getX(0);
                dragY = event.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                velocityTracker.addMovement(event);
                if (secondPointerId == INVALID_POINTER) {
                    int index = event.getActionIndex();
                    secondPointerId = event.getPointerId(index);
                    pinched = true;
                    pinchX1 = TouchUtils.getX(event, pointerId);
                    pinchY1 = TouchUtils.getY(event, pointerId);
                    pinchX2 = event.getX(index);
                    pinchY2 = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                if (secondPointerId != INVALID_POINTER && event.findPointerIndex(secondPointerId) >= 0) {
                    onPinch(event);
                } else {
                    onDrag(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                velocityTracker.addMovement(event);
                int upId = event.getPointerId(event.getActionIndex());
                if (upId == pointerId) {
                    // The second finger becomes the dragging one.
                    pointerId = secondPointerId;
                    secondPointerId = INVALID_POINTER;
                } else if (upId == secondPointerId) {
                    secondPointerId = INVALID_POINTER;
                }
                if (pointerId == INVALID_POINTER || event.findPointerIndex(pointerId) < 0) {
                    int left = event.getActionIndex() == 0 ? 1 : 0;
                    pointerId = event.getPointerId(left);
                }
                // The drag goes on from where the remaining finger is, without a jump.
                dragX = TouchUtils.getX(event, pointerId);
                dragY = TouchUtils.getY(event, pointerId);
                break;
            }
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                if (!pinched) {
                    onFling(event);
                }
                pointerId = INVALID_POINTER;
                secondPointerId = INVALID_POINTER;
                advanceScene();
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerId = INVALID_POINTER;
                secondPointerId = INVALID_POINTER;
                advanceScene();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Signed angle in degrees that turns vector "from" onto vector "to", in (-180, 180].
     */
    public float angleBetween(PointF to, PointF from) {
        double angle = Math.toDegrees(Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x));
        if (angle > 180) {
            angle -= 360;
        } else if (angle <= -180) {
            angle += 360;
        }
        return (float) angle;
    }

    /**
     * A velocity below the system's fling minimum counts as none; a faster one is capped at the
     * system's maximum, keeping its sign.
     */
    public int adjustVelocity(int velocity) {
        int abs = Math.abs(velocity);
        if (abs < minFlingVelocity) {
            return 0;
        }
        if (abs > maxFlingVelocity) {
            return velocity > 0 ? maxFlingVelocity : -maxFlingVelocity;
        }
        return velocity;
    }

    /**
     * Zooming out to the other scene is allowed only while no transition runs and the viewport
     * is not enlarged beyond the screen.
     */
    public boolean canZoomOut() {
        return !transitioning && sceneController != null && sceneController.getViewport() != null
                && sceneController.getViewport().width <= screenSize.x;
    }

    /** Called when a gesture ends. */
    public void advanceScene() {
    }

    public void onDrag(MotionEvent event) {
    }

    public void onFling(MotionEvent event) {
    }

    public void onPinch(MotionEvent event) {
    }

    public Scene getScene() {
        return sceneController.getCurrentScene();
    }

    public int getMode() {
        return 0;
    }

    public boolean isIdle() {
        return !transitioning;
    }
}
