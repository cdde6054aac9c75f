package media.player.core.listener;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.velravik.sdk.device.constant.PTZ;

import app.ui.view.TouchGestureHandler;

/**
 * Receives what a TouchGestureHandler works out from the touches on a screen: a PTZ direction
 * (STOP when the finger lifts), a scale or drag change, and, when a pinch begins, the point the
 * scale is centred on.
 */
public interface GestureListener {
    void onPtzCtrl(PTZ ptz);

    void onScale(MotionEvent event, TouchGestureHandler handler);

    PointF getTouchOffset(MotionEvent event, TouchGestureHandler handler);
}
