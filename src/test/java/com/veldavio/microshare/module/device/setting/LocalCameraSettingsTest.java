package com.veldavio.microshare.module.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldavio.common.widget.SwitchView;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.view.AlarmMsgActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.setting.*;
import com.veldavio.microshare.sdk.DeviceSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import stub.camera.PlainCamera;

/** The settings hub and the screens of a local camera, which talk to it through DeviceSDK parameter codes. */
@RunWith(RobolectricTestRunner.class)
public class LocalCameraSettingsTest {

    private static int serial;
    private String id;
    private LocalDevice device;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void camera() {
        id = "CAMSET" + (serial++);
        device = new LocalDevice();
        device.setDeviceId(id);
        device.setDeviceName("Porch");
        device.setDeviceMgrUser("admin");
        device.setDeviceMgrUserPwd("start1");
        device.setDeviceType(16);
        device.setUserId(DeviceSDK.getInstance().createDevice("admin", "start1", "", 0, id, 16));
        DeviceSDK.getInstance().connectDevice(device.getUserId(), 0);
        DeviceHolder.deviceItems.clear();
        DeviceHolder.deviceItems.add(new DeviceItem(null, device, 10));
        DeviceHolder.currentIndex = 0;
        DeviceHolder.sdkType = 10;
        DeviceHolder.loginState = 300;
    }

    @After
    public void tearDown() {
        DeviceHolder.loginState = 0;
        DeviceHolder.sdkType = 0;
        AppTestSupport.uninstallSdk();
    }

