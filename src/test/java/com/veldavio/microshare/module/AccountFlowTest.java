package com.veldavio.microshare.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.DeviceService;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.veldavio.microshare.module.index.view.RegisterActivity;
import com.veldavio.microshare.module.me.view.ModifyPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceRecord;
import app.util2.PreferenceStore;
import app.dns.DnsManager;
import stub.cloud.CloudPlatformStub;

/** Login, register, forgotten and changed passwords, through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    private static final AtomicInteger NAMES = new AtomicInteger();

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        DeviceHolder.loggedIn = false;
        DeviceHolder.loginState = 0;
        waitFor(() -> DnsManager.getInstance().getResolvedHosts() != null);
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppTestSupport.idle(50);
            Thread.sleep(20);
        }
    }

    static String newUser() {
        return "u" + NAMES.incrementAndGet() + "_" + System.nanoTime() + "@example.com";
    }

    /** Registers an account the way RegisterActivity's presenters do, and returns its login token. */
    static String registerAccount(String user, String pwd) {
        AccountService account = Velravik.get().getAccountServiceV5();
        account.register(1, user, UserType.EMAIL, "86", "CN").timeout(20, TimeUnit.SECONDS).toBlocking().first();
        account.checkUserRegister(1, user, pwd, "86", CloudPlatformStub.verifyCodeSentTo(user), "", "1.0", true)
                .timeout(20, TimeUnit.SECONDS).toBlocking().first();
        return account.login(1, user, pwd, UserType.EMAIL, "", "", null, LoginDetect.CLOSE, "")
                .timeout(20, TimeUnit.SECONDS).toBlocking().first().getAccessToken();
    }

    static LoginActivity typeLogin(String user, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user);
        ((EditText) login.findViewById(R.id.etPwd)).setText(pwd);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    @Test
    public void loginOpensMainScreenWithTheAccountsDevices() throws Exception {
        String user = newUser();
        String token = registerAccount(user, "pass1234");
        LocalDevice camera = new LocalDevice();
        camera.deviceId = "VSTA-123456-ABCDE";
        camera.deviceName = "Front door";
        camera.deviceType = 16;
        camera.deviceMgrUser = "admin";
        camera.deviceMgrUserPwd = "888888";
        assertTrue(new DeviceService().addOrUpdateDevice(camera, false, token).isSuccess());

        LoginActivity login = typeLogin(user, "pass1234");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(login));
        assertEquals(user, login.getSharedPreferences("loguserpwd", Context.MODE_PRIVATE).getString("loginuser", ""));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DeviceHolder.deviceItems.size() == 1);
        assertEquals("Front door", DeviceHolder.deviceItems.get(0).getLocalDevice().getDeviceName());
        AppTestSupport.idle(500);
        assertTrue(findText(main.getWindow().getDecorView(), "Front door"));
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        String user = newUser();
        registerAccount(user, "pass1234");
        String refusal = null;
        try {
            Velravik.get().getAccountServiceV5().login(1, user, "wrong999", UserType.EMAIL, "", "", null,
                    LoginDetect.CLOSE, "").timeout(20, TimeUnit.SECONDS).toBlocking().first();
        } catch (PlatformApiError e) {
            refusal = e.getErrorDescription();
        }
        LoginActivity login = typeLogin(user, "wrong999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertEquals(null, AppTestSupport.nextScreen(login));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertFalse(DeviceHolder.loggedIn);
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity login = typeLogin("", "x");
        AppTestSupport.idle(100);
        assertEquals(login.getString(R.string.hint_input_account), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etAccount)).setText("a@example.com");
        ((EditText) login.findViewById(R.id.etPwd)).setText("");
        login.findViewById(R.id.tvLogin).performClick();
        AppTestSupport.idle(100);
        assertEquals(login.getString(R.string.hint_pwd), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppTestSupport.nextScreen(login));
    }

    @Test
    public void savedLoginGoesStraightToMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("loguserpwd", Context.MODE_PRIVATE).edit()
                .putString("loginuser", "saved@example.com").putString("loginpwd", "pass1234").commit();
        ArrayList<DeviceRecord> saved = new ArrayList<>();
        saved.add(new DeviceRecord("CLOUD-1", "Garden", "saved@example.com", 1));
        PreferenceStore.putObject(RuntimeEnvironment.getApplication(), "saved@example.com", saved);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppTestSupport.idle(1000);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(welcome));
        // The device list saved under the login is shown again without a new login.
        assertEquals(1, DeviceHolder.deviceItems.size());
        assertEquals("Garden", DeviceHolder.deviceItems.get(0).getDnDevice().getAlias());
    }

    @Test
    public void registerWithCodeThenLogIn() throws Exception {
        String user = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), AppTestSupport.nextScreen(login));

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.etAccount)).setText(user);
        reg.findViewById(R.id.tvGetCode).performClick();
        waitFor(() -> CloudPlatformStub.verifyCodeSentTo(user) != null);
        ((EditText) reg.findViewById(R.id.etPwd)).setText("newpass1");
        ((EditText) reg.findViewById(R.id.etCode)).setText(CloudPlatformStub.verifyCodeSentTo(user));
        reg.checkBoxRead.setChecked(true);
        reg.findViewById(R.id.tvRegister).performClick();
        waitFor(reg::isFinishing);
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextScreen(reg));

        // The new account logs in with the password set here.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(user, ((TextView) again.findViewById(R.id.etAccount)).getText().toString());
        again.findViewById(R.id.tvLogin).performClick();
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(again));
    }

    @Test
    public void registerRefusesAWrongCode() throws Exception {
        String user = newUser();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.etAccount)).setText(user);
        reg.findViewById(R.id.tvGetCode).performClick();
        waitFor(() -> CloudPlatformStub.verifyCodeSentTo(user) != null);
        ((EditText) reg.findViewById(R.id.etPwd)).setText("newpass1");
        ((EditText) reg.findViewById(R.id.etCode)).setText("000000".equals(CloudPlatformStub.verifyCodeSentTo(user)) ? "111111" : "000000");
        reg.checkBoxRead.setChecked(true);
        reg.findViewById(R.id.tvRegister).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(reg.isFinishing());
        assertEquals(null, AppTestSupport.nextScreen(reg));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        String user = newUser();
        registerAccount(user, "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPwd).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.etAccount)).setText(user);
        String registerCode = CloudPlatformStub.verifyCodeSentTo(user);
        reset.findViewById(R.id.tvGetCode).performClick();
        waitFor(() -> CloudPlatformStub.verifyCodeSentTo(user) != null
                && !CloudPlatformStub.verifyCodeSentTo(user).equals(registerCode));
        ((EditText) reset.findViewById(R.id.etPwd)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.etCode)).setText(CloudPlatformStub.verifyCodeSentTo(user));
        reset.checkBoxRead.setChecked(true);
        reset.findViewById(R.id.tvRegister).performClick();
        waitFor(reset::isFinishing);
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextScreen(reset));

        LoginActivity again = typeLogin(user, "newpass2");
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(again));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        String user = newUser();
        registerAccount(user, "oldpass1");
        LoginActivity login = typeLogin(user, "oldpass1");
        waitFor(login::isFinishing);

        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.etOldPwd)).setText("oldpass1");
        ((EditText) modify.findViewById(R.id.etNewPwd)).setText("newpass3");
        modify.findViewById(R.id.tvFinish).performClick();
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());

        LoginActivity again = typeLogin(user, "newpass3");
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(again));
    }

    static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
