package com.veldavio.microshare.module.device.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldavio.microshare.AppTestSupport;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.device.RecordActivity;
import com.velravik.video.device.RecordListActivity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import media.player.core.listener.MediaState;
import rx.Observable;
import stub.cloud.CloudPlatformStub;

/** The device list's "cloud" action: today's cloud records of the camera, a tapped one played. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordListTest {

    private ActivityController<RecordListActivity> controller;
    private ActivityController<RecordActivity> player;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void listsTodaysCloudRecordsOfTheCameraAndPlaysTheTappedOne() throws Exception {
        AppTestSupport.grantAll();
        String user = AppTestSupport.signIn("rec");
        String id = "VRK" + System.nanoTime() + "CLOUDREC";
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Yard", "", SubscripType.NOT_SUBSCRIBE));
        // cloud service paid for by the test (the payment stand-in takes no payment)
        Map<String, ?> devices = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(CloudPlatformStub.class, "state"), "devices");
        ReflectionHelpers.setField(devices.get(id), "cloudServiceState", 1);
        CloudPlatformStub.postDeviceMessage(id, 1, 1); // two alarms, whose clips the camera uploads
        CloudPlatformStub.postDeviceMessage(id, 1, 1);
        CloudPlatformStub.postDeviceMessage(id, 1, 2); // another channel's

        Device device = new Device();
        device.setDeviceId(id);
        device.setAlias("Yard");
        DeviceCache.getInstance().mDeviceCacheMap.put(id, device);
        DeviceHolder.deviceItems.add(new DeviceItem(device, null, 1));
        DeviceHolder.currentIndex = DeviceHolder.deviceItems.size() - 1;
        // as the device list's cloud button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class)
                .putExtra("device_id", id).putExtra("data_type", VideoDataType.CLOUD);
        controller = Robolectric.buildActivity(RecordListActivity.class, intent).setup();
        RecyclerView list = controller.get().recyclerView;
        for (int i = 0; list.getAdapter() == null; i++) {
            assertTrue("no records listed", i < 100);
            AppTestSupport.idle(50);
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String row = ((TextView) list.getChildAt(0)).getText().toString();
        assertTrue(row, row.endsWith("  15s"));

        // A tap plays that record in RecordActivity from its time.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        player = Robolectric.buildActivity(RecordActivity.class, next).setup();
        RecordActivity record = player.get();
        assertEquals(row, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(record.timestamp * 1000)) + "  " + record.videlen + "s");
        for (int i = 0; record.videoState != MediaState.RUNNING; i++) {
            assertTrue("cloud record not playing", i < 200);
            AppTestSupport.idle(50);
            Thread.sleep(50);
        }
    }

    private static <T> T await(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }
}
