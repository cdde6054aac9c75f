package com.velravik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import com.velravik.sdk.exception.UnInstalledException;
import com.velravik.sdk.platform.constant.base.ApiType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dns.DnsManager;
import stub.cloud.CloudPlatformStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikInstallTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }

    @Test
    public void installOnceThenUninstallAndInstallAgain() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        Velravik sdk = SdkTestSupport.install();
        assertSame(VelravikImpl.getInstance(), sdk);
        assertEquals("microshare-android", sdk.getBuilder().getClientId());
        assertEquals(ApiType.VIDEO, sdk.getBuilder().getApiType());
        assertNotNull(sdk.getDeviceSdk());
        try {
            SdkTestSupport.initSdk(context);
            fail("second install");
        } catch (RuntimeException expected) {
        }
        sdk.destroy();
        try {
            sdk.getPlatformDeviceService();
            fail("service after uninstall");
        } catch (UnInstalledException expected) {
        }
        try {
            sdk.destroy();
            fail("second uninstall");
        } catch (UnInstalledException expected) {
        }
        SdkTestSupport.initSdk(context);
        assertNotNull(sdk.getPlatformDeviceService());
    }

    @Test
    public void httpDnsMapsThePlatformHostsToTheStandIn() throws Throwable {
        SdkTestSupport.install();
        String address = CloudPlatformStub.baseAddress(SdkTestSupport.port);
        assertEquals(DnsManager.STATE_PARSED, DnsManager.getInstance().getState());
        assertEquals(address, DnsManager.getInstance().getVideoCmsHost());
        assertEquals(address, DnsManager.getInstance().getResolvedHosts().get("app-conn-policy.ictun.com"));
        assertEquals(address, DnsManager.getInstance().getAppBlobHost());
    }
}
