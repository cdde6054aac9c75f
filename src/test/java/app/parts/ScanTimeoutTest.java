package app.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The scanner's idle timeout (ActivityTimeout) as CaptureActivity runs it, driven by the battery broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ScanTimeoutTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void grant() throws Exception {
        AppTestSupport.grantAll();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    private static void battery(CaptureActivity capture, int plugged) {
        capture.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        AppTestSupport.idle(100);
    }

    @Test
    public void countdownStopsOnTheChargerAndRestartsOffIt() {
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity capture = c.get();
        assertNotNull(capture.inactivityTimer.task);
        assertEquals(AsyncTask.Status.RUNNING, capture.inactivityTimer.task.getStatus());

        battery(capture, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull("on the charger the scanner stays open", capture.inactivityTimer.task);

        battery(capture, 0);
        assertNotNull(capture.inactivityTimer.task);
        assertEquals(AsyncTask.Status.RUNNING, capture.inactivityTimer.task.getStatus());

        // leaving the screen cancels the countdown and stops listening to the battery
        c.pause();
        assertNull(capture.inactivityTimer.task);
        battery(capture, 0);
        assertNull(capture.inactivityTimer.task);
        c.stop().destroy();
    }
}
