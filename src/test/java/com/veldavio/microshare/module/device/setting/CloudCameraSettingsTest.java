package com.veldavio.microshare.module.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.view.setting.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import stub.camera.PlainCamera;
import stub.camera.ShadowDeviceManager;

/** The settings of a cloud (Velravik) camera, which go to it as CGI extend data. */
@RunWith(RobolectricTestRunner.class)
public class CloudCameraSettingsTest {

    private static int serial;
    private String id;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void camera() {
        id = "DNSET" + (serial++);
        Device device = new Device();
        device.setDeviceId(id);
        device.setAlias("Gate");
        device.setAccessAuth("admin", "a123");
        DeviceHolder.deviceItems.clear();
        DeviceHolder.deviceItems.add(new DeviceItem(device, null, 1));
        DeviceHolder.currentIndex = 0;
        DeviceHolder.sdkType = 1;
    }

    @After
    public void tearDown() {
        DeviceHolder.sdkType = 0;
        AppTestSupport.uninstallSdk();
    }

    private JSONObject kept() throws Exception {
        return new JSONObject(ShadowDeviceManager.params(id));
    }

    /** Picks row index in the options picker on screen and confirms it. */
    private static void pick(int index) {
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(index);
        ViewGroup header = (ViewGroup) root.getChildAt(0);
        header.getChildAt(header.getChildCount() - 1).performClick();
    }

