package com.veldavio.microshare.module.device.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.view.live.DoorbellNotifyActivity;
import com.velravik.video.NDNCameraLiveActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.camera.config.DeviceHolder;

@RunWith(RobolectricTestRunner.class)
public class DoorbellRingTest {
    private static final String ID = "DOORBELL0000000000000001";

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    private static ActivityController<DoorbellNotifyActivity> ringing;

    @After
    public void tearDown() {
        ringing.pause().stop().destroy(); // the ring flag is cleared as the screen goes
        AppTestSupport.uninstallSdk();
    }

    private static DoorbellNotifyActivity ring() throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.cloudCamera("OTHERCAM1");
        AppTestSupport.cloudCamera(ID);
        DeviceHolder.currentIndex = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorbellNotifyActivity.class)
                .putExtra("alarmMsg", "Someone rings").putExtra("deviceId", ID).putExtra("deviceName", "Door")
                .putExtra("deviceMgrUser", "admin").putExtra("deviceMgrUserPwd", "pw1").putExtra("deviceType", 21);
        ringing = Robolectric.buildActivity(DoorbellNotifyActivity.class, intent).setup();
        DoorbellNotifyActivity ring = ringing.get();
        assertFalse(ring.isFinishing());
        return ring;
    }

    @Test
    public void answeringOpensLiveViewOfTheRingingCamera() throws Exception {
        DoorbellNotifyActivity ring = ring();
        ring.findViewById(R.id.ivOpen).performClick();
        assertEquals(NDNCameraLiveActivity.class.getName(), AppTestSupport.nextScreen(ring));
        assertEquals(1, DeviceHolder.currentIndex);
        assertTrue(ring.isFinishing());
    }

    @Test
    public void unansweredRingClosesAfterTimeout() throws Exception {
        DoorbellNotifyActivity ring = ring();
        AppTestSupport.idle(14000);
        assertFalse(ring.isFinishing());
        AppTestSupport.idle(1500);
        assertTrue(ring.isFinishing());
        assertEquals(null, AppTestSupport.nextScreen(ring));
    }
}
