/*
 * Holds touch state for pinch zoom, dragging and pan-tilt gestures and forwards the results to a
 * GestureListener. The caller sets a mode and calls a begin method on the first event. It then
 * calls updateScale, onDrag or onPtzMove on each move event, and endScale, saveLastDragPoint or
 * endPtz when the gesture ends. State is kept in fields between calls: zoom builds on lastScale
 * and is clamped between MIN_SCALE and MAX_SCALE, and drag offsets add up across drags through
 * lastDragPoint. Pan-tilt moves are limited to one check every 200 ms and turn into a direction
 * only after the finger travels more than MOVE_THRESHOLD pixels.
 */
package app.ui.view;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.utils.LogUtil;

import media.player.core.listener.GestureListener;

public class TouchGestureHandler {
    public static final int MODE_DRAG = 1;        //拖动模式
    public static final int MODE_SCALE = 2;        //缩放模式
    /**
     * These bounds are static and not final, so changing them affects every instance.
     */
    public static float MIN_SCALE = 1.0f;            // 最小缩放比例
    public static float MAX_SCALE = 2.0f;            //最大缩放比例
    /**
     * Measured in raw screen pixels, both in onPtzMove and in toPtzDirection.
     */
    public static final int MOVE_THRESHOLD = 80;            //拖动ptz的阈值

    /**
     * Holds MODE_DRAG, MODE_SCALE or another caller value; endScale and endPtz set it to 0.
     */
    public int mode; // 手势模式
    public float startDistance; // 缩放开始时，两点间距离

    public float scale = 1f; // 缩放大小
    public float lastScale = 1f; // 上次缩放大小


    /**
     * At 0.01, widening the pinch by 100 pixels raises the scale by 1.0.
     */
    public float scaleSensitivity = 0.01f; // 缩放灵敏度

    public PointF dragPoint; // 拖动中
    public PointF lastDragPoint; // 上次拖动位置
    public PointF downPoint; // 手指按下时位置

    public PointF midPoint; // 两指中心点

    /**
     * A value of 0 marks that no pan-tilt start is recorded, so onPtzMove does nothing until
     * beginPtz sets them.
     */
    public float ptzStartX, ptzStartY;         //ptz起点X，Y坐标
    /**
     * Time in milliseconds of the last move that passed the rate and start checks.
     */
    public long lastPtzTime;

    public GestureListener gestureListener;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Averages the positions of the first two pointers, so the event must carry at least two.
     */
    public PointF computeMidPoint(MotionEvent event) {
        PointF midPoint = new PointF();
        midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        return midPoint;
    }

    public float getLastScale() {
        return lastScale;
    }

    public PointF getMidPoint() {
        return midPoint;
    }

    public int getMode() {
        return mode;
    }

    public float getScale() {
        return scale;
    }

    public void saveScale() {
        this.lastScale = this.scale;
    }


    /**
     * Returns null when less than 200 ms have passed, when no start is recorded, or when neither
     * axis has moved past the threshold. For example, a start of (500,500) and a finger at
     * (400,520) give dx -100 and dy 20, which maps to MOVE_RIGHT. lastPtzTime is updated even when
     * no direction results.
     */
    public PTZ onPtzMove(MotionEvent event) {
        PTZ ptz = null;
        long elapsed = System.currentTimeMillis() - lastPtzTime;
        if (elapsed < 200) {
            return ptz;
        }
        if (ptzStartX == 0 || ptzStartY == 0) {
            return ptz;
        }
        float distanceX = event.getRawX() - ptzStartX;
        float distanceY = event.getRawY() - ptzStartY;
        LogUtil.e("OnTouch", "move distanceXY:" + distanceX + "\t" + distanceY);
        if (Math.abs(distanceX) > MOVE_THRESHOLD
                || Math.abs(distanceY) > MOVE_THRESHOLD)
            ptz = toPtzDirection(distanceX, distanceY);
        if (gestureListener != null && ptz != null) gestureListener.onPtzCtrl(ptz);
        lastPtzTime = System.currentTimeMillis();
        return ptz;
    }

    /**
     * The new scale is measured from lastScale, so successive pinches build on each other. With
     * lastScale 1.0, startDistance 200 and a current spread of 300, the scale is 1.0 + 100 × 0.01
     * = 2.0. A spread of 350 gives 2.5, which is clamped to 2.0.
     */
    public float updateScale(MotionEvent event) {
        scale = lastScale + (getDistance(event) - startDistance) * scaleSensitivity;//计算新的缩放倍数
        scale = scale < MIN_SCALE ? MIN_SCALE : scale; // 限制缩放比例
        scale = scale > MAX_SCALE ? MAX_SCALE : scale;
        LogUtil.d("updateScale", scale);
        if (gestureListener != null) gestureListener.onScale(event, this);
        return scale;
    }

