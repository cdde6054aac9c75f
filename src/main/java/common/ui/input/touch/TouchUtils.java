package common.ui.input.touch;

import android.view.MotionEvent;

/**
 * Reads a pointer's position by its pointer id rather than its index.
 */
public class TouchUtils {

    /**
     * A pointer id that is not (or no longer) in the event falls back to the first pointer.
     */
    public static int indexOf(MotionEvent event, int pointerId) {
        int index = event.findPointerIndex(pointerId);
        return index < 0 ? 0 : index;
    }

    public static float getX(MotionEvent event, int pointerId) {
        return event.getX(indexOf(event, pointerId));
    }

    public static float getY(MotionEvent event, int pointerId) {
        return event.getY(indexOf(event, pointerId));
    }
}
