package com.velravik.cloud.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.veldavio.microshare.AppTestSupport;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.device.RecordActivity;
import com.velravik.video.device.constant.VideoDataType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.cloud.playback.CloudPlaybackManager;
import app.cloud.playback.PlaybackCallback;
import media.player.core.listener.MediaState;
import rx.Observable;
import stub.cloud.CloudPlatformStub;
import stub.cloud.ShadowCloudPlayback;

/** Cloud records of a camera with paid cloud service: played in RecordActivity, exported to a file. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordPlaybackTest {

    private ActivityController<Activity> from;
    private ActivityController<RecordActivity> controller;
    private String id;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (from != null) from.pause().stop().destroy();
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void cloudRecordPlaysInRecordActivity() throws Exception {
        CloudRecord record = cameraWithCloudRecord();
        from = Robolectric.buildActivity(Activity.class).setup();
        RecordActivity.startActivity(from.get(), id, VideoDataType.CLOUD, record.getStartTime(), record.getLength());
        controller = Robolectric.buildActivity(RecordActivity.class, shadowOf(from.get()).getNextStartedActivity()).setup();
        RecordActivity activity = controller.get();
        waitFor("cloud frames drawn", () -> activity.videoState == MediaState.RUNNING, 10000);
        assertTrue(activity.isPlay);
    }

    @Test
    public void cloudRecordIsExportedToAFile() throws Exception {
        CloudRecord record = cameraWithCloudRecord();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.mp4");
        assertEquals(file.getPath(), export(playInfo(record), file, record.getLength() * 1000 + 10000));
        // the Decoder stand-in records the raw pictures: all the clip's frames, 160x120 I420 each
        int frames = record.getLength() * 1000 / ShadowCloudPlayback.FRAME_MS;
        assertTrue(file.length() + " bytes", file.length() >= (frames - 1) * 160 * 120 * 3 / 2);
    }

    @Test
    public void exportOfAClipNoLongerStoredEndsWithoutAFile() throws Exception {
        CloudRecordPlayInfo info = playInfo(cameraWithCloudRecord());
        cloudService(0); // lapsed: the storage serves the clip no more
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4");
        assertEquals(file.getPath(), export(info, file, 10000));
        assertFalse(file.exists());
    }

    /** Exports as CloudPlaybackManager's callers do; answers the path onComplete gives. */
    private String export(CloudRecordPlayInfo info, File file, long millis) throws InterruptedException {
        AtomicReference<String> done = new AtomicReference<>();
        CloudPlaybackManager.getInstance().setPlaybackParams(id, info, file.getPath(), new PlaybackCallback() {
            @Override public void onPrepare() { }
            @Override public void onProgress(int progress) { }
            @Override public void onComplete(String videoPath) { done.set(videoPath); }
        });
        CloudPlaybackManager.getInstance().startPlayback();
        assertTrue(CloudPlaybackManager.getInstance().isPlaying());
        waitFor("export ended", () -> done.get() != null, millis);
        assertFalse(CloudPlaybackManager.getInstance().isPlaying());
        return done.get();
    }

    private CloudRecordPlayInfo playInfo(CloudRecord record) {
        return await(CloudService.getService().getCloudRecordPlayInfo(1, id, 1, record.getStartTime()))
                .getCloudRecordPlayInfoList().get(0);
    }

    /** Sets the camera's cloud service on the stand-in (1 paid; the payment stand-in takes no payment). */
    private void cloudService(int state) {
        Map<String, ?> devices = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(CloudPlatformStub.class, "state"), "devices");
        ReflectionHelpers.setField(devices.get(id), "cloudServiceState", state);
    }

    /** A camera on a new account, cloud service paid by the test, with one alarm clip uploaded. */
    private CloudRecord cameraWithCloudRecord() throws Exception {
        AppTestSupport.grantAll();
        String user = AppTestSupport.signIn("cp");
        id = "VRK" + System.nanoTime() + "CLOUDPLAY";
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Porch", "", SubscripType.NOT_SUBSCRIBE));
        cloudService(1);
        CloudPlatformStub.postDeviceMessage(id, 1, 1);
        Device device = new Device();
        device.setDeviceId(id);
        device.setAlias("Porch");
        DeviceCache.getInstance().mDeviceCacheMap.put(id, device);
        DeviceHolder.deviceItems.add(new DeviceItem(device, null, 1));
        DeviceHolder.currentIndex = DeviceHolder.deviceItems.size() - 1;
        return await(CloudService.getService().getCloudRecordList(1, id, 1, 0, Long.MAX_VALUE / 2)).getCloudRecordList().get(0);
    }

    private static <T> T await(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    private static void waitFor(String what, BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; !done.getAsBoolean(); t += 50) {
            assertTrue(what, t < millis);
            AppTestSupport.idle(50);
            Thread.sleep(50);
        }
    }
}