    public void setOnScreenTouchListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public TouchGestureHandler(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Without a listener, the onScale, onPtzCtrl and getTouchOffset calls are skipped until one is
     * set.
     */
    public TouchGestureHandler() {

    }

    /**
     * Clears only the drag points; scale, mode and the pan-tilt start are left unchanged.
     */
    public void resetTouch() {
        dragPoint = null;
        lastDragPoint = null;
        downPoint = null;
    }

    /**
     * 多点触摸 计算两点距离
     */
    public float getDistance(MotionEvent event) {
        // Returns 0 for a single pointer, so a scale begun with one finger measures later spread
        // from 0.
        float distance = 0;
        if (event.getPointerCount() > 1) {
            LogUtil.d("DistanceXY", "x=(" + event.getX(0) + "," + event.getX(1) + ")\ny=(" + event.getY(0) + "," + event.getY(1) + ")");
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        }
        return distance;
    }

    /**
     * 准备移动
     */
    public void beginDrag(MotionEvent event) {
        // dragPoint is renewed on every drag, but an existing lastDragPoint is kept so the new
        // drag continues from the saved offset.
        LogUtil.d("TouchEventHandler", "preDrag");
        dragPoint = new PointF();
        downPoint = new PointF();
        if (lastDragPoint == null) {
            lastDragPoint = new PointF();
        }
        downPoint.x = event.getX();
        downPoint.y = event.getY();
    }

    /**
     * 准备缩放
     */
    public void beginScale(MotionEvent event) {
        // Only the listener supplies midPoint; with no listener it keeps its previous value, which
        // may be null.
        startDistance = getDistance(event);
        LogUtil.d("TouchEventHandler", "preScale");
        if (gestureListener != null) {
            midPoint = gestureListener.getTouchOffset(event, this);
            LogUtil.d("MidPoint", "MidPoint x:" + midPoint.x + "\t y:" + midPoint.y);
        }
    }

    public void beginPtz(MotionEvent event) {
        LogUtil.e("OnTouch", "preStartPTZ");
        // Raw coordinates are screen-based, so they do not shift if the view itself moves.
        ptzStartX = event.getRawX();
        ptzStartY = event.getRawY();
    }

    /**
     * Copies the current offset into lastDragPoint so the next beginDrag and onDrag continue from
     * it.
     */
    public void saveLastDragPoint(MotionEvent event) {
        if (lastDragPoint == null) return;
        lastDragPoint.x = dragPoint.x;
        lastDragPoint.y = dragPoint.y;
        LogUtil.e("saveLastDragPoint", lastDragPoint.x + "\t" + lastDragPoint.y);
    }

    /**
     * The offset is the movement since touch-down plus the saved offset. For example, down at x
     * 100, now at 160, with a saved 30, gives 90. onScale is called so the listener can redraw
     * with both the scale and the offset.
     */
    public PointF onDrag(MotionEvent event) {
        if (dragPoint == null) return null;
        dragPoint.x = event.getX() - downPoint.x + lastDragPoint.x;
        dragPoint.y = event.getY() - downPoint.y + lastDragPoint.y;
        LogUtil.d("dragPoint", dragPoint.x + "\t" + dragPoint.y + "\t lastDragPoint" + lastDragPoint.x + "\t" + lastDragPoint.y);
        if (gestureListener != null) gestureListener.onScale(event, this);
        return dragPoint;
    }

    public PointF getDragPoint() {
        return dragPoint;
    }

    /**
     * When the zoom ends back at exactly 1, the mode and both drag points are cleared, so the next
     * zoom starts with no offset.
     */
    public void endScale() {
        saveScale();
        if (scale == 1) {
            setMode(0);
            dragPoint = null;
            lastDragPoint = null;
        }
    }

    /**
     * Sends STOP and clears the start point, so onPtzMove returns null until beginPtz runs again.
     */
    public void endPtz() {
        if (gestureListener != null)
            gestureListener.onPtzCtrl(PTZ.STOP);
        ptzStartX = ptzStartY = 0;
        setMode(0);
    }

    /**
     * The larger axis decides the direction, and equal values go to the vertical branch. A
     * positive x gives MOVE_LEFT and a positive y gives MOVE_UP. For example, (50, 90) gives
     * MOVE_UP, while (50, 60) gives null because the larger axis is within the threshold. Only one
     * of horizontal and vertical can ever be set.
     */
    public static PTZ toPtzDirection(float x, float y) {
        PTZ horizontal = null, vertical = null;
        if (Math.abs(x) > Math.abs(y)) {
            if (x > MOVE_THRESHOLD) {
                horizontal = PTZ.MOVE_LEFT;
            } else if (x < -MOVE_THRESHOLD) {
                horizontal = PTZ.MOVE_RIGHT;
            }
        } else {
            if (y > MOVE_THRESHOLD) {
                vertical = PTZ.MOVE_UP;
            } else if (y < -MOVE_THRESHOLD) {
                vertical = PTZ.MOVE_DOWN;
            }
        }
        if (horizontal != null && vertical == null) {
            return horizontal;
        } else if (horizontal == null && vertical != null) {
            return vertical;
        } else {
            return null;
        }
    }

    //翻转ptz
    public static PTZ flipPtz(PTZ ptz, FlipType type) {
        // UPRIGHT returns ptz unchanged. HORIZONTAL swaps the left and right parts, VERTICAL swaps
        // up and down, and TURN180 swaps both. A direction not listed under a type, such as
        // MOVE_UP under HORIZONTAL, is returned as is. ptz must not be null for these four types,
        // because its name is read.
        if (type == FlipType.UPRIGHT) {
            String message = "UPRIGHT,ptz = " + ptz.name();
            return ptz;
        } else if (type == FlipType.HORIZONTAL) {
            String message = "HORIZONTAL,ptz = " + ptz.name();
            if (ptz == PTZ.MOVE_LEFT) {
                return PTZ.MOVE_RIGHT;
            } else if (ptz == PTZ.MOVE_RIGHT) {
                return PTZ.MOVE_LEFT;
            } else if (ptz == PTZ.MOVE_DOWNRIGHT) {
                return PTZ.MOVE_DOWNLEFT;
            } else if (ptz == PTZ.MOVE_DOWNLEFT) {
                return PTZ.MOVE_DOWNRIGHT;
            } else if (ptz == PTZ.MOVE_UPRIGHT) {
                return PTZ.MOVE_UPLEFT;
            } else if (ptz == PTZ.MOVE_UPLEFT) {
                return PTZ.MOVE_UPRIGHT;
            }
        } else if (type == FlipType.VERTICAL) {
            String message = "VERTICAL,ptz = " + ptz.name();
            if (ptz == PTZ.MOVE_UP) {
                return PTZ.MOVE_DOWN;
            } else if (ptz == PTZ.MOVE_DOWN) {
                return PTZ.MOVE_UP;
            } else if (ptz == PTZ.MOVE_DOWNRIGHT) {
                return PTZ.MOVE_UPRIGHT;
            } else if (ptz == PTZ.MOVE_DOWNLEFT) {
                return PTZ.MOVE_UPLEFT;
            } else if (ptz == PTZ.MOVE_UPRIGHT) {
                return PTZ.MOVE_DOWNRIGHT;
            } else if (ptz == PTZ.MOVE_UPLEFT) {
                return PTZ.MOVE_DOWNLEFT;
            }
        } else if (type == FlipType.TURN180) {
            String message = "TURN180,ptz = " + ptz.name();
            if (ptz == PTZ.MOVE_LEFT) {
                return PTZ.MOVE_RIGHT;
            } else if (ptz == PTZ.MOVE_RIGHT) {
                return PTZ.MOVE_LEFT;
            } else if (ptz == PTZ.MOVE_UP) {
                return PTZ.MOVE_DOWN;
            } else if (ptz == PTZ.MOVE_DOWN) {
                return PTZ.MOVE_UP;
            } else if (ptz == PTZ.MOVE_DOWNRIGHT) {
                return PTZ.MOVE_UPLEFT;
            } else if (ptz == PTZ.MOVE_DOWNLEFT) {
                return PTZ.MOVE_UPRIGHT;
            } else if (ptz == PTZ.MOVE_UPRIGHT) {
                return PTZ.MOVE_DOWNLEFT;
            } else if (ptz == PTZ.MOVE_UPLEFT) {
                return PTZ.MOVE_DOWNRIGHT;
            }
        }
        return ptz;
    }
}
