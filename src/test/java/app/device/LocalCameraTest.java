package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.mycams.cams.R;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.media.GLRender;
import com.velravik.sdk.device.SdkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.camera.config.DeviceHolder;

/** A local camera as the device list and the live screens use it: DeviceManager2, DeviceHelper2, DeviceSDK. */
@RunWith(RobolectricTestRunner.class)
public class LocalCameraTest {

    private DeviceHelper2 helper;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        if (helper != null) {
            helper.release();
        }
        AppTestSupport.uninstallSdk();
    }

    /** Created and connected as DeviceFragment.connectLocalDevices does; the status as its status callback keeps it. */
    private static LocalDevice onlineCamera() throws Exception {
        LocalDevice device = new LocalDevice();
        device.setDeviceId("LOCAL" + System.nanoTime());
        device.setDeviceMgrUser("admin");
        device.setDeviceMgrUserPwd("pass1");
        device.setDeviceIP("127.0.0.1");
        device.setDevicePort(81);
        device.setDeviceType(16);
        CountDownLatch online = new CountDownLatch(1);
        DeviceSDK.getInstance().addDeviceStatusCallback(new DeviceSDK.DeviceStatusCallback() {
            @Override
            public void onDeviceStatusChanged(long userId, int status) {
                if (userId == device.getUserId()) {
                    device.setDeviceStatus(status);
                    if (status == 204) {
                        online.countDown();
                    }
                }
            }

            @Override
            public void onDeviceP2PModeChanged(long userId, int mode) {
            }
        });
        assertTrue(DeviceManager2.getInstance().createDevice(device));
        assertEquals(0, DeviceManager2.getInstance().connectDevice(device));
        assertTrue("camera not online", online.await(5, TimeUnit.SECONDS));
        return device;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void sdkOpensAndLocalCameraComesOnline() throws Exception {
        assertTrue(SdkManager.get().sdkOpened.get());
        LocalDevice device = onlineCamera();
        assertTrue(device.getUserId() > 0);
        assertEquals(R.string.device_status_online, DeviceManager2.getInstance().getStatusStringRes(device));

        DeviceManager2.getInstance().closeAndDestroy(device);
        assertEquals(R.string.device_status_disconnect, DeviceManager2.getInstance().getStatusStringRes(device));
    }

    @Test
    public void parameterWrittenIsReadBack() throws Exception {
        long userId = onlineCamera().getUserId();
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        BlockingQueue<Integer> set = new LinkedBlockingQueue<>();
        DeviceSDK sdk = DeviceSDK.getInstance();
        sdk.setDeviceParamsCallback(new DeviceSDK.DeviceParamsCallback() {
            @Override
            public void onGetParamsResult(long id, long type, String json) {
                if (id == userId && type == DeviceSDK.PARAM_STATUS) {
                    got.add(json);
                }
            }

            @Override
            public void onSetParamsResult(long id, long type, int result) {
                if (id == userId) {
                    set.add(result);
                }
            }
        });
        sdk.setDeviceParam(userId, DeviceSDK.PARAM_CONTROL, "{\"param\":24,\"value\":80}"); // input volume
        assertEquals(Integer.valueOf(1), set.poll(5, TimeUnit.SECONDS));
        sdk.getDeviceParam(userId, DeviceSDK.PARAM_STATUS);
        String status = got.poll(5, TimeUnit.SECONDS);
        assertNotNull(status);
        assertEquals(80, new JSONObject(status).getInt("involume"));
        sdk.setDeviceParamsCallback(null);
    }

    @Test
    public void previewDeliversFramesToRendererAndHelper() throws Exception {
        helper = new DeviceHelper2(RuntimeEnvironment.getApplication(), onlineCamera());
        CountDownLatch initComplete = new CountDownLatch(1);
        DeviceHelper2.PlaybackListener listener = initComplete::countDown;
        helper.setPlaybackListener(listener);
        DeviceHolder.noVideoCount = 5;
        GLRender render = new GLRender(null);
        helper.startPreview(render);

        assertTrue("no picture reached the renderer", initComplete.await(5, TimeUnit.SECONDS));
        assertEquals(320, helper.width);
        assertEquals(240, helper.height);
        assertNotNull(render.getFrame());
        waitFor("no frame reached the helper", () -> helper.receivingVideo);
        assertEquals(0, DeviceHolder.noVideoCount);
        helper.stopPlayStream();
        assertFalse(helper.isStreamPlaying());
    }

    @Test
    public void listenPlaysCameraSoundAndTalkSendsMicrophone() throws Exception {
        LocalDevice device = onlineCamera();
        helper = new DeviceHelper2(RuntimeEnvironment.getApplication(), device);
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker =
                (AudioTrack track, byte[] data, AudioFormat format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            helper.startAudioPlay();
            waitFor("camera sound not played", () -> played.get() > 0);
            helper.startTalk();
            assertTrue(helper.isTalking());
            waitFor("talk audio not sent", () -> DeviceSDK.getInstance().talkBytes(device.getUserId()) > 0);
            helper.stopTalk();
            helper.stopAudioPlay();
            assertFalse(helper.isTalking());
            assertFalse(helper.isAudioPlaying());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }

    @Test
    public void snapshotAndRecordingLandInStoragePaths() throws Exception {
        helper = new DeviceHelper2(RuntimeEnvironment.getApplication(), onlineCamera());
        helper.startPreview(new GLRender(null));
        waitFor("no frame", () -> helper.receivingVideo);
        File images = new File(StoragePaths.IMAGE_PATH);
        int before = countJpegs(images);
        helper.captureSnapshot();
        waitFor("no snapshot in " + images, () -> countJpegs(images) > before);

        helper.startVideoRecord();
        String video = helper.recordPath;
        assertTrue(video.startsWith(StoragePaths.VIDEO_PATH));
        Thread.sleep(400);
        helper.stopVideoRecord();
        assertFalse(helper.isRecordingVideo());
        assertTrue("no recording", new File(video).length() > 0);
        assertTrue("no cover picture", new File(video.replace(".mp4", ".jpg")).length() > 0);
        Application app = RuntimeEnvironment.getApplication();
        boolean scanned = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                    && video.equals(intent.getData().getPath());
        }
        assertTrue("recording not handed to the media scanner", scanned);
    }

    private static int countJpegs(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        int n = 0;
        for (File f : files == null ? new File[0] : files) {
            n += f.length() > 0 ? 1 : 0;
        }
        return n;
    }
}