    @Test
    public void hubShowsCloudRowsAndOpensTheirScreens() {
        DeviceSettingsActivity hub = Robolectric.buildActivity(DeviceSettingsActivity.class).setup().get();
        int[] rows = {R.id.tvBasic, R.id.tvAlarmRecord, R.id.tvDoorbellAlarm, R.id.tvLeaveMsg, R.id.tvWifi,
                R.id.tvInfo, R.id.tvMode, R.id.tvResetReboot};
        Class<?>[] screens = {DevSettingActivity.class, DNAlarmSettingActivity.class, DoorBellAlarmSettingActivity.class,
                LeaveMsgSettingActivity.class, WifiSettingActivity.class, DeviceInfoActivity.class,
                ModeSettingActivity.class, ResetRebootSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), AppTestSupport.nextScreen(hub));
        }
        for (int row : new int[] {R.id.tvAlarm, R.id.tvEmail, R.id.tvFtp, R.id.tvUser, R.id.tvVoice, R.id.tvTag, R.id.tvRecharge}) {
            assertEquals(View.GONE, hub.findViewById(row).getVisibility());
        }

        // Once the basic settings stored the camera's SIM card id, the hub offers the recharge page.
        CommonUtil.saveSharedValue(hub, "commonICCI" + id, "89860412345678901234", -1);
        DeviceSettingsActivity again = Robolectric.buildActivity(DeviceSettingsActivity.class).setup().get();
        again.findViewById(R.id.tvRecharge).performClick();
        Intent recharge = shadowOf(again).getNextStartedActivity();
        assertEquals(RedeemVoucherActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("89860412345678901234", recharge.getStringExtra("ccid"));
        assertEquals("Gate", recharge.getStringExtra("name"));
    }

    @Test
    public void modeScreenWritesSolarLedModeAndReadsItBack() throws Exception {
        ModeSettingActivity mode = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        LocalCameraSettingsTest.settle();
        mode.findViewById(R.id.llVoice).performClick();
        pick(2);
        mode.findViewById(R.id.tvOperator).performClick();
        LocalCameraSettingsTest.settle();
        assertEquals(3, kept().getInt("solar_led_mode"));
        assertTrue(mode.isFinishing());

        ModeSettingActivity again = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        LocalCameraSettingsTest.settle();
        assertEquals(again.getString(R.string.mode3), ((TextView) again.findViewById(R.id.tvVoice)).getText().toString());
    }

    @Test
    public void pirCameraOfProductMode6ShowsItsPirStateOnTheAlarmScreen() throws Exception {
        CommonUtil.saveProductTypeAndMode(RuntimeEnvironment.getApplication(), id, 8, 6);
        DNAlarmSettingActivity alarm = Robolectric.buildActivity(DNAlarmSettingActivity.class).setup().get();
        LocalCameraSettingsTest.settle();
        alarm.findViewById(R.id.svalarm_pir).performClick();
        alarm.findViewById(R.id.tvOperator).performClick();
        LocalCameraSettingsTest.settle();
        assertEquals(1, kept().getInt("alarm_pir_enable"));

        DNAlarmSettingActivity again = Robolectric.buildActivity(DNAlarmSettingActivity.class).setup().get();
        LocalCameraSettingsTest.settle();
        assertTrue(((SwitchView) again.findViewById(R.id.svalarm_pir)).isOpened());
    }

    @Test
    public void failedAlarmQueryStillHidesLoading() throws Exception {
        ShadowDeviceManager.failNext(id, ShadowDeviceManager.NO_DEVICE, 1);
        Robolectric.buildActivity(DNAlarmSettingActivity.class).setup();
        LocalCameraSettingsTest.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.idle(5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void basicScreenSetsSpeakerVolumeThroughCameraControlCgi() throws Exception {
        DevSettingActivity basic = Robolectric.buildActivity(DevSettingActivity.class).setup().get();
        LocalCameraSettingsTest.settle();
        SeekBar speaker = basic.findViewById(R.id.seekBar2);
        speaker.setProgress(9);
        shadowOf(speaker).getOnSeekBarChangeListener().onStopTrackingTouch(speaker);
        LocalCameraSettingsTest.settle();
        assertEquals(9, kept().getInt("outvolume"));

        DevSettingActivity again = Robolectric.buildActivity(DevSettingActivity.class).setup().get();
        LocalCameraSettingsTest.settle();
        assertEquals(9, ((SeekBar) again.findViewById(R.id.seekBar2)).getProgress());
    }

    @Test
    public void wifiScreenListsTheCamerasScanAndSetsTheChosenNetwork() throws Exception {
        LocalCameraSettingsTest.chooseAtticOfThreeNetworks(PlainCamera.get(id), WifiSettingActivity.class, new Intent());
        assertEquals("Attic", kept().getString("wifi_ssid"));
        assertEquals(6, kept().getInt("wifi_channel"));
        assertEquals(4, kept().getInt("wifi_authtype"));
    }

    @Test
    public void rebootAndFactoryResetAreSentAfterConfirmation() throws Exception {
        ResetRebootSettingActivity screen = Robolectric.buildActivity(ResetRebootSettingActivity.class).setup().get();
        screen.findViewById(R.id.tv_reboot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        LocalCameraSettingsTest.settle();
        assertEquals(null, ShadowDeviceManager.lastCgi(id));

        screen.findViewById(R.id.tv_reboot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRestart).performClick();
        LocalCameraSettingsTest.settle();
        assertTrue(ShadowDeviceManager.lastCgi(id).startsWith("reboot_first.cgi"));
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(screen));

        // A factory reset clears what the camera kept (the LED mode set before), then reboots it.
        ModeSettingActivity mode = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        mode.findViewById(R.id.llVoice).performClick();
        pick(1);
        mode.findViewById(R.id.tvOperator).performClick();
        LocalCameraSettingsTest.settle();
        assertEquals(2, kept().getInt("solar_led_mode"));
        ResetRebootSettingActivity reset = Robolectric.buildActivity(ResetRebootSettingActivity.class).setup().get();
        reset.findViewById(R.id.tv_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReset).performClick();
        Thread.sleep(1500);
        LocalCameraSettingsTest.settle();
        assertFalse(kept().has("solar_led_mode"));
        assertTrue(ShadowDeviceManager.lastCgi(id).startsWith("reboot_first.cgi"));
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextScreen(reset));
    }
}