    /** Lets the camera thread answer and the main looper run what it posted. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(60);
            AppTestSupport.idle(200);
        }
    }

    /** What the settings hub hands each screen of the camera. */
    private Intent screenIntent() {
        return new Intent().putExtra("userId", device.getUserId()).putExtra("deviceType", device.getDeviceType())
                .putExtra("position", 0).putExtra("device", device);
    }

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen, screenIntent()).setup().get();
        settle();
        return activity;
    }

    private JSONObject kept(int getCode) {
        return PlainCamera.get(id).group(getCode, new JSONObject());
    }

    private static void save(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.tvOperator).performClick();
        settle();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Taps the view of the device list's first row; returns the screen it opens. */
    private static Intent fromFirstRow(int viewId) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView list = main.findViewById(R.id.rvDevice);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The camera sees three networks; the Wi-Fi screen lists them and Attic is chosen with a password. */
    static void chooseAtticOfThreeNetworks(PlainCamera camera, Class<? extends Activity> screen, Intent intent)
            throws InterruptedException {
        camera.seeNetwork("Cafe", 0, 1, -70);
        camera.seeNetwork("HomeNet", 2, 11, -40);
        camera.seeNetwork("Attic", 4, 6, -55);
        Activity wifi = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        ListView list = wifi.findViewById(R.id.lvWifi);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1); // strongest first: HomeNet, Attic, Cafe
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.etPwd)).setText("wifi-pass1");
        pwd.findViewById(R.id.tvConnect).performClick();
        settle();
    }

    @Test
    public void deviceListSettingActionOpensHubWhoseRowsOpenEachScreen() throws Exception {
        Intent hubIntent = fromFirstRow(R.id.rlSetting);
        assertEquals(DeviceSettingsActivity.class.getName(), hubIntent.getComponent().getClassName());

        DeviceSettingsActivity hub = Robolectric.buildActivity(DeviceSettingsActivity.class, hubIntent).setup().get();
        int[] rows = {R.id.tvBasic, R.id.tvAlarm, R.id.tvAlarmRecord, R.id.tvEmail, R.id.tvFtp, R.id.tvWifi,
                R.id.tvUser, R.id.tvVoice, R.id.tvInfo};
        Class<?>[] screens = {DevSettingActivity.class, AlarmSettingActivity.class, DNAlarmSettingActivity.class,
                EmailSettingActivity.class, FtpSettingActivity.class, WifiSettingActivity.class,
                UserSettingActivity.class, VoiceSettingActivity.class, DeviceInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            View row = hub.findViewById(rows[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            row.performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(device.getUserId(), next.getLongExtra("userId", -1));
            assertEquals(16, next.getIntExtra("deviceType", -1));
        }
        // Cloud-only rows and the battery-doorbell rows stay hidden for a mains camera.
        assertEquals(View.GONE, hub.findViewById(R.id.tvResetReboot).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tvDoorbellAlarm).getVisibility());
    }

    @Test
    public void ftpScreenWritesServerAndIntervalToCamera() throws Exception {
        FtpSettingActivity ftp = open(FtpSettingActivity.class);
        assertEquals("21", ((EditText) ftp.findViewById(R.id.etPort)).getText().toString());
        type(ftp, R.id.etHost, "ftp.home.lan");
        type(ftp, R.id.etUser, "cam");
        type(ftp, R.id.etTime, "600");
        save(ftp);
        JSONObject ftpKept = kept(8199);
        assertEquals("ftp.home.lan", ftpKept.getString("server"));
        assertEquals(600, ftpKept.getInt("upload_interval"));
        assertEquals(21, ftpKept.getInt("port"));
        assertTrue(ftp.isFinishing());
    }

    @Test
    public void ftpScreenRefusesIntervalBelowMinimum() throws Exception {
        FtpSettingActivity ftp = open(FtpSettingActivity.class);
        type(ftp, R.id.etHost, "ftp.home.lan");
        type(ftp, R.id.etTime, "0");
        save(ftp);
        assertEquals(0, kept(8199).length());
    }

    @Test
    public void emailScreenWritesSenderAndReceiverToCamera() throws Exception {
        EmailSettingActivity email = open(EmailSettingActivity.class);
        type(email, R.id.etSender, "cam@home.lan");
        type(email, R.id.etPort, "25");
        type(email, R.id.etReceiverOne, "me@home.lan");
        save(email);
        JSONObject mail = kept(8201);
        assertEquals("cam@home.lan", mail.getString("sender"));
        assertEquals("me@home.lan", mail.getString("receiver1"));
    }

    @Test
    public void voiceScreenShowsCameraLanguageAndWritesItBack() throws Exception {
        PlainCamera.get(id).set(10012, "{\"language\":1}");
        VoiceSettingActivity voice = open(VoiceSettingActivity.class);
        save(voice);
        assertEquals(1, kept(10012).getInt("language"));
        assertTrue(voice.isFinishing());
    }

    @Test
    public void userScreenWritesNewLoginAndRefusesWeakPassword() throws Exception {
        UserSettingActivity user = open(UserSettingActivity.class);
        assertEquals("admin", ((EditText) user.findViewById(R.id.etUser)).getText().toString());
        type(user, R.id.etPwd, "123456");
        save(user);
        assertEquals("start1", PlainCamera.get(id).pwd);
        type(user, R.id.etPwd, "Garden42x");
        save(user);
        AppTestSupport.idle(3500);
        assertEquals("Garden42x", PlainCamera.get(id).pwd);
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(user));
    }

    @Test
    public void hotspotScreenWritesPrefixedNameOnce() throws Exception {
        device.setDeviceType(39);
        TagSettingActivity tag = open(TagSettingActivity.class);
        assertEquals(id, ((EditText) tag.findViewById(R.id.etTag)).getText().toString());
        type(tag, R.id.etTag, "Garage");
        type(tag, R.id.etPwd, "hotkey123");
        tag.findViewById(R.id.tvOperator).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tvExit).performClick();
        settle();
        assertEquals("BCM_Garage", kept(9987).getString("ssid"));
        assertEquals("hotkey123", kept(9987).getString("key"));
    }

    @Test
    public void alarmLogFromTheDeviceRowListsTheCamerasAlarmsNewestFirst() throws Exception {
        PlainCamera.get(id).alarm(42, 1700000000L);
        PlainCamera.get(id).alarm(44, 1700007200L);
        AlarmMsgActivity log = Robolectric.buildActivity(AlarmMsgActivity.class, fromFirstRow(R.id.rlAlarmMsg)).setup().get();
        settle();
        assertEquals(2, log.adapter.getData().size());
        assertEquals(1700007200L, log.adapter.getData().get(0).getAlarmTime());
        assertEquals(44, log.adapter.getData().get(0).getAlarmType());
        assertEquals(1700000000L, log.adapter.getData().get(1).getAlarmTime());
    }

    @Test
    public void wifiScreenListsScanAndWritesChosenNetwork() throws Exception {
        PlainCamera.get(id).set(8211, "{\"ssid\":\"HomeNet\",\"authtype\":2,\"channel\":11}");
        chooseAtticOfThreeNetworks(PlainCamera.get(id), WifiSettingActivity.class, screenIntent());
        JSONObject net = kept(8211);
        assertEquals("Attic", net.getString("ssid"));
        assertEquals("wifi-pass1", net.getString("wpa_psk"));
        assertEquals(6, net.getInt("channel"));
        assertEquals(4, net.getInt("authtype"));
    }

    @Test
    public void wifiScreenStaysWhenASecuredNetworkHasNoPassword() throws Exception {
        PlainCamera.get(id).seeNetwork("Attic", 4, 6, -55);
        WifiSettingActivity wifi = open(WifiSettingActivity.class);
        shadowOf((ListView) wifi.findViewById(R.id.lvWifi)).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConnect).performClick();
        settle();
        assertEquals(null, shadowOf(wifi).getNextStartedActivity());
    }

    @Test
    public void alarmScreenTurnsMotionAlarmOnInCamera() throws Exception {
        PlainCamera.get(id).set(8216, "{\"motion_armed\":0,\"motion_sensitivity\":7,\"record\":1}");
        AlarmSettingActivity alarm = open(AlarmSettingActivity.class);
        assertTrue(((SwitchView) alarm.findViewById(R.id.svVideo)).isOpened());
        alarm.findViewById(R.id.svMove).performClick();
        save(alarm);
        JSONObject kept = kept(8216);
        assertEquals(1, kept.getInt("motion_armed"));
        assertEquals(7, kept.getInt("motion_sensitivity"));
        assertEquals(1, kept.getInt("record"));
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void alarmScheduleScreenWritesMotionAndWeekdayToCamera() throws Exception {
        PlainCamera.get(id).set(24632, "{\"alarm_motion_enable\":0,\"alarm_motion_level\":3,\"alarm_timer_week1\":86400}");
        DNAlarmSettingActivity schedule = open(DNAlarmSettingActivity.class);
        assertTrue(((SwitchView) schedule.findViewById(R.id.svalarm_week1)).isOpened());
        schedule.findViewById(R.id.svalarm_motion).performClick();
        schedule.findViewById(R.id.svalarm_week3).performClick();
        save(schedule);
        JSONObject kept = kept(24632);
        assertEquals(1, kept.getInt("alarm_motion_enable"));
        assertEquals(3, kept.getInt("alarm_motion_level"));
        assertTrue(kept.getInt("alarm_timer_week1") > 0);
        assertTrue(kept.getInt("alarm_timer_week3") > 0);
        assertEquals(0, kept.getInt("alarm_timer_week4"));
    }

    @Test
    public void basicScreenShowsAndSetsMicVolumeThroughCameraControl() throws Exception {
        PlainCamera.get(id).set("{\"involume\":12}");
        DevSettingActivity basic = open(DevSettingActivity.class);
        SeekBar mic = basic.findViewById(R.id.seekBar1);
        assertEquals(12, mic.getProgress());
        mic.setProgress(27);
        shadowOf(mic).getOnSeekBarChangeListener().onStopTrackingTouch(mic);
        settle();
        assertEquals(27, new JSONObject(PlainCamera.get(id).status()).getInt("involume"));
    }

    @Test
    public void deviceInfoShowsCameraStatusAndSetsSpeakerVolume() throws Exception {
        DeviceHolder.loginState = 1;
        PlainCamera.get(id).set("{\"sys_ver\":\"2.4.1\"}");
        DeviceInfoActivity info = open(DeviceInfoActivity.class);
        assertEquals("2.4.1", ((TextView) info.findViewById(R.id.tvVersions)).getText().toString());
        assertEquals(id, ((TextView) info.findViewById(R.id.tvEquId)).getText().toString());
        SeekBar speaker = info.findViewById(R.id.seekBar2);
        speaker.setProgress(20);
        shadowOf(speaker).getOnSeekBarChangeListener().onStopTrackingTouch(speaker);
        settle();
        assertEquals(20, new JSONObject(PlainCamera.get(id).status()).getInt("outvolume"));
    }

    @Test
    public void doorbellAlarmScreenTurnsPirRecordingOnAndKeepsLeaveMessage() throws Exception {
        device.setDeviceType(22);
        PlainCamera.get(id).set(10057, "{\"pir_enable\":0,\"messagerecord\":1,\"messagerecord_times\":2}");
        DoorBellAlarmSettingActivity bell = open(DoorBellAlarmSettingActivity.class);
        bell.findViewById(R.id.svPir).performClick();
        bell.findViewById(R.id.svVideo).performClick();
        save(bell);
        JSONObject kept = kept(10057);
        assertEquals(1, kept.getInt("pir_enable"));
        assertEquals(1, kept.getInt("pir_alarm_record"));
        assertEquals(1, kept.getInt("messagerecord"));
        assertEquals(2, kept.getInt("messagerecord_times"));
    }

    @Test
    public void leaveMessageScreenTurnsRecordingOnAndKeepsPir() throws Exception {
        device.setDeviceType(22);
        PlainCamera.get(id).set(10057, "{\"pir_enable\":1,\"pir_alarm_count\":3,\"messagerecord\":0}");
        LeaveMsgSettingActivity leave = open(LeaveMsgSettingActivity.class);
        assertFalse(((SwitchView) leave.findViewById(R.id.svLeaveMsg)).isOpened());
        leave.findViewById(R.id.svLeaveMsg).performClick();
        save(leave);
        JSONObject kept = kept(10057);
        assertEquals(1, kept.getInt("messagerecord"));
        assertEquals(1, kept.getInt("pir_enable"));
        assertEquals(3, kept.getInt("pir_alarm_count"));
    }
}
