package com.veldavio.microshare.push;

import static com.veldavio.microshare.push.PushTestSupport.notifications;
import static com.veldavio.microshare.push.PushTestSupport.textOf;
import static com.veldavio.microshare.push.PushTestSupport.titleOf;
import static com.veldavio.microshare.push.PushTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;
import com.velravik.sdk.push.DanaPushService;
import com.velravik.video.jni.DanaPush;
import com.velravik.video.message.SystemMessageActivity;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera.config.DeviceHolder;
import app.device.AppConfig;
import stub.push.PushStandIns;
import stub.push.ShadowDanaPush;

/** The app's own push: login starts it, ShadowDanaPush.deliver hands a message in. */
@RunWith(RobolectricTestRunner.class)
public class OwnPushTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        PushTestSupport.freshApp();
    }

    @After
    public void tearDown() {
        PushTestSupport.tearDown();
    }

    /** Logs in and runs the push service the login asked Android for, until it has subscribed. */
    private static void logInWithPush() throws Exception {
        PushTestSupport.logIn(PushTestSupport.newAccount());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DanaPushService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DanaPushService.class, service).create().startCommand(0, 1);
        waitFor(() -> ShadowDanaPush.isStarted() && !DanaPush.nativeGetSubList().isEmpty());
    }

    private static DanaPush.PushMsgInfo alarm(String msgId, String deviceId) {
        DanaPush.PushMsgInfo info = new DanaPush.PushMsgInfo();
        info.msgId = msgId;
        info.topic = DanaPush.SubInfo.TOPIC_ALERT;
        info.msgType = DanaPushService.MSG_TYPE_ALARM;
        info.createTime = System.currentTimeMillis() / 1000;
        info.danaMsgBody = new DanaPush.DanaMsgBody();
        info.danaMsgBody.deviceId = deviceId;
        info.danaMsgBody.title = "Motion at the porch";
        info.danaMsgBody.body = "Someone is there";
        return info;
    }

    @Test
    public void alarmAndSystemMessagesBecomeNotifications() throws Exception {
        logInWithPush();
        String msgId = "A" + System.nanoTime();
        assertTrue(ShadowDanaPush.deliver(alarm(msgId, "CAM001")));
        waitFor(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertEquals("Motion at the porch", titleOf(n));
        assertEquals("Someone is there", textOf(n));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Motion at the porch", DeviceHolder.pushMsgTitle);
        assertEquals("CAM001", DeviceHolder.pushMsgDeviceId);

        // The same message again (another copy of it) is dropped.
        DeviceHolder.pushMsgDeviceId = null;
        assertTrue(ShadowDanaPush.deliver(alarm(msgId, "CAM001")));
        AppTestSupport.idle(500);
        assertNull(DeviceHolder.pushMsgDeviceId);

        DanaPush.PushMsgInfo share = new DanaPush.PushMsgInfo();
        share.msgId = "S" + System.nanoTime();
        share.msgType = DanaPushService.MSG_TYPE_SYS;
        share.otherMsgBody = new DanaPush.OtherMsgBody();
        share.otherMsgBody.bytes = ("{\"device_id\":\"CAM001\",\"device_name\":\"Porch\",\"sender_id\":\"1\","
                + "\"sender_name\":\"owner@example.com\",\"receiver_name\":\"me\",\"action\":1}")
                .getBytes(StandardCharsets.UTF_8);
        assertTrue(ShadowDanaPush.deliver(share));
        waitFor(() -> notifications().size() == 2);
        Notification sys = titleOf(notifications().get(0)).equals(titleOf(n)) ? notifications().get(1) : notifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sys_msg_share_device), titleOf(sys));
        assertEquals("Porch · owner@example.com", textOf(sys));
        assertEquals(SystemMessageActivity.class.getName(),
                shadowOf(sys.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushSwitchOffStopsNotifications() throws Exception {
        logInWithPush();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvTabMe).performClick();
        AppTestSupport.idle(200);
        main.findViewById(R.id.svPush).performClick();
        assertFalse(AppConfig.getInstance().isPushEnabled());

        assertTrue(ShadowDanaPush.deliver(alarm("B" + System.nanoTime(), "CAM002")));
        AppTestSupport.idle(1000);
        assertTrue(notifications().isEmpty());
        assertNull(DeviceHolder.pushMsgDeviceId);

        main.findViewById(R.id.svPush).performClick();
        assertTrue(AppConfig.getInstance().isPushEnabled());
        assertTrue(ShadowDanaPush.deliver(alarm("C" + System.nanoTime(), "CAM002")));
        waitFor(() -> notifications().size() == 1);
    }

    @Test
    public void huaweiAndXiaomiSystemMessagesReachTheSystemNotification() throws Exception {
        logInWithPush();
        String body = "{\"device_id\":\"CAM003\",\"device_name\":\"Porch\",\"sender_id\":\"1\","
                + "\"sender_name\":\"owner@example.com\",\"receiver_name\":\"me\",\"action\":1}";
        String hw = "{\"msg_type\":1,\"msg_id\":\"H" + System.nanoTime() + "\",\"create_time\":1700000000,"
                + "\"msg_body\":" + body + "}";
        PushStandIns.sendToApp(RuntimeEnvironment.getApplication(), new Intent(PushReceiver.ACTION_MESSAGE)
                .putExtra(PushReceiver.EXTRA_MESSAGE, hw.getBytes(StandardCharsets.UTF_8)));
        MiPushMessage mi = new MiPushMessage();
        mi.setPassThrough(1);
        mi.setContent(hw.replace("\"H", "\"M"));
        PushStandIns.sendToApp(RuntimeEnvironment.getApplication(), new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        AppTestSupport.idle(1000);

        List<String> systemNotes = new ArrayList<>();
        for (Notification n : notifications()) {
            if (SystemMessageActivity.class.getName().equals(
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())) {
                systemNotes.add(titleOf(n) + "/" + textOf(n));
            }
        }
        Collections.sort(systemNotes);
        String share = RuntimeEnvironment.getApplication().getString(R.string.sys_msg_share_device);
        assertEquals(List.of(share + "/", share + "/Porch · owner@example.com"), systemNotes);
    }
}
