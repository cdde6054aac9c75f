package com.veldavio.microshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.VelravikImpl;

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
