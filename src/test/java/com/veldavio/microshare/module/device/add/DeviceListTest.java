package com.veldavio.microshare.module.device.add;

import static com.veldavio.microshare.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.core.module.manager.DeviceManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareRequest;
import com.velravik.video.cache.DeviceCache;
import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.WelcomeActivity;
import com.veldavio.microshare.module.device.adapter.DeviceAdapter;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.add.AddDeviceActivity;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.veldavio.microshare.module.mj100.EditDeviceAct;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device list: the account's cloud cameras after signing in and after a restart, the phone's
 * local and MJ100 devices, and adding, editing and deleting from the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private String user;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        user = CloudDeviceTest.login(CloudDeviceTest.register());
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

    static Activity main() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(500);
        return main;
    }

    /** Binds a camera to the signed-in account on the cloud stand-in. */
    private static String bind(String name) {
        String id = "LST" + System.nanoTime();
        AppTestSupport.await(Velravik.get().getDeviceInfoService().addDevice(1, id, name, "", SubscripType.NOT_SUBSCRIBE));
        return id;
    }

    /** Signs out, then signs in on LoginActivity as a user does; returns the main screen it opens. */
    private static Activity signInOnScreen(String account) throws Exception {
        UserCache.getCache().release();
        DeviceCache.getInstance().release();
        DeviceHolder.deviceItems.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPwd)).setText("pass1234");
        login.findViewById(R.id.tvLogin).performClick();
        CloudDeviceTest.waitFor("signed in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(login));
        return main();
    }

    private static void waitForRows(Activity main, String... names) throws Exception {
        for (String name : names) {
            CloudDeviceTest.waitFor("row " + name, () -> row(main, name) != null);
        }
    }

    @Test
    public void camerasBoundBeforeSignInAreListed() throws Exception {
        bind("Front");
        bind("Back");
        waitForRows(signInOnScreen(user), "Front", "Back");
    }

    @Test
    public void cameraSharedByAnotherAccountIsListedForTheFriend() throws Exception {
        String friend = CloudDeviceTest.register();
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.device_id = bind("Lent");
        share.user_name = friend;
        share.action = 1;
        AppTestSupport.await(Velravik.get().getDeviceInfoService().shareDevice(1, Collections.singletonList(share)));
        waitForRows(signInOnScreen(friend), "Lent");
    }

    @Test
    public void cloudLocalAndMj100DevicesAreListedAfterARestart() throws Exception {
        bind("Porch");
        waitForRows(signInOnScreen(user), "Porch");
        save(new Intent(), "abc123456", "Garden", "pw1");
        EditDeviceAct mj100 = Robolectric.buildActivity(EditDeviceAct.class).setup().get();
        mj100.nameEdit.setText("Shed");
        mj100.idEdit.setText("MJ100RST");
        mj100.saveButton.performClick();
        // A restart: what the process held in memory is gone, the saved login and stores stay.
        DeviceHolder.deviceItems.clear();
        DeviceCache.getInstance().release();
        UserCache.mCache = null;
        DeviceHolder.loggedIn = false;
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppTestSupport.idle(1000);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(welcome));
        waitForRows(main(), "Porch", "Garden", "T11(MJ100RST)");
    }

    @Test
    public void cloudCameraDeletedFromItsRowLeavesTheCloud() throws Exception {
        String id = bind("Attic");
        Activity main = signInOnScreen(user);
        waitForRows(main, "Attic");
        row(main, "Attic").findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        CloudDeviceTest.waitFor("row deleted", () -> row(main, "Attic") == null);
        assertFalse(AppTestSupport.await(Velravik.get().getDeviceInfoService().getDeviceList(1)).getDeviceIds().contains(id));
    }

    @Test
    public void localRowBoundAfterASharedRowShowsItsOwnActions() {
        DeviceAdapter adapter = new DeviceAdapter(RuntimeEnvironment.getApplication());
        RecycleViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        Device shared = AppTestSupport.cloudCamera("SHR100200");
        shared.setOwnerAccount("friend@example.com");
        adapter.convert(holder, new DeviceItem(shared, null, 1), 0);
        LocalDevice local = new LocalDevice();
        local.setDeviceName("Garden");
        adapter.convert(holder, new DeviceItem(null, local, 10), 0);
        assertEquals(View.VISIBLE, holder.getView(R.id.llEdit).getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.llDelete).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.llAPConfig).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.llV1).getVisibility());
    }

    @Test
    public void cameraAddedByIdIsStoredAndListed() {
        Activity add = save(AppTestSupport.addDeviceWay(1), "abc123456", "Garden", "pw1");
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
