package com.veldavio.microshare.module.device.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity;
import com.velravik.video.NDNCameraLiveActivity;
import com.velravik.video.device.RecordListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.camera.config.DeviceHolder;
import stub.camera.ShadowDeviceManager;
import stub.cloud.CloudPlatformStub;

@RunWith(RobolectricTestRunner.class)
public class CloudLiveTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void ndnLiveShowsCameraFrames() throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.cloudCamera("CLOUDCAM1");
        ActivityController<NDNCameraLiveActivity> c = Robolectric.buildActivity(NDNCameraLiveActivity.class).setup();
        NDNCameraLiveActivity live = c.get();
        waitFor(4000);
        String status = ((TextView) live.findViewById(R.id.textViewStatus)).getText().toString();
        System.out.println("STATUS " + status + " cgi=" + ShadowDeviceManager.lastCgi("CLOUDCAM1"));
        assertTrue(status, status.contains("Video :RUNNING"));

        live.findViewById(R.id.btn_hl).performClick(); // LD -> HD
        waitFor(300);
        assertTrue(ShadowDeviceManager.params("CLOUDCAM1"), ShadowDeviceManager.params("CLOUDCAM1").contains("\"live_res\":3"));
        live.findViewById(R.id.btn_hl).performClick(); // HD -> LD
        waitFor(300);
        assertTrue(ShadowDeviceManager.params("CLOUDCAM1"), ShadowDeviceManager.params("CLOUDCAM1").contains("\"live_res\":2"));
        ((View) ReflectionHelpers.getField(live, "ptzUpButton")).performClick();
        waitFor(300);
        assertDecoder("CLOUDCAM1", 0);
        live.preset1Button.performClick(); // recall preset 1
        waitFor(300);
        assertDecoder("CLOUDCAM1", 31);
        c.pause().stop().destroy();
        assertTrue("a mains camera keeps its link", ShadowDeviceManager.isOnline("CLOUDCAM1"));
    }

    @Test
    public void lowPowerCameraIsSuspendedWhenLiveViewCloses() throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.cloudCamera("BATCAM1").setOnlineType(OnlineType.SUSPEND);
        ActivityController<NDNCameraLiveActivity> c = Robolectric.buildActivity(NDNCameraLiveActivity.class).setup();
        waitFor(2000);
        assertTrue(ShadowDeviceManager.isOnline("BATCAM1"));
        c.pause().stop();
        waitFor(500); // the stop commands reach the camera before the suspend closes its link
        c.destroy();
        waitFor(1000);
        assertFalse("link not closed on suspend", ShadowDeviceManager.isOnline("BATCAM1"));
    }

    /** A recording that leaving the screen stopped no longer blocks the settings on return. */
    @Test
    public void recordingStoppedByLeavingDoesNotBlockSettings() throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.cloudCamera("RECCAM1");
        ActivityController<NDNCameraLiveActivity> c = Robolectric.buildActivity(NDNCameraLiveActivity.class).setup();
        NDNCameraLiveActivity live = c.get();
        waitFor(4000);
        live.onTouch(live.findViewById(R.id.ll_video), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(1000);
        c.pause().resume();
        waitFor(4000);
        live.findViewById(R.id.ivOperator1).performClick();
        assertEquals(DeviceSettingsActivity.class.getName(), AppTestSupport.nextScreen(live));
        c.pause().stop().destroy();
    }

    /**
     * The device list's rows of bound cameras: an online camera's picture opens the live view, its
     * cloud button the cloud records; a camera the platform reports offline opens nothing.
     */
    @Test
    public void deviceListRowOpensLiveViewAndCloudRecords() throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.signIn("row");
        String id = "ROW" + System.nanoTime();
        AppTestSupport.await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Porch", "", SubscripType.NOT_SUBSCRIBE));
        String off = "OFF" + System.nanoTime();
        AppTestSupport.await(Velravik.get().getDeviceInfoService().addDevice(1, off, "Cellar", "", SubscripType.NOT_SUBSCRIBE));
        assertTrue(CloudPlatformStub.setDeviceOnline(off, false));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int t = 0; t < 10000 && AppTestSupport.row(main.get(), "Cellar") == null; t += 100) {
            waitFor(100);
        }
        AppTestSupport.row(main.get(), "Cellar").findViewById(R.id.ivEqu).performClick();
        assertEquals(main.get().getString(R.string.device_status_not_online), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextScreen(main.get()));
        View porch = AppTestSupport.row(main.get(), "Porch");
        porch.findViewById(R.id.ivEqu).performClick();
        assertEquals(NDNCameraLiveActivity.class.getName(), AppTestSupport.nextScreen(main.get()));
        assertEquals(id, DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice().getDeviceId());
        porch.findViewById(R.id.llCloud).performClick();
        assertEquals(RecordListActivity.class.getName(), AppTestSupport.nextScreen(main.get()));
        main.pause().stop().destroy();
    }

    private static void assertDecoder(String id, int command) {
        String cgi = ShadowDeviceManager.lastCgi(id);
        assertTrue(cgi, cgi.startsWith("decoder_control.cgi") && cgi.matches(".*\"command\":" + command + "\\b.*")
                && cgi.contains("\"onestep\":1"));
    }

    static void waitFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) { AppTestSupport.idle(100); Thread.sleep(50); }
    }
}
