package com.veldavio.microshare.push;

import static com.veldavio.microshare.push.PushTestSupport.notifications;
import static com.veldavio.microshare.push.PushTestSupport.textOf;
import static com.veldavio.microshare.push.PushTestSupport.titleOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.hms.support.api.push.PushReceiver;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.MyFCMService;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.view.live.DoorbellNotifyActivity;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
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
import app.camera.config.DeviceItem;
import app.device.AppConfig;
import stub.push.PushStandIns;

/** Huawei, Xiaomi, vivo and FCM messages handed to the app as the vendors' services do. */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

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
        DeviceHolder.foreground = false;
    }

    private static void send(Intent intent) {
        PushStandIns.sendToApp(RuntimeEnvironment.getApplication(), intent);
        AppTestSupport.idle(300);
    }

    private static void sendPassThroughMessages() {
        send(new Intent(PushReceiver.ACTION_MESSAGE).putExtra(PushReceiver.EXTRA_MESSAGE,
                "{\"title\":\"HW title\",\"content\":\"HW text\"}".getBytes(StandardCharsets.UTF_8)));
        MiPushMessage mi = new MiPushMessage();
        mi.setPassThrough(1);
        mi.setTitle("MI title");
        mi.setDescription("MI text");
        mi.setContent("{\"msg_type\":2}");
        send(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        send(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_COMMAND, OpenClientPushMessageReceiver.COMMAND_NOTIFICATION_CLICKED)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TITLE, "VIVO title")
                .putExtra(OpenClientPushMessageReceiver.EXTRA_CONTENT, "VIVO text"));
    }

    @Test
    public void huaweiXiaomiVivoMessagesAreNotifiedOnlyWithPushSwitchOn() {
        AppConfig.getInstance().setPushEnabled(false);
        sendPassThroughMessages();
        assertTrue(notifications().isEmpty());

        AppConfig.getInstance().setPushEnabled(true);
        sendPassThroughMessages();
        List<String> shown = new ArrayList<>();
        for (Notification n : notifications()) {
            shown.add(titleOf(n) + "/" + textOf(n));
        }
        Collections.sort(shown);
        assertEquals(List.of("HW title/HW text", "MI title/MI text", "VIVO title/VIVO text"), shown);
    }

    private static Intent xiaomiArrival(String deviceId, long sendTime) {
        MiPushMessage mi = new MiPushMessage();
        mi.setTitle("Doorbell");
        mi.setContent(deviceId);
        mi.setExtra(java.util.Map.of("sendtime", String.valueOf(sendTime)));
        return new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi);
    }

    @Test
    public void xiaomiArrivalInForegroundOpensRingScreenOfThatDevice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(500);
        Device device = new Device();
        device.setDeviceId("RING01");
        device.setAlias("Front door");
        device.setOnlineType(OnlineType.ONLINE);
        DeviceHolder.deviceItems.add(new DeviceItem(device, null, 1));
        DeviceHolder.foreground = true;
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }

        // Older than five minutes: forgotten, nothing opens.
        send(xiaomiArrival("RING01", System.currentTimeMillis() / 1000 - 400));
        assertNull(DeviceHolder.pushMsgDeviceId);
        assertNull(shadowOf(main).getNextStartedActivity());

        send(xiaomiArrival("RING01", System.currentTimeMillis() / 1000));
        Intent ring = shadowOf(main).getNextStartedActivity();
        assertEquals(DoorbellNotifyActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("RING01", ring.getStringExtra("deviceId"));
        assertEquals("Doorbell", ring.getStringExtra("alarmMsg"));
    }

    @Test
    public void fcmMessageIsNotifiedAndNamesItsDevice() {
        DeviceHolder.loggedIn = true;
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra(RemoteMessage.EXTRA_FROM, "sender")
                .putExtra(RemoteMessage.EXTRA_NOTIFICATION_BODY, "Motion detected")
                .putExtra("deviceid", "FCMCAM1");
        Robolectric.buildService(MyFCMService.class, message).create().startCommand(0, 1);
        AppTestSupport.idle(300);
        assertEquals(1, notifications().size());
        assertEquals("Motion detected", textOf(notifications().get(0)));
        assertEquals("FCMCAM1", DeviceHolder.pushMsgDeviceId);
        assertEquals("Motion detected", DeviceHolder.pushMsgTitle);
        boolean broadcast = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "shix.push.bro".equals(sent.getAction());
        }
        assertTrue(broadcast);
    }
}
