package com.veldavio.microshare.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.notifycation.NotificationHelper;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.index.view.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.camera.config.DeviceHolder;
import com.velravik.video.cache.DeviceCache;
import app.device.AppConfig;
import app.dns.DnsManager;
import stub.cloud.CloudPlatformStub;

/** Shared steps of the message and push tests: a fresh app state, an account, the login screen. */
final class PushTestSupport {

    private static final AtomicInteger NAMES = new AtomicInteger();

    private PushTestSupport() {
    }

    /** Static state of the last test's Application must not carry over into this one. */
    static void freshApp() throws Exception {
        AppTestSupport.grantAll();
        NotificationHelper.instance = null;
        DeviceHolder.deviceItems.clear();
        DeviceCache.getInstance().release();
        DeviceHolder.loggedIn = false;
        DeviceHolder.loginState = 0;
        DeviceHolder.pushMsgTitle = null;
        DeviceHolder.pushMsgDeviceId = null;
        AppConfig.getInstance().setPushEnabled(true);
        waitFor(() -> DnsManager.getInstance().getResolvedHosts() != null);
    }

    static void tearDown() {
        MicroShareApplication.getApplication().unInitBroadCastReceiver();
        AppTestSupport.uninstallSdk();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppTestSupport.idle(50);
            Thread.sleep(20);
        }
    }

    static String newAccount() {
        String user = "p" + NAMES.incrementAndGet() + "_" + System.nanoTime() + "@example.com";
        AccountService account = Velravik.get().getAccountServiceV5();
        account.register(1, user, UserType.EMAIL, "86", "CN").timeout(20, TimeUnit.SECONDS).toBlocking().first();
        account.checkUserRegister(1, user, "pass1234", "86", CloudPlatformStub.verifyCodeSentTo(user), "", "1.0", true)
                .timeout(20, TimeUnit.SECONDS).toBlocking().first();
        return user;
    }

    /** Signs in on the login screen, as the user does. */
    static void logIn(String user) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user);
        ((EditText) login.findViewById(R.id.etPwd)).setText("pass1234");
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(login::isFinishing);
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    static String titleOf(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String textOf(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
