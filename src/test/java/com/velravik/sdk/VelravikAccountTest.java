package com.velravik.sdk;

import static com.velravik.sdk.SdkTestSupport.await;
import static com.velravik.sdk.SdkTestSupport.errorOf;
import static com.velravik.sdk.SdkTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.cloud.CloudPlatformStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikAccountTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }
    private AccountService account;

    @Before
    public void setUp() throws Throwable {
        account = SdkTestSupport.install().getAccountServiceV5();
    }

    @Test
    public void registerWithCodeThenLoginAndWrongPasswordRefused() {
        String user = SdkTestSupport.newUserName();
        await(account.register(1, user, UserType.EMAIL, "86", "CN"));
        assertEquals(20004, errorOf(account.checkUserRegister(1, user, "pw123456", "86", "x", "", "1.0", true)));
        String code = CloudPlatformStub.verifyCodeSentTo(user);
        await(account.checkUserRegister(1, user, "pw123456", "86", code, "", "1.0", true));
        assertEquals(20001, errorOf(account.register(1, user, UserType.EMAIL, "86", "CN")));

        UserLoginResult result = login(user, "pw123456");
        assertNotNull(result.getAccessToken());
        assertEquals(result.getAccessToken(), UserCache.getCache().getUser().getToken());
        assertEquals(20003, errorOf(account.login(1, user, "wrong", UserType.EMAIL, "", "", null,
                com.velravik.sdk.platform.constant.user.LoginDetect.CLOSE, "")));
    }

    @Test
    public void logoutDropsTheToken() {
        SdkTestSupport.newLoggedInUser();
        await(Velravik.get().getDeviceInfoService().getDeviceList(1));
        // MainPresenter.logout
        UserCache.getCache().release();
        assertNull(UserCache.getCache().getUser().getToken());
        assertFalse(UserCache.getCache().getLastestLoginUser().isLogin());
        assertEquals(80021, errorOf(Velravik.get().getDeviceInfoService().getDeviceList(1)));
    }

    @Test
    public void resetPasswordWithCode() {
        String user = SdkTestSupport.newUserName();
        SdkTestSupport.register(user, "old12345");
        await(account.forgetPassword(1, "86", user));
        assertEquals(20004, errorOf(account.checkForgetPassword(1, "86", user, "new12345", "x")));
        await(account.checkForgetPassword(1, "86", user, "new12345", CloudPlatformStub.verifyCodeSentTo(user)));
        assertEquals(20003, errorOf(account.login(1, user, "old12345", UserType.EMAIL, "", "", null,
                com.velravik.sdk.platform.constant.user.LoginDetect.CLOSE, "")));
        login(user, "new12345");
    }

    @Test
    public void modifyPasswordOfTheLoggedInUser() {
        String user = SdkTestSupport.newLoggedInUser();
        await(account.modifyPassword(1, "changed1"));
        assertEquals("changed1", UserCache.getCache().getUser().getPassword());
        assertEquals(20003, errorOf(account.login(1, user, "pass1234", UserType.EMAIL, "", "", null,
                com.velravik.sdk.platform.constant.user.LoginDetect.CLOSE, "")));
        login(user, "changed1");
    }
}
