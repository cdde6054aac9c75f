package com.veldavio.microshare.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velravik.sdk.forcelogout.ForceLogoutUtil;
import com.velravik.video.broadcast.ForceLogoutBroadcastReceiver;
import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.common.previewpicture.PreviewPictureActivity;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.view.add.HelpActivity;
import com.veldavio.microshare.module.device.view.add.TxtActivity;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.veldavio.microshare.module.me.view.FileFragment;
import com.veldavio.microshare.module.me.view.MenuHelepActivity;
import com.veldavio.microshare.module.me.view.MyFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import app.camera.config.DeviceHolder;
import lib.common.core.preview.bean.PictureItem;
import app.device.AppConfig;
import app.device.StoragePaths;
import lib.common.core.util.FileUtil2;

/** The "Me" tab of the main screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private MainActivity main;
    private View me;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void openMeTab() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        DeviceHolder.loginState = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("loguserpwd", Context.MODE_PRIVATE).edit()
                .putString("loginuser", "me@example.com").putString("loginpwd", "pass1234").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvTabMe).performClick();
        AppTestSupport.idle(500);
        me = main.meFragment.getView();
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    private static File write(String dir, String name, int size) throws Exception {
        new File(dir).mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private void click(int id) {
        me.findViewById(id).performClick();
        AppTestSupport.idle(100);
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cached = write(MicroShareApplication.getApplication().getAppCacheDir(), "thumb.jpg", 40000);
        openMeTab();
        TextView size = me.findViewById(R.id.tvCache);
        AccountFlowTest.waitFor(() -> size.getText().length() > 0 && !"0KB".contentEquals(size.getText()));
        click(R.id.llClearCache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(100);
        assertEquals("0KB", size.getText().toString());
        assertEquals(main.getString(R.string.clear_cache_end), ShadowToast.getTextOfLatestToast());
        AccountFlowTest.waitFor(() -> !cached.exists());
        // A second tap finds nothing to clear.
        click(R.id.llClearCache);
        assertEquals(main.getString(R.string.with_no_cache), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushSwitchTurnsPushOffAndOn() {
        View push = me.findViewById(R.id.svPush);
        boolean was = AppConfig.getInstance().isPushEnabled();
        push.performClick();
        assertEquals(!was, AppConfig.getInstance().isPushEnabled());
        assertEquals(!was, DeviceHolder.pushEnabled);
        push.performClick();
        assertEquals(was, AppConfig.getInstance().isPushEnabled());
        assertEquals(was, DeviceHolder.pushEnabled);
    }

    @Test
    public void versionCheckOffersANewerPublishedVersion() throws Exception {
        click(R.id.llCheckVersion);
        AccountFlowTest.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        stub.cloud.CloudPlatformStub.publishAppVersion(main.getPackageName(), 2, "1.1", "http://127.0.0.1/app-1.1.apk", "", false);
        click(R.id.llCheckVersion);
        Intent[] store = new Intent[1];
        AccountFlowTest.waitFor(() -> (store[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, store[0].getAction());
    }

    @Test
    public void termsPrivacyAndHelpPagesOpen() {
        String[] pages = {"readme1_en.html", "readme2_en.html"};
        int[] rows = {R.id.llReadme1, R.id.llReadme2};
        for (int i = 0; i < 2; i++) {
            click(rows[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MenuHelepActivity.class.getName(), next.getComponent().getClassName());
            MenuHelepActivity page = Robolectric.buildActivity(MenuHelepActivity.class, next).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
            assertTrue(url, url.trim().equals("file:///android_asset/" + pages[i]));
        }

        click(R.id.llHelp);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity topics = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        topics.findViewById(R.id.rl_3).performClick();
        Intent topic = shadowOf(topics).getNextStartedActivity();
        TxtActivity txt = Robolectric.buildActivity(TxtActivity.class, topic).setup().get();
        assertEquals(txt.getString(R.string.help_txt_3),
                ((TextView) txt.findViewById(R.id.tv_show)).getText().toString());
    }

    @Test
    public void logoutReturnsToLogin() {
        click(R.id.tvLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvDelete).performClick();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextScreen(main));
        assertFalse(DeviceHolder.loggedIn);
        android.content.SharedPreferences prefs = main.getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("loginpwd", "x"));
        assertEquals("me@example.com", prefs.getString("loginuser", ""));
    }

    @Test
    public void forcedLogoutReturnsToLogin() {
        ForceLogoutUtil.sentForceLogoutBroadcast();
        AppTestSupport.idle(200);
        AlertDialog kicked = ForceLogoutBroadcastReceiver.mKickOutDialog;
        assertTrue(kicked.isShowing());
        kicked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(100);
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextScreen(main));
        assertTrue(DeviceHolder.deviceItems.isEmpty());
    }

    @Test
    public void myFilesListsPreviewsAndDeletesPhotosAndVideos() throws Exception {
        for (String dir : new String[] {StoragePaths.IMAGE_PATH, StoragePaths.VIDEO_PATH}) {
            File[] left = new File(dir).listFiles();
            for (int i = 0; left != null && i < left.length; i++) {
                left[i].delete();
            }
        }
        File oldPic = write(StoragePaths.IMAGE_PATH, "1500000000000.jpg", 100);
        File newPic = write(StoragePaths.IMAGE_PATH, "1600000000000.jpg", 100);
        write(StoragePaths.IMAGE_PATH, "notes.jpg", 100);
        File video = write(StoragePaths.VIDEO_PATH, "1550000000000.mp4", 100);

        click(R.id.llMyFile);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFileActivity.class.getName(), next.getComponent().getClassName());
        MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class, next).setup().get();
        AppTestSupport.idle(1000);
        FileFragment videos = (FileFragment) files.fragments.get(0);
        assertEquals(1, videos.adapter.getData().size());
        assertEquals(video.getAbsolutePath(), videos.adapter.getData().get(0).getPath());

        files.viewPager.setCurrentItem(1);
        FileFragment images = (FileFragment) files.fragments.get(1);
        images.setUserVisibleHint(true);
        AppTestSupport.idle(1000);
        // Newest first; the file whose name is no time is left out.
        assertEquals(2, images.adapter.getData().size());
        assertEquals(newPic.getAbsolutePath(), images.adapter.getData().get(0).getPath());

        // A tap on a photo previews it among the others.
        RecycleViewHolder row = images.adapter.onCreateViewHolder(images.fileList, 0);
        images.adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ivIcon).performClick();
        Intent preview = shadowOf(files).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra(PreviewPictureActivity.EXTRA_CURRENT_ITEM, -1));
        assertEquals(2, ((ArrayList<?>) preview.getSerializableExtra(PreviewPictureActivity.EXTRA_DATA_LIST)).size());
        // The preview opens at the tapped photo and moves on to the next one.
        PreviewPictureActivity viewer = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        AppTestSupport.idle(500);
        TextView page = viewer.findViewById(R.id.tvImageWhich);
        assertEquals("1/2", page.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", page.getText().toString());

        // Edit, select all, delete.
        images.toggleEditMode();
        images.getView().findViewById(R.id.tvSelectAll).performClick();
        images.getView().findViewById(R.id.tvDelete).performClick();
        images.deleteDialog.findViewById(R.id.tvDelete).performClick();
        AccountFlowTest.waitFor(() -> !oldPic.exists() && !newPic.exists());
        AccountFlowTest.waitFor(() -> images.adapter.getData().isEmpty());
        assertTrue(video.exists());
    }

    @Test
    public void previewFitsAWidePhotoToTheScreenAndALongPressSavesIt() throws Exception {
        new File(StoragePaths.IMAGE_PATH).mkdirs();
        File wide = new File(StoragePaths.IMAGE_PATH, "1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PictureItem> pictures = new ArrayList<>();
        pictures.add(new PictureItem(wide.getAbsolutePath(), true, 0, 0, 50, 50));
        Intent open = new Intent(main, PreviewPictureActivity.class)
                .putExtra(PreviewPictureActivity.EXTRA_DATA_LIST, pictures).putExtra("isLocPic", true);
        PreviewPictureActivity viewer = Robolectric.buildActivity(PreviewPictureActivity.class, open).setup().get();
        File saved = new File(FileUtil2.getSaveDirectory(viewer));
        int before = saved.list().length;
        viewer.findViewById(R.id.pv).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        AccountFlowTest.waitFor(() -> !loading.isShowing());
        assertEquals(before + 1, saved.list().length);
        viewer.onBackPressed();
        int[] fit = new int[2];
        for (int i = 0; i < 2; i++) {
            Field f = PreviewPictureActivity.class.getDeclaredField(i == 0 ? "scaledWidth" : "scaledHeight");
            f.setAccessible(true);
            fit[i] = f.getInt(viewer);
        }
        int screenWidth = viewer.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, fit[0]);
        assertEquals(screenWidth / 2, fit[1]);
        assertTrue(fit[1] <= viewer.getResources().getDisplayMetrics().heightPixels);
    }
}
