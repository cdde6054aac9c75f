package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.veldavio.microshare.AppTestSupport;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.CallbackDispatcher;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.upgrade.Upgrade;
import com.velravik.sdk.platform.entity.device.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import stub.camera.PlainCamera;
import stub.camera.ShadowDeviceManager;

/** The SDK's command layer as the cloud-camera screens use it: commands, extend data, search, SD playback, upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    /** The command header a screen takes from the platform's Device. */
    private static CmdDeviceInfo camera(String id) {
        Device device = new Device();
        device.setDeviceId(id);
        device.setAccessAuth("admin", "pass1");
        device.setDeviceType(DeviceType.IPC);
        return device.getCmdDeviceInfo();
    }

    private static CallbackDispatcher dispatcher() {
        return Velravik.get().getDeviceSdk().cbDispatcher();
    }

    /** Sends one CGI as the screens' ExtendDataTask does. */
    private static Observable<BaseCmdResponse> cgi(String id, String text) {
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData(text.getBytes());
        return Velravik.get().getDeviceSdk().command().sendExtendData(camera(id), request);
    }

    private static <T> T await(Observable<T> observable) {
        return observable.timeout(10, TimeUnit.SECONDS).toBlocking().first();
    }

    private static int errorCode(Observable<? extends BaseCmdResponse> observable) {
        try {
            await(observable);
        } catch (RuntimeException e) { // toBlocking wraps the failed response
            assertTrue(String.valueOf(e), e.getCause() instanceof BaseCmdResponse);
            return ((BaseCmdResponse) e.getCause()).getCode();
        }
        fail("command succeeded");
        return 0;
    }

    private static BlockingQueue<JSONObject> replies(String id) {
        BlockingQueue<JSONObject> queue = new LinkedBlockingQueue<>();
        dispatcher().extendDispatcher().register(id, (devId, type, data) -> {
            try {
                queue.add(new JSONObject(new String(data)));
            } catch (Exception e) {
                queue.add(new JSONObject());
            }
        });
        return queue;
    }

    @Test
    public void commandGetsItsReply() throws Exception {
        String id = "CAM" + System.nanoTime();
        BlockingQueue<JSONObject> replies = replies(id);
        assertEquals(0, await(cgi(id, "get_status.cgi?user=admin&pwd=pass1&")).getCode());
        JSONObject reply = replies.poll(5, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals(0x6001, reply.getInt("cmd"));
        assertEquals(id, reply.getString("deviceid"));
        assertTrue(ShadowDeviceManager.isOnline(id));
    }

    @Test
    public void busyAnswersAreRetriedUpToThreeTriesButNotForStartVideo() {
        String id = "CAM" + System.nanoTime();
        ShadowDeviceManager.failNext(id, 8009, 2);
        assertEquals(0, await(cgi(id, "set_params.cgi?user=admin&pwd=pass1&alias=Hall")).getCode());
        assertTrue(ShadowDeviceManager.params(id).contains("Hall"));

        ShadowDeviceManager.failNext(id, 8020, 3);
        assertEquals(8020, errorCode(cgi(id, "set_params.cgi?user=admin&pwd=pass1&alias=Gate")));
        assertTrue(ShadowDeviceManager.params(id).contains("Hall"));

        StartVideoRequest start = new StartVideoRequest();
        start.setCh_no(1);
        start.setClient_type(ClientType.PHONE_ANDROID);
        ShadowDeviceManager.failNext(id, 8009, 1);
        assertEquals(8009, errorCode(Velravik.get().getDeviceSdk().command().startVideo(camera(id), start)));
        assertEquals(0, await(Velravik.get().getDeviceSdk().command().startVideo(camera(id), start)).getCode());
    }

    @Test
    public void refusedLoginAnswerLogsTheAppOutOtherFailuresDoNot() {
        String id = "CAM" + System.nanoTime();
        int[] logouts = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts[0]++;
            }
        }, new IntentFilter("com.velravik.video.force_logout"));
        ShadowDeviceManager.setPassword(id, "right");
        assertEquals(ShadowDeviceManager.WRONG_PASSWORD, errorCode(cgi(id, "get_status.cgi?user=admin&pwd=pass1&")));
        AppTestSupport.idle(100);
        assertEquals(0, logouts[0]);
        ShadowDeviceManager.setPassword(id, null);
        ShadowDeviceManager.failNext(id, 2, 1);
        assertEquals(2, errorCode(cgi(id, "get_status.cgi?user=admin&pwd=pass1&")));
        AppTestSupport.idle(100);
        assertEquals(1, logouts[0]);
    }

    @Test
    public void closedSdkRefusesCommands() {
        Velravik.get().destroy();
        try {
            SdkManager.get().command();
            fail("command() on a closed SDK");
        } catch (UnsupportedOperationException expected) {
            // open it before sending commands
        }
    }

    @Test
    public void extendDataGoesOnlyToTheDeviceItCameFrom() throws Exception {
        String a = "CAMA" + System.nanoTime();
        String b = "CAMB" + System.nanoTime();
        BlockingQueue<JSONObject> toA = new LinkedBlockingQueue<>();
        BlockingQueue<JSONObject> toB = replies(b);
        OnExtendDataCallback first = (devId, type, data) -> toA.add(new JSONObject());
        dispatcher().extendDispatcher().register(a, first);
        await(cgi(a, "get_status.cgi?user=admin&pwd=pass1&"));
        assertNotNull(toA.poll(5, TimeUnit.SECONDS));
        assertNull(toB.poll());

        // unregistered: a later reply reaches only the callback still registered
        dispatcher().extendDispatcher().unregister(a, first);
        BlockingQueue<JSONObject> later = replies(a);
        await(cgi(a, "get_status.cgi?user=admin&pwd=pass1&"));
        assertNotNull(later.poll(5, TimeUnit.SECONDS));
        assertNull(toA.poll());
        assertNull(toB.poll());
    }

    @Test
    public void lanSearchReportsTheCamerasOnTheLan() throws Exception {
        String id = "CAM" + System.nanoTime();
        PlainCamera.joinLan(PlainCamera.get(id));
        BlockingQueue<LocalDevice> found = new LinkedBlockingQueue<>();
        dispatcher().searchDispatcher().register((result, device) -> found.add(device));
        SdkManager.get().deviceManager.native_startLocalSearch();
        assertEquals(PlainCamera.nearby().id, found.poll(5, TimeUnit.SECONDS).device_id);
        LocalDevice device = found.poll(5, TimeUnit.SECONDS);
        assertNotNull(device);
        assertEquals(id, device.device_id);
        dispatcher().searchDispatcher().unregister();
    }

    @Test
    public void sdRecordSearchByTimeThenPlaybackStreams() throws Exception {
        String id = "CAM" + System.nanoTime();
        BlockingQueue<JSONObject> replies = replies(id);
        long end = System.currentTimeMillis() / 1000;
        JSONObject range = new JSONObject().put("record_startime", end - 7 * 24 * 3600).put("record_endtime", end);
        await(cgi(id, "get_recordfile_bytime.cgi?user=admin&pwd=PASSWORD&" + range));
        JSONObject list = replies.poll(5, TimeUnit.SECONDS);
        assertNotNull(list);
        assertEquals(0x6109, list.getInt("cmd"));
        assertEquals(2, list.getInt("record_num0"));
        long start = list.getLong("record_starttime0[0]");
        assertTrue(start >= end - 7 * 24 * 3600 && start < end);

        BlockingQueue<AvData> frames = new LinkedBlockingQueue<>();
        OnVideoDataCallback video = (devId, type, av) -> frames.add(av);
        dispatcher().videoDispatcher().register(id, video);
        PlayRecordRequest play = new PlayRecordRequest();
        play.setCh_no(1);
        play.setTime_stamp(start);
        assertEquals(0, await(Velravik.get().getDeviceSdk().command().playRecord(camera(id), play)).getCode());
        AvData frame = frames.poll(5, TimeUnit.SECONDS);
        assertNotNull("no playback frame", frame);
        assertEquals(1, frame.ch_no);
        StopPlayRecordRequest stop = new StopPlayRecordRequest();
        stop.setCh_no(1);
        await(Velravik.get().getDeviceSdk().command().stopPlayRecord(camera(id), stop));
        dispatcher().videoDispatcher().unregister(id, video);
    }

    @Test
    public void firmwareUpgradeSessionRunsToTheEnd() throws Exception {
        String id = "CAM" + System.nanoTime();
        File image = File.createTempFile("firmware", ".bin");
        image.deleteOnExit();
        CountDownLatch sent = new CountDownLatch(1);
        // as FirmwareUpgrader.run: create, listeners, start
        Upgrade upgrade = await(SdkManager.get().command().upgradeManager()
                .create(id, "fw.bin", UpgradeType.LOCAL, image.getPath())
                .flatMap(created -> {
                    created.setOnProgressListener((done, total) -> {
                        if (done == total) {
                            sent.countDown();
                        }
                    });
                    return created.start();
                }));
        assertEquals(0, upgrade.getErrorNo());
        assertTrue("transfer not completed", sent.await(5, TimeUnit.SECONDS));
        upgrade.destroy();
    }
}
