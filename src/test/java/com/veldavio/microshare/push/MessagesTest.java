package com.veldavio.microshare.push;

import static com.veldavio.microshare.push.PushTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareRequest;
import com.velravik.video.message.SystemMessageActivity;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.view.AlarmMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import rx.Observable;
import stub.camera.PlainCamera;
import stub.camera.ShadowDeviceManager;
import stub.cloud.CloudPlatformStub;

/** The Messages tab, the system message list and a camera's alarm log. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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

    private static <T> T await(Observable<T> call) {
        return call.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    private static Device cloudCamera(String id, String alias) {
        Device device = new Device();
        device.setDeviceId(id);
        device.setAlias(alias);
        device.setAccessAuth("admin", "pw1");
        DeviceHolder.deviceItems.add(new DeviceItem(device, null, 1));
        return device;
    }

    @Test
    public void messagesTabListsSystemRowAndCloudCameras() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(500);
        DeviceHolder.deviceItems.clear();
        cloudCamera("VRKCAM000001XYZ", "Garden");
        cloudCamera("BCM_123456789012", "Hotspot");
        main.findViewById(R.id.tvTabMsg).performClick();
        AppTestSupport.idle(300);

        ListView list = main.findViewById(R.id.list_msg);
        assertEquals(2, list.getAdapter().getCount());
        View system = list.getAdapter().getView(0, null, list);
        assertEquals(main.getString(R.string.n_message_system), ((TextView) system.findViewById(R.id.tv_name)).getText().toString());
        View camera = list.getAdapter().getView(1, null, list);
        assertEquals("Garden", ((TextView) camera.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void cameraWithAShortIdIsListed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(500);
        DeviceHolder.deviceItems.clear();
        cloudCamera("CAM7", "Porch");
        main.findViewById(R.id.tvTabMsg).performClick();
        AppTestSupport.idle(300);

        ListView list = main.findViewById(R.id.list_msg);
        View camera = list.getAdapter().getView(1, null, list);
        assertEquals("BCM_CAM7", ((TextView) camera.findViewById(R.id.tv_did)).getText().toString());
    }

    @Test
    public void systemMessageIsListedAndMarkedReadOnTap() throws Exception {
        String friend = PushTestSupport.newAccount();
        String owner = PushTestSupport.newAccount();
        await(Velravik.get().getAccountServiceV5().login(1, owner, "pass1234", UserType.EMAIL, "", "", null,
                LoginDetect.CLOSE, ""));
        String id = "VRKSHARE" + System.nanoTime();
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Porch", "", SubscripType.NOT_SUBSCRIBE));
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.device_id = id;
        share.user_name = friend;
        share.action = 1;
        await(Velravik.get().getDeviceInfoService().shareDevice(1, Collections.singletonList(share)));
        PushTestSupport.logIn(friend);

        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSysMsg);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.tvSysMsgEmpty).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        TextView title = row.findViewById(R.id.tvSysMsgTitle);
        assertEquals(screen.getString(R.string.sys_msg_share_device), title.getText().toString());
        assertEquals("Porch · " + owner, ((TextView) row.findViewById(R.id.tvSysMsgContent)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvSysMsgTime)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        row.performClick();
        waitFor(() -> screen.messages.get(0).hasRead);
        assertTrue(await(SystemMessageService.getService().getSysMsgListV5(1, 0, 20)).messages().get(0).hasRead);
    }

    /** After sign-in, a cloud camera's Messages row opens its alarm log; an offline camera's row opens nothing. */
    @Test
    public void cloudCameraRowOpensItsAlarmLogNewestFirst() throws Exception {
        PushTestSupport.logIn(PushTestSupport.newAccount());
        String id = "VRKALARM" + System.nanoTime();
        String off = "VRKOFF" + System.nanoTime();
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Hall", "", SubscripType.NOT_SUBSCRIBE));
        await(Velravik.get().getDeviceInfoService().addDevice(1, off, "Loft", "", SubscripType.NOT_SUBSCRIBE));
        assertTrue(CloudPlatformStub.setDeviceOnline(off, false));
        PlainCamera.get(id).alarm(42, 1700000000L);
        PlainCamera.get(id).alarm(45, 1700003600L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DeviceHolder.deviceItems.size() == 2);
        main.findViewById(R.id.tvTabMsg).performClick();
        AppTestSupport.idle(300);
        ListView list = main.findViewById(R.id.list_msg);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop the main screen the sign-in opened
        }
        tapRow(list, "Loft");
        assertEquals(main.getString(R.string.device_status_not_online), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextScreen(main));
        tapRow(list, "Hall");
        AlarmMsgActivity log = Robolectric.buildActivity(AlarmMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> log.adapter.getData().size() == 2);
        assertTrue(ShadowDeviceManager.lastCgi(id).startsWith("get_alarmlog.cgi"));
        assertEquals(View.VISIBLE, log.findViewById(R.id.rvMsg).getVisibility());
        assertEquals(1700003600L, log.adapter.getData().get(0).getAlarmTime());
        assertEquals(45, log.adapter.getData().get(0).getAlarmType());
        assertEquals(1700000000L, log.adapter.getData().get(1).getAlarmTime());
    }

    private static void tapRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
    }
}
