package app.helpers;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.veldavio.microshare.AppTestSupport;
import com.velravik.player.window.ScreenBit;
import com.velravik.sdk.device.constant.PTZ;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.view.TouchGestureHandler;
import media.player.core.listener.GestureListener;

/** TouchGestureHandler as a player cell (ScreenBit) drives it: one finger steers PTZ, two zoom, zoomed one pans. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTouchTest {

    private final List<PTZ> ptz = new ArrayList<>();
    private ScreenBit cell;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void dragSteersPtzAndPinchZoomsWithinLimitsThenPans() {
        cell = new ScreenBit(RuntimeEnvironment.getApplication());
        cell.setOnScreenTouchListener(new GestureListener() {
            @Override
            public void onPtzCtrl(PTZ p) {
                ptz.add(p);
            }

            @Override
            public void onScale(MotionEvent event, TouchGestureHandler handler) {
            }

            @Override
            public PointF getTouchOffset(MotionEvent event, TouchGestureHandler handler) {
                return handler.computeMidPoint(event);
            }
        });
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 250, 110);
        touch(MotionEvent.ACTION_UP, 250, 110);
        assertEquals(Arrays.asList(PTZ.MOVE_LEFT, PTZ.STOP), ptz);

        ptz.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 100); // 200 px apart → 300 px: scale 2
        assertEquals(2f, cell.touchHandler.getScale(), 0.001f);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 600, 100);
        assertEquals(2f, cell.touchHandler.getScale(), 0.001f); // clamped at MAX_SCALE
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 600, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(new PointF(30, 20), cell.touchHandler.getDragPoint());
        touch(MotionEvent.ACTION_UP, 130, 120);
        assertEquals(new PointF(30, 20), cell.touchHandler.lastDragPoint);
        assertEquals(0, ptz.size());
    }

    @Test
    public void pinchAfterATwoFingerTapZoomsFromOne() {
        cell = new ScreenBit(RuntimeEnvironment.getApplication());
        cell.setOnScreenTouchListener(new GestureListener() {
            @Override
            public void onPtzCtrl(PTZ p) {
            }

            @Override
            public void onScale(MotionEvent event, TouchGestureHandler handler) {
            }

            @Override
            public PointF getTouchOffset(MotionEvent event, TouchGestureHandler handler) {
                return handler.computeMidPoint(event);
            }
        });
        touch(MotionEvent.ACTION_DOWN, 100, 100); // two fingers down and up again, no move
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 100); // 200 px apart → 300 px: scale 2
        assertEquals(2f, cell.touchHandler.getScale(), 0.001f);
    }

    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        cell.onTouchEvent(event);
        event.recycle();
    }
}
