package com.velravik.sdk;

import static com.velravik.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.sdk.platform.result.app.AppUpdateCheckResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import stub.cloud.CloudPlatformStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikAppUpdateTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }

    private static Observable<AppUpdateCheckResult> check(String clientId, int versionCode) {
        return Velravik.get().getClientService().appUpdateCheck(1, "1." + versionCode, versionCode, clientId, 2,
                new int[0], 0, "", 0, "did", "vendor", "model", "64", "15");
    }

    @Test
    public void newerPublishedReleaseIsOffered() throws Throwable {
        SdkTestSupport.install();
        String clientId = Velravik.get().getBuilder().getClientId() + System.nanoTime();
        assertFalse(await(check(clientId, 5)).hasNew());
        CloudPlatformStub.publishAppRelease(clientId, 6, "1.6", "http://127.0.0.1/app-1.6.apk", "abc", true);
        AppUpdateCheckResult result = await(check(clientId, 5));
        assertTrue(result.hasNew());
        assertTrue(result.forceUpdate());
        assertEquals("6", result.getNewVersionCode());
        assertEquals("1.6", result.getNewVersionName());
        assertEquals("http://127.0.0.1/app-1.6.apk", result.getFullUrl());
        assertEquals(0, result.getChannelCode()); // this response body has no channel code
        assertFalse(await(check(clientId, 6)).hasNew());
    }
}
