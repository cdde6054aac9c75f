package com.veldavio.microshare.module.mj100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.db.DBHelper;
import com.veldavio.microshare.db.DeviceDb;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.MainActivity;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.device.StoragePaths;
import stub.camera.PlainCamera;

/** The MJ100 screens, reached from the device list as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class Mj100Test {

    private static int serial;
    private String id;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        id = "MJ" + System.nanoTime() % 1000000 + "-" + serial++;
        // the Application starts the P2P library on its own thread
        waitFor(() -> object.p2pipcam.nativecaller.NativeCaller.TransferMessage("probe", "{}", 0) == 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void addAndEditDeviceShowsInList() throws Exception {
        EditDeviceAct add = Robolectric.buildActivity(EditDeviceAct.class, AppTestSupport.addDeviceWay(5)).setup().get();
        add.saveButton.performClick();   // no name: stays open
        assertFalse(add.isFinishing());
        add.nameEdit.setText("Garden");
        add.idEdit.setText(" " + id + " ");
        add.pwdEdit.setText("pw1");
        add.saveButton.performClick();
        assertTrue(add.isFinishing());
        assertTrue(DeviceDb.getInstance().isExistDevice(id));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = lastRow(main);
        assertEquals("T11(" + id + ")", ((TextView) row.findViewById(R.id.tvEquName)).getText().toString());

        row.findViewById(R.id.llEdit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        EditDeviceAct edit = Robolectric.buildActivity(EditDeviceAct.class, next).setup().get();
        assertEquals("Garden", edit.nameEdit.getText().toString());
        assertEquals("pw1", edit.pwdEdit.getText().toString());
        edit.pwdEdit.setText("pw2");
        edit.idEdit.setText(id + "X");
        edit.saveButton.performClick();
        assertEquals("pw2", storedPassword(id + "X"));
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("T11(" + id + "X)", ((TextView) lastRow(back).findViewById(R.id.tvEquName)).getText().toString());

        // the same ID again is not added twice
        EditDeviceAct again = Robolectric.buildActivity(EditDeviceAct.class).setup().get();
        again.nameEdit.setText("Other");
        again.idEdit.setText(id + "X");
        again.saveButton.performClick();
        assertEquals(1, DeviceHolder.deviceItems.size());
        assertEquals(main.getString(R.string.device_include), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveViewShowsFramesListensTalksTakesPhotoAndRecords() throws Exception {
        CameraAct camera = Robolectric.buildActivity(CameraAct.class, fromList(R.id.ivEqu)).setup().get();
        ImageView video = camera.findViewById(R.id.videoView);
        waitFor(() -> video.getDrawable() != null);

        TextView listen = camera.findViewById(R.id.tvPlayViewLR);
        listen.performClick();
        assertEquals(camera.getResources().getColor(R.color.color_n_play_buttom_press), listen.getCurrentTextColor());
        TextView talk = camera.findViewById(R.id.tvPlayViewUD);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(camera.getResources().getColor(R.color.color_n_play_buttom_press), talk.getCurrentTextColor());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        int photos = count(StoragePaths.IMAGE_PATH, ".jpg");
        camera.findViewById(R.id.tvPic).performClick();
        // the toast is posted once the picture is written
        waitFor(() -> camera.getString(R.string.take_picture_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(photos + 1, count(StoragePaths.IMAGE_PATH, ".jpg"));

        int videos = count(StoragePaths.VIDEO_PATH, ".avi");
        int covers = count(StoragePaths.VIDEO_PATH, ".jpg");   // earlier recordings' covers stay
        camera.findViewById(R.id.tvVideo).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tvChronometer).getVisibility());
        waitFor(() -> count(StoragePaths.VIDEO_PATH, ".jpg") > covers);   // the cover, after 1.5 s
        camera.findViewById(R.id.tvVideo).performClick();
        assertEquals(videos + 1, count(StoragePaths.VIDEO_PATH, ".avi"));
        File avi = newest(StoragePaths.VIDEO_PATH, ".avi");
        assertTrue(avi.length() > 1000);
    }

    @Test
    public void liveViewHandsI420FramesToTheRenderer() throws Exception {
        CameraAct camera = Robolectric.buildActivity(CameraAct.class, fromList(R.id.ivEqu)).setup().get();
        ImageView video = camera.findViewById(R.id.videoView);
        waitFor(() -> video.getDrawable() != null);
        // delivered the way the stand-in camera does, as a type 1 (I420) frame of 8 x 4
        Method videoData = MicroShareApplication.class.getDeclaredMethod("VideoData", String.class, byte[].class, int.class,
                int.class, int.class, int.class, int.class, int.class);
        videoData.setAccessible(true);
        videoData.invoke(MicroShareApplication.getApplication(), id, new byte[48], 1, 48, 8, 4, 0, 0);
        assertNotNull(camera.renderer.getFrame());
        assertEquals(8, camera.renderer.getFrameWidth());
        assertNotNull(video.getDrawable());
    }

    @Test
    public void hdStreamKeptAfterComingBack() throws Exception {
        org.robolectric.android.controller.ActivityController<CameraAct> controller =
                Robolectric.buildActivity(CameraAct.class, fromList(R.id.ivEqu)).setup();
        CameraAct camera = controller.get();
        ImageView video = camera.findViewById(R.id.videoView);
        camera.findViewById(R.id.btn_hl).performClick();
        assertEquals(camera.getString(R.string.n_play_h), ((TextView) camera.findViewById(R.id.btn_hl)).getText().toString());
        waitFor(() -> frameWidth(video) == 640);
        controller.pause().stop().restart().start().resume();
        video.setImageDrawable(null);
        waitFor(() -> frameWidth(video) > 0);
        assertEquals(640, frameWidth(video));
    }

    private static int frameWidth(ImageView video) {
        return video.getDrawable() == null ? 0 : video.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void basicSettingsReadAndChangeMirrorFlipLampAndInfrared() throws Exception {
        PlainCamera.get(id).set("{\"rotmir\":3,\"lamp\":0,\"icut\":1}");
        DeviceSettingsAct menu = Robolectric.buildActivity(DeviceSettingsAct.class, fromList(R.id.rlSetting)).setup().get();
        menu.findViewById(R.id.tvBasic).performClick();
        BasicSettingAct basic = Robolectric.buildActivity(BasicSettingAct.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        waitFor(() -> basic.mirrorSwitch.isOpened());
        assertTrue(basic.flipSwitch.isOpened());
        assertFalse(basic.indicatorLightSwitch.isOpened());
        assertEquals(basic.getString(R.string.Infrared_lamp_mode1), basic.infraredLampText.getText().toString());

        basic.mirrorSwitch.performClick();
        basic.indicatorLightSwitch.performClick();
        basic.infraredLampText.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.lvRecordModel);
        layout(list);
        list.getChildAt(2).performClick();
        assertEquals(basic.getString(R.string.Infrared_lamp_mode2), basic.infraredLampText.getText().toString());
        waitFor(() -> PlainCamera.get(id).params().contains("\"icut\":2"));
        assertEquals(2, cameraInt("rotmir"));
        assertEquals(1, cameraInt("lamp"));
    }

    @Test
    public void wifiListAndSet() throws Exception {
        PlainCamera.get(id).seeNetwork("HomeNet", 4, 6, -55);
        PlainCamera.get(id).seeNetwork("Cafe", 0, 1, -90);
        RuntimeEnvironment.getApplication().getSharedPreferences("shisharekey", 0).edit()
                .putString("wifipwdkey" + "Cafe", "latte").commit();
        WifiSettingAct wifi = Robolectric.buildActivity(WifiSettingAct.class, fromList(R.id.llAPConfig)).setup().get();
        waitFor(() -> wifi.adapter.getCount() == 2);
        assertEquals("HomeNet", wifi.ssidView.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the scan's loading view

        ListView list = wifi.wifiList;
        layout(list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Cafe", wifi.ssidView.getText().toString());
        assertEquals("latte", wifi.ssidPwdView.getText().toString());
        wifi.findViewById(R.id.tvNext).performClick();
        waitFor(wifi::isFinishing);
        JSONObject camera = new JSONObject(PlainCamera.get(id).params());
        assertEquals("Cafe", camera.getString("ssid"));
        assertEquals("latte", camera.getString("wifipwd"));
        assertEquals(0, camera.getInt("encryption"));
        assertEquals(wifi.getString(R.string.wifi_set_success), ShadowToast.getTextOfLatestToast());

        // opened again: Next on the network the camera is on, without picking it in the list
        WifiSettingAct again = Robolectric.buildActivity(WifiSettingAct.class,
                new Intent().putExtra("device", wifi.device)).setup().get();
        waitFor(() -> "Cafe".equals(again.ssidView.getText().toString()) && again.adapter.getCount() == 2);
        again.ssidPwdView.setText("secret");
        again.findViewById(R.id.tvNext).performClick();
        waitFor(again::isFinishing);
        camera = new JSONObject(PlainCamera.get(id).params());
        assertEquals("secret", camera.getString("wifipwd"));
        assertEquals(0, camera.getInt("encryption"));
    }

    @Test
    public void settingsMenuOpensEachScreen() throws Exception {
        DeviceSettingsAct menu = Robolectric.buildActivity(DeviceSettingsAct.class, fromList(R.id.rlSetting)).setup().get();
        int[] items = {R.id.tvBasic, R.id.tvWifi, R.id.tvSdcard, R.id.tvZone, R.id.tvInfo};
        Class<?>[] screens = {BasicSettingAct.class, WifiSettingAct.class, SdcardSettingAct.class,
                TimerZoneAct.class, DeviceInfoAct.class};
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().get();
            screen.findViewById(R.id.lyBack).performClick();
            assertTrue(screen.isFinishing());
        }
        menu.findViewById(R.id.tvFirmware).performClick();
        assertEquals(menu.getString(R.string.setting_update_no_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordSearchPicksDate() throws Exception {
        CameraAct camera = Robolectric.buildActivity(CameraAct.class, fromList(R.id.ivEqu)).setup().get();
        camera.findViewById(R.id.tvPlaySD).performClick();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(15, next.getIntExtra("product_type", 0));
        RecordFileSearchAct search = Robolectric.buildActivity(RecordFileSearchAct.class, next).setup().get();
        search.findViewById(R.id.llStartTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new java.util.ArrayList<>();
        TextView[] ok = new TextView[1];
        collect(picker.getWindow().getDecorView(), wheels, ok, search.getString(android.R.string.ok));
        wheels.get(0).setValue(2024);
        wheels.get(1).setValue(2);
        wheels.get(2).setValue(29);
        ok[0].performClick();
        // the picked day (local midnight-ish) shifted by the device's 8 h offset, shown as a UTC date
        assertEquals("2024-02-29", search.startTimeView.getText().toString().substring(0, 10));
        assertEquals(24 * 3600 * 1000L, search.endTime.getMillis() - search.startTime.getMillis());
    }

    // ---- helpers

    /** Puts an MJ100 device in the list, opens the device tab and taps the row's view. */
    private Intent fromList(int viewId) {
        TDevice device = new TDevice();
        device.setDeviceID(id);
        device.setDeviceName("Cam");
        device.setUserName("admin");
        device.setPassWord("pw");
        device.setDeviceType(15);
        DeviceHolder.deviceItems.add(new DeviceItem(null, null, device, 15));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lastRow(main).findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static View lastRow(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rvDevice);
        layout(rv);
        return rv.getChildAt(rv.getChildCount() - 1);   // the MJ100 rows come after the cloud rows
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private int cameraInt(String key) throws Exception {
        return new JSONObject(PlainCamera.get(id).params()).optInt(key, -1);
    }

    private static String storedPassword(String id) {
        try (Cursor c = DBHelper.get().getReadableDatabase().query(DBHelper.TABLE_DEVICE,
                new String[] {"passWord"}, "deviceID = ?", new String[] {id}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void collect(View v, List<NumberPicker> wheels, TextView[] ok, String okText) {
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
            return;
        }
        if (v instanceof TextView && okText.contentEquals(((TextView) v).getText())) {
            ok[0] = (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, ok, okText);
            }
        }
    }

    private static int count(String dir, String suffix) {
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(suffix));
        return files == null ? 0 : files.length;
    }

    private static File newest(String dir, String suffix) {
        File best = null;
        for (File f : new File(dir).listFiles((d, name) -> name.endsWith(suffix))) {
            if (best == null || f.lastModified() >= best.lastModified()) {
                best = f;
            }
        }
        return best;
    }

    /** Runs the main looper while the stand-in camera's threads work, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
