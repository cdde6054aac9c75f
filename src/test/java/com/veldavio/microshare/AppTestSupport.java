package com.veldavio.microshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.VelravikImpl;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.cache.DeviceCache;
import com.veldavio.microshare.db.DBHelper;
import com.veldavio.microshare.module.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.core.common.util.PreferenceHelper;
import app.core.module.manager.DeviceManager;
import app.dns.DnsManager;
import rx.Observable;
import stub.camera.ShadowDeviceManager;
import stub.cloud.CloudPlatformStub;

/**
 * For tests that start the app as Android does (MicroShareApplication, then its screens): the
 * cloud stand-in on the port that the app's config asset names, and the permissions the app asks
 * for granted.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Call from @BeforeClass: the Application reads the cloud's address when it is created. */
    public static void startCloud() throws Exception {
        CloudPlatformStub.start();
    }

    /** Call from @After: static state outlives a test's Application, and the next one installs the SDK. */
    public static void uninstallSdk() {
        if (VelravikImpl.getInstance().installed) {
            Velravik.get().destroy();
        }
        ShadowDeviceManager.reset(); // Robolectric resets only generated shadows: the camera stand-in's statics are reset here
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null); // it holds this test's preferences
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null); // and this test's database
        DeviceHolder.deviceItems.clear();
        DeviceHolder.loggedIn = false;
        DeviceCache.getInstance().release();
        // Windows of screens a test left open would still be laid out in the next test's frames.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Grants every permission the manifest asks for. */
    public static void grantAll() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the activity started, by class name, or null. */
    public static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Taps the device list's add button and the way of adding at that place of its list; returns the screen it opens. */
    public static Intent addDeviceWay(int way) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvAddDevice).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, way, way);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The row of the device list that shows the name, or null. */
    public static View row(Activity main, String name) {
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

    /** A cloud camera of the device list, as the device-list reply leaves it, chosen for the live screens. */
    public static Device cloudCamera(String id) {
        Device device = new Device();
        device.setDeviceId(id);
        device.setAlias(id);
        device.setAccessAuth("admin", "pw1");
        device.setOnlineType(OnlineType.ONLINE);
        device.setProductTypes(new ArrayList<>(List.of(ProductType.IPC)));
        device.setDeviceType(DeviceType.IPC);
        DeviceCache.getInstance().mDeviceCacheMap.put(id, device);
        DeviceHolder.deviceItems.add(new DeviceItem(device, null, 1));
        DeviceHolder.currentIndex = DeviceHolder.deviceItems.size() - 1;
        DeviceHolder.sdkType = 1;
        return device;
    }

    /** Registers and signs in a new account on the cloud stand-in, as LoginActivity leaves it; returns its name. */
    public static String signIn(String prefix) throws Exception {
        // The SDK restarts DNS when it first sees the network: requests made before the second
        // answer keep the unresolved host, which the stand-in's answer can't replace.
        waitForDns();
        idle(500);
        waitForDns();
        AccountService account = Velravik.get().getAccountServiceV5();
        String user = prefix + System.nanoTime() + "@example.com";
        await(account.register(1, user, UserType.EMAIL, "86", "CN"));
        await(account.checkUserRegister(1, user, "pass1234", "86", CloudPlatformStub.verifyCodeSentTo(user), "", "1.0", true));
        await(account.login(1, user, "pass1234", UserType.EMAIL, "", "", null, LoginDetect.CLOSE, ""));
        PreferenceHelper.getInstance().putString("accessToken", UserCache.getCache().getUser().getToken());
        RuntimeEnvironment.getApplication().getSharedPreferences("loguserpwd", Context.MODE_PRIVATE).edit()
                .putString("loginuser", user).putString("loginpwd", "pass1234").commit();
        return user;
    }

    private static void waitForDns() throws InterruptedException {
        for (int i = 0; i < 400 && DnsManager.getInstance().getResolvedHosts() == null; i++) {
            idle(50);
            Thread.sleep(20);
        }
    }

    public static <T> T await(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    /**
     * Shadow (robolectric.properties) of CommonUtil's internet checks, which run "ping www.baidu.com"
     * and "ping www.qq.com" and so would leave the machine: in tests the internet is up when the
     * cloud stand-in on this machine answers.
     */
    @org.robolectric.annotation.Implements(app.camera.config.CommonUtil.class)
    public static class ShadowPing {

        @org.robolectric.annotation.Implementation
        public static boolean pingBaidu() {
            try (java.net.Socket socket = new java.net.Socket()) {
                socket.connect(new java.net.InetSocketAddress("127.0.0.1", CloudPlatformStub.port()), 3000);
                return true;
            } catch (java.io.IOException | IllegalArgumentException e) {
                return false;
            }
        }

        @org.robolectric.annotation.Implementation
        public static boolean pingQq() {
            return pingBaidu();
        }
    }
}
