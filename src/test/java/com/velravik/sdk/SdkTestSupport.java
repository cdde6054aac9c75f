package com.velravik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.velravik.sdk.platform.constant.base.ApiType;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.MetaDataUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.ConfigManager;
import app.dns.DnsManager;
import rx.Observable;
import stub.cloud.CloudPlatformStub;

/**
 * Starts the cloud stand-in once per JVM and installs the SDK the way MicroShareApplication.initSdk
 * does, so that tests reach the platform through Velravik.get().
 */
final class SdkTestSupport {
    private static final AtomicInteger NAMES = new AtomicInteger();
    static int port;

    private SdkTestSupport() {
    }

    /** Installs the SDK afresh on the test's Application and waits for HTTP-DNS. */
    static Velravik install() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        synchronized (SdkTestSupport.class) {
            if (port == 0) {
                port = CloudPlatformStub.start(); // the app tests reach it on the config asset's port
            }
        }
        ConfigManager.getInstance().ensureLoaded(context);
        CloudPlatformStub.pointConfigAt(ConfigManager.getInstance().config, port);
        if (VelravikImpl.getInstance().installed) {
            Velravik.get().destroy();
        }
        initSdk(context);
        long end = System.currentTimeMillis() + 20000;
        while (DnsManager.getInstance().getResolvedHosts() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull("HTTP-DNS did not resolve", DnsManager.getInstance().getResolvedHosts());
        return Velravik.get();
    }

    /** Static state outlives a test's Application: the next one installs the SDK afresh. */
    static void uninstall() {
        if (VelravikImpl.getInstance().installed) {
            Velravik.get().destroy();
        }
    }

    /** MicroShareApplication.initSdk. */
    static void initSdk(Context context) {
        SdkBuilder builder = SdkBuilder.build(context);
        builder.enterpriseCode(MetaDataUtil.getCoreCode(context));
        builder.clientId(MetaDataUtil.getClientId(context));
        builder.apiType(ApiType.VIDEO);
        builder.reportLog(true);
        Velravik.get().install(builder);
    }

    static <T> T await(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    /** The platform error code the call fails with. */
    static int errorOf(Observable<?> observable) {
        try {
            await(observable);
        } catch (PlatformApiError e) {
            return e.getPlatformErrorCode();
        }
        fail("call succeeded");
        return 0;
    }

    static String newUserName() {
        return "user" + NAMES.incrementAndGet() + "_" + System.nanoTime() + "@example.com";
    }

    /** Registers userName with the code the stand-in sent to it. */
    static void register(String userName, String password) {
        AccountService account = Velravik.get().getAccountServiceV5();
        await(account.register(1, userName, UserType.EMAIL, "86", "CN"));
        String code = CloudPlatformStub.verifyCodeSentTo(userName);
        assertNotNull(code);
        await(account.checkUserRegister(1, userName, password, "86", code, "", "1.0", true));
    }

    static UserLoginResult login(String userName, String password) {
        return await(Velravik.get().getAccountServiceV5().login(1, userName, password, UserType.EMAIL, "", "", null,
                LoginDetect.CLOSE, ""));
    }

    /** A new registered account, logged in. */
    static String newLoggedInUser() {
        String userName = newUserName();
        register(userName, "pass1234");
        assertEquals(userName, login(userName, "pass1234").getUserName());
        return userName;
    }
}
