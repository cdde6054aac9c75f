package com.velravik.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.veldavio.microshare.AppTestSupport;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import cloud.zalrefen.TokenManager;
import stub.cloud.CloudPlatformStub;

/** The cloud storage token is fetched from the cloud once and reused until it is near expiry. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    /** Test-side purchase: the stand-in marks the device's cloud service active (it never sells one). */
    private static void buyCloudService(String deviceId) throws Exception {
        Field stateField = CloudPlatformStub.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(null);
        Field devicesField = state.getClass().getDeclaredField("devices");
        devicesField.setAccessible(true);
        Object device = ((Map<?, ?>) devicesField.get(state)).get(deviceId);
        Field service = device.getClass().getDeclaredField("cloudServiceState");
        service.setAccessible(true);
        service.setInt(device, 1);
    }

    @Test
    public void tokenIsReusedUntilNearExpiry() throws Exception {
        AppTestSupport.grantAll();
        CloudTestSupport.login();
        String id = "TOK" + System.nanoTime();
        CloudTestSupport.addCamera(id);
        buyCloudService(id);
        TokenManager tokens = TokenManager.getInstance();

        UserCloudToken first = CloudTestSupport.await(tokens.obtainDeviceCloudToken());
        assertSame(first, CloudTestSupport.await(tokens.obtainDeviceCloudToken()));

        long now = System.currentTimeMillis() / 1000;
        first.setCloudExpireTime(now + 60);
        assertSame(first, CloudTestSupport.await(tokens.obtainDeviceCloudToken()));

        // Within ten seconds of expiry a new one is fetched from the cloud.
        first.setCloudExpireTime(now + 5);
        UserCloudToken renewed = CloudTestSupport.await(tokens.obtainDeviceCloudToken());
        assertNotSame(first, renewed);
        assertNotEquals(first.getCloudToken(), renewed.getCloudToken());
        assertEquals(renewed, CloudTestSupport.await(tokens.obtainDeviceCloudToken()));
    }

    /** Both tokens are per account: the next account to sign in never gets the last one's. */
    @Test
    public void nextAccountGetsItsOwnTokens() throws Exception {
        AppTestSupport.grantAll();
        TokenManager tokens = TokenManager.getInstance();
        CloudTestSupport.login();
        String first = "TKA" + System.nanoTime();
        CloudTestSupport.addCamera(first);
        buyCloudService(first);
        CloudTestSupport.await(tokens.obtainDeviceCloudToken());
        CloudTestSupport.await(tokens.obtainUserCloudToken());

        CloudTestSupport.login();
        String userId = UserCache.getCache().getUser().getUserId();
        String second = "TKB" + System.nanoTime();
        CloudTestSupport.addCamera(second);
        buyCloudService(second);
        assertEquals(userId, CloudTestSupport.await(tokens.obtainUserCloudToken()).getCloudKeyId());
        assertEquals(userId, CloudTestSupport.await(tokens.obtainDeviceCloudToken()).getCloudKeyId());
    }
}
