package com.veldavio.microshare.module.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.config.DeviceHolder;

import com.velravik.video.cache.DeviceCache;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.add.ApSettingActivity;
import com.veldavio.microshare.module.device.view.add.NApConfigActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.camera.CameraCgiStub;
import stub.camera.PlainCamera;

/** An AP-mode camera is put on the home Wi-Fi, then bound to the account. */
@RunWith(RobolectricTestRunner.class)
public class ApWifiTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        String address = RuntimeEnvironment.getApplication().getString(R.string.camera_ap_address);
        CameraCgiStub.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        CloudDeviceTest.login(CloudDeviceTest.register());
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void cameraGetsHomeWifiAndIsBound() throws Exception {
        String id = "HSL" + System.nanoTime();
        LocalDevice device = new LocalDevice();
        device.setDeviceId(id);
        device.setDeviceType(39);
        device.setUserId(DeviceSDK.getInstance().createDevice("admin", "a123", "", 0, id, 39));
        PlainCamera.get(id).seeNetwork("HomeNet", 4, 6, -50);
        Activity ap = Robolectric.buildActivity(ApSettingActivity.class,
                new Intent().putExtra("device", device)).setup().get();
        ListView wifi = ap.findViewById(R.id.lvWifi);
        CloudDeviceTest.waitFor("wifi list read from the camera", () -> wifi.getAdapter().getCount() == 1, 100);
        wifi.performItemClick(null, 0, 0);
        assertEquals("HomeNet", ((TextView) ap.findViewById(R.id.tvSsid)).getText().toString());
        ((EditText) ap.findViewById(R.id.tvSsidPwd)).setText("home pass");
        int reboots = CameraCgiStub.reboots();
        ap.findViewById(R.id.tvNext).performClick();
        Intent[] next = new Intent[1];
        CloudDeviceTest.waitFor("config page opened",
                () -> next[0] != null || (next[0] = shadowOf(ap).getNextStartedActivity()) != null, 100);
        assertEquals(NApConfigActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(id, next[0].getStringExtra("DNUUID"));
        assertTrue(PlainCamera.get(id).params().contains("\"wpa_psk\":\"home pass\""));
        CloudDeviceTest.waitFor("camera restarted", () -> CameraCgiStub.reboots() > reboots, 100);

        // Progress page: sends the Wi-Fi again through the HSL library, then binds the camera.
        Activity config = Robolectric.buildActivity(NApConfigActivity.class, next[0]).setup().get();
        assertTrue(DeviceHolder.deviceReady);
        CloudDeviceTest.waitFor("bound", () -> DeviceCache.getInstance().getDevice(id) != null, 300);
        AppTestSupport.idle(500);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(config));
    }
}
