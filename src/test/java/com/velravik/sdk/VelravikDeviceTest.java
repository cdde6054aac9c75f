package com.velravik.sdk;

import static com.velravik.sdk.SdkTestSupport.await;
import static com.velravik.sdk.SdkTestSupport.errorOf;
import static com.velravik.sdk.SdkTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareRequest;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikDeviceTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }
    private DeviceInfoService devices;

    @Before
    public void setUp() throws Throwable {
        devices = SdkTestSupport.install().getDeviceInfoService();
    }

    /** The listed device with that id, or null. */
    private Device listed(String deviceId) {
        for (Device device : await(devices.getDeviceList(1)).getDeviceList()) {
            if (device.getDeviceId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void addRenameDeleteShowInTheList() {
        SdkTestSupport.newLoggedInUser();
        String id = "DEV" + System.nanoTime();
        await(devices.addDevice(1, id, "Door", "", SubscripType.NOT_SUBSCRIBE));
        assertEquals("Door", listed(id).getAlias());
        await(devices.editDevice(1, id, "Garden"));
        assertEquals("Garden", listed(id).getAlias());
        await(devices.delDevice(1, id));
        assertNull(listed(id));
        assertEquals(30001, errorOf(devices.editDevice(1, id, "Gone")));
    }

    @Test
    public void shareToAnotherAccountThenUnshare() {
        String friend = SdkTestSupport.newLoggedInUser();
        String owner = SdkTestSupport.newLoggedInUser();
        String id = "DEV" + System.nanoTime();
        await(devices.addDevice(1, id, "Hall", "", SubscripType.NOT_SUBSCRIBE));
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.device_id = id;
        share.user_name = friend;
        share.action = 1;
        await(devices.shareDevice(1, Collections.singletonList(share)));
        assertEquals(Collections.singletonList(friend),
                await(devices.getDeviceShareToUserList(1, Collections.singletonList(id))).getDeviceShareToUsersMap().get(id));

        login(friend, "pass1234");
        assertEquals(owner, listed(id).getOwnerAccount());

        login(owner, "pass1234");
        await(devices.delDeviceShare(1, id));
        assertTrue(await(devices.getDeviceShareToUserList(1, Collections.singletonList(id)))
                .getDeviceShareToUsersMap().get(id).isEmpty());
        login(friend, "pass1234");
        assertNull(listed(id));
    }
}
