package com.velravik.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.veldavio.microshare.AppTestSupport;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.upgrade.OnProgressListener;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.list.DeviceThumbLoader;
import app.cache.list.SharedCache;
import app.firmware.model.UpgradeCheckResult;
import app.peldelia.RomCheckHelper;
import app.upgrade.log.LogTags;
import app.upgrade.task.download.FirmwareUpgrader;
import app.upgrade.util.FirmwareUtils;
import stub.camera.ShadowDeviceManager;

/** Firmware check and upgrade of a camera, and its thumbnail from the camera's frames. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareAndThumbTest {

    private Context context;
    private String deviceId;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        context = RuntimeEnvironment.getApplication();
        CloudTestSupport.login();
        deviceId = "FWC" + System.nanoTime();
        CloudTestSupport.addCamera(deviceId);
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void romCheckFindsOrderedFirmware() throws Exception {
        CloudTestSupport.await(Velravik.get().getIpcPeldeLiaService().orderIpcDownloadRom(1, deviceId, "2.0.0", true));
        RomCheckHelper.checkPeldeLia(context, LogTags.TAG, Collections.singletonList(deviceId));
        CloudTestSupport.waitFor(() -> !LogTags.getUpgradeList(context, LogTags.TAG, deviceId).isEmpty());
        List<UpgradeCheckResult> results = LogTags.getUpgradeList(context, LogTags.TAG, deviceId);
        assertEquals(1, results.size());
        assertEquals("1.0.0", results.get(0).getCurrentRom().getRomVersion());
        assertEquals("2.0.0", results.get(0).getLatestRom().getRomVersion());
        assertTrue(results.get(0).isForceUpdate());
        assertEquals(1, LogTags.getUpgradeState(context, deviceId));
    }

    @Test
    public void upgradeSessionSendsTheFirmwareFileAndFailsWithoutIt() throws Exception {
        ShadowDeviceManager.setSynchronous(true);
        File image = new File(FirmwareUtils.getFilePath(FirmwareUtils.getFileName("2.0.0", "md5")));
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[2500]);
        }
        List<long[]> progress = new ArrayList<>();
        OnProgressListener listener = (sent, total) -> progress.add(new long[] {sent, total});

        // Without a downloaded image nothing is sent.
        LogTags.setUpgradeState(context, deviceId, 2, System.currentTimeMillis());
        FirmwareUpgrader upgrader = new FirmwareUpgrader(context, deviceId, "2.0.0", "md5", "http://rom/2.0.0");
        upgrader.setOnProgressCallback(listener);
        upgrader.run();
        assertTrue(progress.isEmpty());

        LogTags.saveFirmwareRecord(context, "http://rom/2.0.0", "md5", image.getName(), image.getPath());
        upgrader.run();
        // The file goes to the camera in 1 KB blocks, each reported against the file's size.
        assertEquals(3, progress.size());
        assertArrayEquals(new long[] {1024, 2500}, progress.get(0));
        assertArrayEquals(new long[] {2500, 2500}, progress.get(2));
        assertEquals(2, LogTags.getUpgradeState(context, deviceId));

        // The downloaded file is gone: the session fails and the upgrade is marked failed.
        image.delete();
        upgrader.run();
        assertEquals(3, progress.size());
        assertEquals(4, LogTags.getUpgradeState(context, deviceId));
    }

    @Test
    public void thumbLoaderSavesCameraFrameAndBroadcasts() throws Exception {
        String account = UserCache.getCache().getUser().getAccountName();
        List<String> updated = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updated.add(intent.getStringExtra(DeviceThumbLoader.EXTRA_DEVICE_ID));
            }
        }, new IntentFilter("com.velravik.video.ACTION_UPDATE_DEVICE_THUMB"), Context.RECEIVER_NOT_EXPORTED);
        SharedCache.getInstance().submit(new DeviceThumbLoader(account, deviceId, 1, false));
        CloudTestSupport.waitFor(() -> !updated.isEmpty());
        assertEquals(Collections.singletonList(deviceId), updated);
        File thumb = new File(FileUtil.getDeviceThumbAbsolutePath(account, deviceId, 1));
        assertTrue(thumb.length() > 0);
    }
}
