package com.veldavio.microshare.module.device.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.add.ApConnectActivity;
import com.veldavio.microshare.module.device.view.live.APCameraLiveActivity;
import com.veldavio.microshare.module.device.view.add.ApSettingActivity;
import com.veldavio.microshare.module.device.view.add.OneKeyCheckDeviceActivity;
import com.veldavio.microshare.module.device.view.live.CameraLiveActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.media.GLRender;
import com.velravik.video.NDNCameraLiveActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import app.device.DeviceManager2;
import app.render.eapil.TextureFrameRenderer;
import stub.camera.PlainCamera;
import stub.camera.ShadowDeviceManager;
import video.player.view.VideoPlayerManager;

/** Talk (microphone to camera) on the live screens, and the frames the live screens show. */
@RunWith(RobolectricTestRunner.class)
public class LiveTalkTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    /** The live screen of the test, destroyed after it so that no stream outlives the test. */
    private ActivityController<?> live;

    @After
    public void tearDown() {
        if (live != null) live.pause().stop().destroy();
        AppTestSupport.uninstallSdk();
    }

    /** A cloud camera of the device list, as the device-list reply leaves it; NDNCameraLiveActivity live. */
    private ActivityController<NDNCameraLiveActivity> cloudLive(String id) throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.cloudCamera(id);
        ActivityController<NDNCameraLiveActivity> c = Robolectric.buildActivity(NDNCameraLiveActivity.class).setup();
        live = c;
        TextView status = c.get().findViewById(R.id.textViewStatus);
        waitUntil(() -> status.getText().toString().contains("Video :RUNNING"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("Video :RUNNING"));
        return c;
    }

    /**
     * A microphone at 8 kHz: each read waits as long as the samples take to speak (Robolectric's
     * default AudioRecord answers silence at once, so a talk loop would spin).
     */
    private static void speakIntoMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                pause(size / 8);
                java.util.Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                pause(size / 16);
                java.util.Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
    }

    /** Real time: SystemClock.sleep would only move Robolectric's clock. */
    private static void pause(long millis) {
        try { Thread.sleep(millis); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    static void waitFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) { AppTestSupport.idle(100); Thread.sleep(50); }
    }

    /** Runs the main looper until the condition holds, for at most 20 s of real time. */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) waitFor(200);
    }

    @Test
    public void cloudLiveTalkSendsMicrophoneToCamera() throws Exception {
        speakIntoMicrophone();
        ActivityController<NDNCameraLiveActivity> c = cloudLive("TALKCAM1");
        touch(c.get().talkLayout, MotionEvent.ACTION_DOWN);
        waitUntil(() -> ShadowDeviceManager.talkbackBytes("TALKCAM1") > 0);
        touch(c.get().talkLayout, MotionEvent.ACTION_UP);
        waitUntil(() -> !c.get().talkStarted); // a short press stops talk 2 s after release
        waitFor(200);
        int sent = ShadowDeviceManager.talkbackBytes("TALKCAM1");
        waitFor(500);
        assertEquals("talk went on after release", sent, ShadowDeviceManager.talkbackBytes("TALKCAM1"));
        assertTrue("mic bytes sent: " + sent + ", states: " + c.get().statusText.getText(), sent > 0 && sent % 640 == 0);
    }

    @Test
    public void cloudLiveFramesReachThePlayerView() throws Exception {
        ActivityController<NDNCameraLiveActivity> c = cloudLive("FRAMECAM1");
        VideoPlayerManager screen = (VideoPlayerManager) c.get().player.getScreenObject(0);
        TextureFrameRenderer renderer = screen.channelPlayers.get(0);
        assertTrue("no frame drawn", screen.isProcessing() && renderer.isFrameRendered());
        Bitmap frame = renderer.getFrameBitmap(); // decoded picture of the camera's size
        assertEquals(PlainCamera.WIDTH, frame.getWidth());
        assertEquals(PlainCamera.HEIGHT, frame.getHeight());
    }

    @Test
    public void localLiveTalkSendsMicrophoneToCamera() throws Exception {
        AppTestSupport.grantAll();
        speakIntoMicrophone();
        LocalDevice device = new LocalDevice();
        device.setDeviceId("LOCALTALK1");
        device.setDeviceName("LOCALTALK1");
        device.setDeviceMgrUser("admin");
        device.setDeviceMgrUserPwd("pw1234");
        device.setDeviceType(1);
        DeviceManager2.getInstance().createDevice(device);
        DeviceManager2.getInstance().connectDevice(device);
        waitFor(500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraLiveActivity.class).putExtra("device", device);
        ActivityController<CameraLiveActivity> c = Robolectric.buildActivity(CameraLiveActivity.class, intent).setup();
        live = c;
        Object helper = ReflectionHelpers.getField(c.get(), "deviceHelper");
        waitUntil(() -> ReflectionHelpers.callInstanceMethod(helper, "isStreamPlaying"));
        touch(c.get().findViewById(R.id.ivSpeak), MotionEvent.ACTION_DOWN);
        waitUntil(() -> DeviceSDK.getInstance().talkBytes(device.getUserId()) > 0);
        touch(c.get().findViewById(R.id.ivSpeak), MotionEvent.ACTION_UP);
        int sent = DeviceSDK.getInstance().talkBytes(device.getUserId());
        waitFor(500);
        assertEquals("talk went on after release", sent, DeviceSDK.getInstance().talkBytes(device.getUserId()));
        assertTrue("mic bytes sent: " + sent, sent > 0);
    }

    /** The add button's AP route: the home Wi-Fi is noted, the phone joins the camera's hotspot, its live view opens. */
    @Test
    public void apHotspotLiveShowsCameraFrames() throws Exception {
        AppTestSupport.grantAll();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("HomeNet");
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        Activity check = Robolectric.buildActivity(OneKeyCheckDeviceActivity.class, AppTestSupport.addDeviceWay(4)).setup().get();
        check.findViewById(R.id.tvNext).performClick();
        Intent apConnect = Shadows.shadowOf(check).getNextStartedActivity();
        Shadows.shadowOf(info).setSSID("BCM_APCAM1");
        ActivityController<ApConnectActivity> connect = Robolectric.buildActivity(ApConnectActivity.class, apConnect).setup();
        connect.get().findViewById(R.id.tvNext).performClick(); // "next" on the camera's hotspot
        Intent intent = Shadows.shadowOf(connect.get()).getNextStartedActivity();
        connect.pause().stop().destroy();
        assertEquals(APCameraLiveActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<APCameraLiveActivity> c = Robolectric.buildActivity(APCameraLiveActivity.class, intent).setup();
        live = c;
        GLRender renderer = ReflectionHelpers.getField(c.get(), "videoRenderer");
        waitUntil(() -> renderer.getFrame() != null);
        assertNotNull("no frame reached the view", renderer.getFrame());
        assertEquals(PlainCamera.WIDTH, renderer.getFrameWidth());
        c.get().findViewById(R.id.ivOperator3).performClick();
        Intent setup = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ApSettingActivity.class.getName(), setup.getComponent().getClassName());
        assertNotNull(setup.getSerializableExtra("device"));
    }
}
