package app.parts;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mycams.cams.R;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.live.CameraLiveActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.DeviceManager2;
import stub.camera.PlainCamera;

/** A fling on the live video of a local camera turns into PTZ commands (FlingGestureListener). */
@RunWith(RobolectricTestRunner.class)
public class FlingPtzTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    /** Connected as the device list connects a local camera. */
    private static LocalDevice onlineCamera() throws Exception {
        LocalDevice device = new LocalDevice();
        device.setDeviceId("FLING" + System.nanoTime());
        device.setDeviceMgrUser("admin");
        device.setDeviceMgrUserPwd("pass1");
        device.setDeviceIP("127.0.0.1");
        device.setDevicePort(81);
        device.setDeviceType(16);
        CountDownLatch online = new CountDownLatch(1);
        DeviceSDK.getInstance().addDeviceStatusCallback(new DeviceSDK.DeviceStatusCallback() {
            @Override
            public void onDeviceStatusChanged(long userId, int status) {
                if (userId == device.getUserId() && status == 204) {
                    device.setDeviceStatus(status);
                    online.countDown();
                }
            }

            @Override
            public void onDeviceP2PModeChanged(long userId, int mode) {
            }
        });
        assertTrue(DeviceManager2.getInstance().createDevice(device));
        DeviceManager2.getInstance().connectDevice(device);
        assertTrue("camera not online", online.await(5, TimeUnit.SECONDS));
        return device;
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, down + (long) (x - 100) / 10, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void flingRightPansTheCamera() throws Exception {
        AppTestSupport.grantAll();
        LocalDevice device = onlineCamera();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraLiveActivity.class).putExtra("device", device);
        CameraLiveActivity live = Robolectric.buildActivity(CameraLiveActivity.class, intent).setup().get();
        AppTestSupport.idle(500);
        View video = live.findViewById(R.id.glVideo);
        long down = SystemClock.uptimeMillis();
        touch(video, down, MotionEvent.ACTION_DOWN, 100, 100);
        touch(video, down, MotionEvent.ACTION_MOVE, 200, 102);
        touch(video, down, MotionEvent.ACTION_MOVE, 300, 104);
        touch(video, down, MotionEvent.ACTION_UP, 400, 106);
        PlainCamera camera = PlainCamera.get(device.getDeviceId());
        long end = System.currentTimeMillis() + 5000;
        while (!camera.params().contains("\"ptz\":5") && System.currentTimeMillis() < end) {
            AppTestSupport.idle(100);
            Thread.sleep(50);
        }
        // a move to the right starts as code 4 and ends with 5 (stop)
        assertTrue(camera.params(), camera.params().contains("\"ptz\":5"));
    }
}
