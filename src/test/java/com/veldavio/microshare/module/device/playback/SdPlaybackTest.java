package com.veldavio.microshare.module.device.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.velravik.video.device.RecordActivity;
import com.velravik.video.device.constant.VideoDataType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import media.player.core.listener.MediaState;
import stub.camera.ShadowDeviceManager;

/** SD-card record playback in RecordActivity, opened as the SD record search opens it. */
@RunWith(RobolectricTestRunner.class)
public class SdPlaybackTest {

    private static final String ID = "SDPLAY1";
    private final long start = System.currentTimeMillis() / 1000 - 3600;
    private ActivityController<RecordActivity> controller;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        AppTestSupport.uninstallSdk();
    }

    /** A camera of the Velravik SDK chosen in the device list, as the live screen leaves it. */
    private RecordActivity playSdRecord() throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.cloudCamera(ID);
        ShadowDeviceManager.setBurstFrames(300);
        // as RecordFileSearchActivity opens a one-minute file
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("device_id", ID).putExtra("data_type", VideoDataType.DISK)
                .putExtra("timestamp", start).putExtra("videlen", 60);
        controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        RecordActivity record = controller.get();
        waitFor("playback running", () -> record.videoState == MediaState.RUNNING);
        assertEquals(start * 1000, ShadowDeviceManager.playedFrom(ID));
        return record;
    }

    @Test
    public void pauseStopsFramesResumeContinuesAndSpeedReachesCamera() throws Exception {
        RecordActivity record = playSdRecord();
        waitFor("frames", () -> ShadowDeviceManager.recordFrames(ID) > 3);

        record.findViewById(R.id.btn_quck).performClick();
        assertEquals("× 2", ((TextView) record.findViewById(R.id.btn_quck)).getText().toString());
        assertPlaybackCommand(2);

        record.findViewById(R.id.btn_play).performClick(); // plays on at the chosen speed
        assertPlaybackCommand(2);
        record.findViewById(R.id.btn_play).performClick(); // pauses
        assertPlaybackCommand(1);
        idle(300);
        int paused = ShadowDeviceManager.recordFrames(ID);
        idle(600);
        assertEquals("frames went on while paused", paused, ShadowDeviceManager.recordFrames(ID));

        record.findViewById(R.id.btn_play).performClick(); // resumes
        assertPlaybackCommand(2);
        waitFor("frames after resume", () -> ShadowDeviceManager.recordFrames(ID) > paused + 3);
    }

    @Test
    public void returningToTheScreenPlaysTheRecordAgain() throws Exception {
        RecordActivity record = playSdRecord();
        controller.pause().stop();
        waitFor("playback stopped", () -> record.videoState != MediaState.RUNNING);
        controller.start().resume();
        waitFor("playback running again", () -> record.videoState == MediaState.RUNNING);
    }

    @Test
    public void seekRequestsTheRecordAgainFromTheChosenTime() throws Exception {
        RecordActivity record = playSdRecord();
        SeekBar seek = record.findViewById(R.id.playback_seekbar);
        seek.setProgress(50);
        Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        waitFor("record requested at 0:30", () -> ShadowDeviceManager.playedFrom(ID) == (start + 30) * 1000);
        assertEquals("00:30", ((TextView) record.findViewById(R.id.tv_playtime)).getText().toString());
        waitFor("playback running again", () -> record.videoState == MediaState.RUNNING);

        seek.setProgress(100); // the end keeps a 3 s margin on a short record
        Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        waitFor("record requested at 0:57", () -> ShadowDeviceManager.playedFrom(ID) == (start + 57) * 1000);
    }

    private static void assertPlaybackCommand(int value) throws InterruptedException {
        idle(200);
        String cgi = ShadowDeviceManager.lastCgi(ID);
        assertTrue(cgi, cgi.startsWith("camera_control.cgi") && cgi.contains("\"param\":46") && cgi.contains("\"value\":" + value));
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) { AppTestSupport.idle(50); Thread.sleep(50); }
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(what, i < 400);
            idle(50);
        }
    }
}
