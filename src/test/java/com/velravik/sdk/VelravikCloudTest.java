package com.velravik.sdk;

import static com.velravik.sdk.SdkTestSupport.await;
import static com.velravik.sdk.SdkTestSupport.errorOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.service.CloudService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikCloudTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }

    @Test
    public void cloudStateAndRecordListOfAnUnpaidDevice() throws Throwable {
        Velravik sdk = SdkTestSupport.install();
        SdkTestSupport.newLoggedInUser();
        String id = "DEV" + System.nanoTime();
        await(sdk.getDeviceInfoService().addDevice(1, id, "Yard", "", SubscripType.NOT_SUBSCRIBE));
        CloudService cloud = sdk.getCloudService();

        List<CloudStateInfo> states = await(cloud.getCloudState(1, id, 1)).getCloudStates();
        assertEquals(1, states.size());
        assertEquals(id, states.get(0).getDeviceId());
        assertEquals(1, states.get(0).getChannel());
        assertEquals(CloudState.NOT_OPEN, states.get(0).getCloudState());

        long now = System.currentTimeMillis() / 1000;
        assertTrue(await(cloud.getCloudRecordList(1, id, 1, now - 86400, now)).getCloudRecordList().isEmpty());
        assertEquals(30001, errorOf(cloud.getCloudState(1, "NO" + id, 1)));
        assertEquals(30001, errorOf(cloud.getCloudRecordList(1, "NO" + id, 1, now - 86400, now)));
    }
}
