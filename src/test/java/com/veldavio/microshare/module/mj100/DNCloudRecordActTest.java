package com.veldavio.microshare.module.mj100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.device.constant.VideoDataType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dns.DnsManager;
import media.player.core.listener.MediaState;
import media.player.core.source.ChannelConfig;
import rx.Observable;
import stub.cloud.CloudPlatformStub;

/** Cloud and SD-card playback, opened the way DNCloudRecordAct.launch opens it. */
@RunWith(RobolectricTestRunner.class)
public class DNCloudRecordActTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void sdPlaybackPlaysTheDeviceFromTheGivenTime() throws Exception {
        String id = cameraOnAccount();
        long time = 1700000000L;
        DNCloudRecordAct act = open(id, VideoDataType.DISK, time);
        assertEquals(id, act.device_id);
        List<?> source = act.player.getSource();
        assertEquals(time, ((ChannelConfig) source.get(0)).startTime);
        waitFor(() -> act.videoState == MediaState.STARTED || act.videoState == MediaState.RUNNING);
    }

    @Test
    public void pushMessagePlaysFromItsAlarmTime() throws Exception {
        String id = cameraOnAccount();
        PushMsg msg = new PushMsg();
        msg.setAlarmTime(1700000000L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DNCloudRecordAct.startActivity(from, id, VideoDataType.DISK, msg);
        DNCloudRecordAct act = Robolectric.buildActivity(DNCloudRecordAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(1700000000L, ((ChannelConfig) act.player.getSource().get(0)).startTime);
    }

    @Test
    public void cloudPlaybackWithoutRecordShowsFailure() throws Exception {
        String id = cameraOnAccount();
        DNCloudRecordAct act = open(id, VideoDataType.CLOUD, 1700000000L);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(act.getString(R.string.cloud_play_failure), ShadowToast.getTextOfLatestToast());
    }

    private static DNCloudRecordAct open(String id, VideoDataType type, long time) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DNCloudRecordAct.launch(from, id, type, time);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DNCloudRecordAct.class, intent).setup().get();
    }

    /** A signed-in account holding one camera, as the app has them after login. */
    private static String cameraOnAccount() throws Exception {
        waitFor(() -> DnsManager.getInstance().getResolvedHosts() != null);
        AccountService account = Velravik.get().getAccountServiceV5();
        String user = "mj" + System.nanoTime() + "@example.com";
        await(account.register(1, user, UserType.EMAIL, "86", "CN"));
        await(account.checkUserRegister(1, user, "pass1234", "86", CloudPlatformStub.verifyCodeSentTo(user), "", "1.0", true));
        await(account.login(1, user, "pass1234", UserType.EMAIL, "", "", null, LoginDetect.CLOSE, ""));
        String id = "VSTC" + System.nanoTime() % 1000000;
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Cam", "", SubscripType.NOT_SUBSCRIBE));
        await(Velravik.get().getDeviceInfoService().getDeviceList(1));
        assertNotNull(DeviceCache.getInstance().getDevice(id));
        return id;
    }

    private static <T> T await(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppTestSupport.idle(50);
            Thread.sleep(20);
        }
    }
}
