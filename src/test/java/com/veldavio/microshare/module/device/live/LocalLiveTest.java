package com.veldavio.microshare.module.device.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.live.CameraLiveActivity;
import com.veldavio.microshare.util.media.GLRender;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;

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
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.DeviceManager2;
import app.device.StoragePaths;
import stub.camera.PlainCamera;
import video.decoder.DecodeRecorder;

@RunWith(RobolectricTestRunner.class)
public class LocalLiveTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    /** A camera of the device list, connected as the list connects it (DeviceManager2). */
    static LocalDevice connectedCamera(String id) {
        LocalDevice device = new LocalDevice();
        device.setDeviceId(id);
        device.setDeviceName(id);
        device.setDeviceMgrUser("admin");
        device.setDeviceMgrUserPwd("pw1234");
        device.setDeviceType(1);
        DeviceManager2.getInstance().createDevice(device);
        DeviceManager2.getInstance().connectDevice(device);
        return device;
    }

    static void waitFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) { AppTestSupport.idle(100); Thread.sleep(50); }
    }

    @Test
    public void localLiveDrawsFramesAndSavesSnapshotAndRecording() throws Exception {
        AppTestSupport.grantAll();
        LocalDevice device = connectedCamera("LOCALCAM1");
        waitFor(500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraLiveActivity.class).putExtra("device", device);
        ActivityController<CameraLiveActivity> c = Robolectric.buildActivity(CameraLiveActivity.class, intent).setup();
        CameraLiveActivity live = c.get();
        waitFor(1000);
        GLRender renderer = ReflectionHelpers.getField(live, "renderer");
        assertNotNull("no frame reached the view", renderer.getFrame());

        Object helper = ReflectionHelpers.getField(live, "deviceHelper");
        live.findViewById(R.id.ivVoice).performClick(); // live starts muted: listen
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(helper, "isAudioPlaying"));
        live.findViewById(R.id.ivLock).performClick(); // the speaker lock reaches the camera
        assertTrue(PlainCamera.get("LOCALCAM1").params().contains("\"cmd\":0"));

        int images = count(StoragePaths.IMAGE_PATH);
        live.findViewById(R.id.ivScreenShot).performClick();
        waitFor(500);
        assertEquals(images + 1, count(StoragePaths.IMAGE_PATH));

        live.findViewById(R.id.ivRecord).performClick();
        String path = ReflectionHelpers.getField(ReflectionHelpers.getField(live, "deviceHelper"), "recordPath");
        waitFor(800);
        live.findViewById(R.id.ivRecord).performClick();
        assertTrue("recording empty: " + path, new File(path).length() > 0);
        c.pause().stop().destroy();
    }

    /** A flush packet (type 1) that holds no whole picture is fed once; later frames still decode. */
    @Test
    public void decoderGoesOnAfterFlushPacketWithoutPicture() throws Exception {
        DecodeRecorder decoder = new DecodeRecorder(RuntimeEnvironment.getApplication(), 0);
        AtomicInteger frames = new AtomicInteger();
        decoder.setDecodedDataCallback((ch, ts, code, format, frame, w, h) -> frames.incrementAndGet());
        decoder.start();
        for (int i = 0; i < 2; i++) {
            AvData packet = new AvData();
            packet.setData(i == 0 ? Arrays.copyOf(PlainCamera.rawFrame(32, 24, 0), 20) : PlainCamera.rawFrame(32, 24, 1));
            packet.setSize(packet.getData().length);
            packet.setData_code(DataCode.H264);
            packet.type = 1 - i;
            decoder.onDistributeAvData("LOCALCAM1", packet);
        }
        waitFor(500);
        decoder.release();
        assertEquals(1, frames.get());
    }

    private static int count(String dir) {
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }
}
