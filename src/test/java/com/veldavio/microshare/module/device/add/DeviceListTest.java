package com.veldavio.microshare.module.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.camera.config.DeviceHolder;
import app.core.module.manager.DeviceManager;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.view.add.AddDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Local cameras: add through the add screen, see, edit and delete the rows of the device list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        CloudDeviceTest.login(CloudDeviceTest.register());
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    static Activity save(Intent intent, String id, String name, String pwd) {
        Activity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.etEquId)).setText(id);
        ((EditText) add.findViewById(R.id.etEquName)).setText(name);
        ((EditText) add.findViewById(R.id.etEquPwd)).setText(pwd);
        add.findViewById(R.id.tvOperator).performClick();
        AppTestSupport.idle(500);
        return add;
    }

    /** The row of the device list that shows the name, or null. */
    static View row(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.rvDevice);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView shown = child.findViewById(R.id.tvEquName);
            if (shown != null && name.equals(shown.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    static Activity main() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(500);
        return main;
    }

    @Test
    public void addedCameraIsStoredAndListed() {
        Activity add = save(new Intent(), "abc123456", "Garden", "pw1");
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(add));
        assertEquals("pw1", DeviceManager.getInstance(add).getDeviceById("ABC123456").getDeviceMgrUserPwd());
        assertNotNull(row(main(), "Garden"));
    }

    @Test
    public void idWithoutDigitInFirstEightIsRefused() {
        Activity add = save(new Intent(), "ABCDEFGH1", "Porch", "pw");
        assertNull(AppTestSupport.nextScreen(add));
        assertNull(DeviceManager.getInstance(add).getDeviceById("ABCDEFGH1"));
        assertEquals(0, DeviceHolder.deviceItems.size());
    }

    @Test
    public void editAndDeleteFromTheRow() {
        save(new Intent(), "EDT100200", "Hall", "pw");
        Activity main = main();
        row(main, "Hall").findViewById(R.id.llEdit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), edit.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(AddDeviceActivity.class, edit).setup().get();
        assertEquals("EDT100200", ((EditText) add.findViewById(R.id.etEquId)).getText().toString());
        ((EditText) add.findViewById(R.id.etEquName)).setText("Kitchen");
        add.findViewById(R.id.tvOperator).performClick();
        AppTestSupport.idle(500);
        assertEquals("Kitchen", DeviceManager.getInstance(add).getDeviceById("EDT100200").getDeviceName());
        main = main();
        assertNull(row(main, "Hall"));
        row(main, "Kitchen").findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        AppTestSupport.idle(500);
        assertNull(row(main, "Kitchen"));
        assertEquals(0, DeviceHolder.deviceItems.size());
        // Gone from the store too, so the same camera can be added again.
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(save(new Intent(), "EDT100200", "Hall", "pw")));
    }
}
