package com.velravik.sdk;

import static com.velravik.sdk.SdkTestSupport.await;
import static com.velravik.sdk.SdkTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikMessageTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }

    @Test
    public void shareMessageListedReadAndDeleted() throws Throwable {
        SdkTestSupport.install();
        String friend = SdkTestSupport.newLoggedInUser();
        String owner = SdkTestSupport.newLoggedInUser();
        String id = "DEV" + System.nanoTime();
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Porch", "", SubscripType.NOT_SUBSCRIBE));
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.device_id = id;
        share.user_name = friend;
        share.action = 1;
        await(Velravik.get().getDeviceInfoService().shareDevice(1, Collections.singletonList(share)));

        login(friend, "pass1234");
        SystemMessageService messages = SystemMessageService.getService();
        List<SdkBaseSysMsg> list = await(messages.getSysMsgListV5(1, 0, 20)).messages();
        assertEquals(1, list.size());
        SdkShareSysMsg message = (SdkShareSysMsg) list.get(0);
        assertEquals(id, message.deviceId);
        assertEquals(owner, message.senderName);
        assertFalse(message.hasRead);

        await(messages.setSysMsgReadV5(1, message.msgId));
        assertTrue(await(messages.getSysMsgListV5(1, 0, 20)).messages().get(0).hasRead);
        assertEquals(1, await(messages.deleteSysMsgV5(1, false, Collections.singletonList(message.msgId))).count());
        assertTrue(await(messages.getSysMsgListV5(1, 0, 20)).messages().isEmpty());
    }
}
