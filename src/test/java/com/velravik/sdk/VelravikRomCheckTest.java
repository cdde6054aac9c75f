package com.velravik.sdk;

import static com.velravik.sdk.SdkTestSupport.await;
import static com.velravik.sdk.SdkTestSupport.errorOf;
import static org.junit.Assert.assertEquals;

import com.velravik.sdk.peldelia.RomCheckEntity;
import com.velravik.sdk.peldelia.RomStatus;
import com.velravik.sdk.platform.constant.device.SubscripType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikRomCheckTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }

    @Test
    public void romCheckFollowsTheOrderedDownload() throws Throwable {
        Velravik sdk = SdkTestSupport.install();
        SdkTestSupport.newLoggedInUser();
        String id = "DEV" + System.nanoTime();
        await(sdk.getDeviceInfoService().addDevice(1, id, "Cam", "", SubscripType.NOT_SUBSCRIBE));
        RomCheckEntity rom = await(sdk.getPeldeLiaCheckService().getRomCheck(1, Collections.singletonList(id), false))
                .getRomCheckResult().get(0);
        assertEquals(id, rom.deviceId);
        assertEquals(RomStatus.NO_NEED, rom.deviceRomStatus);
        String current = rom.deviceRomCurVer;

        await(sdk.getIpcPeldeLiaService().orderIpcDownloadRom(1, id, "9.9.9", true));
        rom = await(sdk.getPeldeLiaCheckService().getRomCheck(1, Collections.singletonList(id), true))
                .getRomCheckResult().get(0);
        assertEquals(current, rom.deviceRomCurVer);
        assertEquals("9.9.9", rom.deviceRomNewVer);
        assertEquals(RomStatus.NEW_ROM_DOWNLOAD_COMPLETE, rom.deviceRomStatus);
        assertEquals(30001, errorOf(sdk.getPeldeLiaCheckService().getRomCheck(1, Collections.singletonList("NO" + id), false)));
    }
}
