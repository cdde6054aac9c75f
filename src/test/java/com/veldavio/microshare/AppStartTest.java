package com.veldavio.microshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavio.microshare.module.WelcomeActivity;
import com.veldavio.microshare.module.index.view.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void firstStartShowsLoginScreen() throws Exception {
        AppTestSupport.grantAll();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppTestSupport.idle(1000);
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextScreen(welcome));

        // What the first screen shows, printed for the README's start command.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("First screen: " + login.getClass().getSimpleName());
        printTexts(login.getWindow().getDecorView());
    }

    @Test
    public void grantingRequestedPermissionsStartsOneScreen() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        controller.pause(); // the permission dialog
        AppTestSupport.grantAll();
        welcome.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.resume();
        AppTestSupport.idle(1000);
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextScreen(welcome));
        assertNull(AppTestSupport.nextScreen(welcome));
    }

    @Test
    public void deniedPhoneStateIsNamedInThePermissionDialog() throws Exception {
        AppTestSupport.grantAll();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(welcome.getString(R.string.READ_PHONE_STATE) + welcome.lineSeparator, welcome.permissionMessages.toString());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
