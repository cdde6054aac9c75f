package com.veldavio.microshare.module.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.config.DeviceHolder;
import app.core.common.util.PreferenceHelper;
import app.dns.DnsManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.cache.DeviceCache;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.view.add.AddDeviceActivity;
import com.veldavio.microshare.module.device.view.setting.ShareManagerActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import stub.cloud.CloudPlatformStub;

/** Cloud devices: add by long ID, rename from the row, share with another account and take it back. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        // AsyncTasks run one at a time: the add screen's task must not queue behind one an earlier
        // screen left running (a pairing screen's packet loop runs for seconds).
        java.util.concurrent.FutureTask<Void> idle = new java.util.concurrent.FutureTask<>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(idle);
        idle.get(60, TimeUnit.SECONDS);
        login(register());
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    static String login(String userName) {
        await(Velravik.get().getAccountServiceV5().login(1, userName, "pass1234", UserType.EMAIL, "", "", null,
                LoginDetect.CLOSE, ""));
        // As LoginActivity does; the add screen closes without it.
        PreferenceHelper.getInstance().putString("accessToken", UserCache.getCache().getUser().getToken());
        return userName;
    }

    /** A new account on the cloud stand-in, once the app's SDK has resolved the cloud's hosts. */
    static String register() throws InterruptedException {
        for (int i = 0; i < 400 && DnsManager.getInstance().getResolvedHosts() == null; i++) {
            Thread.sleep(50);
        }
        String userName = "dev" + System.nanoTime() + "@example.com";
        AccountService account = Velravik.get().getAccountServiceV5();
        await(account.register(1, userName, UserType.EMAIL, "86", "CN"));
        await(account.checkUserRegister(1, userName, "pass1234", "86",
                CloudPlatformStub.verifyCodeSentTo(userName), "", "1.0", true));
        return userName;
    }

    private static <T> T await(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        waitFor(what, done, 100);
    }

    /** Runs the main looper and the background threads until done, for at most tenths/10 s. */
    static void waitFor(String what, BooleanSupplier done, int tenths) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(what, i < tenths);
            AppTestSupport.idle(50);
            Thread.sleep(50);
        }
    }

    private String addCloudDevice(String name) throws Exception {
        String id = "VRK" + System.nanoTime() + "ABCDEFGHJK";
        Activity add = DeviceListTest.save(new Intent(), id, name, "");
        waitFor("added", () -> DeviceCache.getInstance().getDevice(id) != null
                && name.equals(DeviceCache.getInstance().getDevice(id).getAlias()));
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(add));
        return id;
    }

    @Test
    public void addByLongIdThenRenameFromTheRow() throws Exception {
        String id = addCloudDevice("Cloud Cam");
        Activity main = DeviceListTest.main();
        AppTestSupport.row(main, "Cloud Cam").findViewById(R.id.llEdit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddDeviceActivity.class, edit).setup().get();
        assertEquals(id, ((EditText) add.findViewById(R.id.etEquId)).getText().toString());
        ((EditText) add.findViewById(R.id.etEquName)).setText("Yard");
        add.findViewById(R.id.tvOperator).performClick();
        waitFor("renamed", add::isFinishing);
        assertEquals("Yard", DeviceCache.getInstance().getDevice(id).getAlias());
        assertNotNull(AppTestSupport.row(DeviceListTest.main(), "Yard"));
    }

    @Test
    public void shareWithAnotherAccountAndCancel() throws Exception {
        String friend = register();
        addCloudDevice("Shared Cam");
        Activity main = DeviceListTest.main();
        AppTestSupport.row(main, "Shared Cam").findViewById(R.id.llShare).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareManagerActivity.class.getName(), open.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareManagerActivity.class, open).setup().get();
        share.findViewById(R.id.ivadd).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etShareAccount)).setText(friend);
        dialog.findViewById(R.id.tvQrcodeConfirm).performClick();
        ListView list = share.findViewById(R.id.lvShare);
        waitFor("shared", () -> list.getAdapter().getCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(friend, ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tvNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        waitFor("share taken back", () -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, share.findViewById(R.id.lladd).getVisibility());
    }
}
