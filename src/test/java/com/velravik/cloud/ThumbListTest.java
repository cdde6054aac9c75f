package com.velravik.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.util.FileUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.camera.config.DeviceHolder;

/** The device list makes a camera's cover from its first frame, shows it, and reuses it while fresh. */
@RunWith(RobolectricTestRunner.class)
public class ThumbListTest {

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        AppTestSupport.uninstallSdk();
    }

    private static Drawable rowPicture(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvDevice);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.getChildCount() == 0 ? null
                : ((ImageView) list.getChildAt(0).findViewById(R.id.ivEqu)).getDrawable();
    }

    private static boolean shows(MainActivity activity, File cover) {
        Drawable shown = rowPicture(activity);
        if (!(shown instanceof BitmapDrawable) || cover.length() == 0) {
            return false;
        }
        Bitmap saved = BitmapFactory.decodeFile(cover.getPath());
        return saved != null && ((BitmapDrawable) shown).getBitmap().sameAs(saved);
    }

    /** Leaves the device tab and opens it again. */
    private void reopenList() {
        main.get().findViewById(R.id.tvTabMe).performClick();
        main.get().findViewById(R.id.tvTabDevice).performClick();
    }

    @Test
    public void deviceListMakesShowsAndReusesCameraCover() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        CloudTestSupport.login();
        String id = "THB" + System.nanoTime();
        CloudTestSupport.addCamera(id);
        File cover = new File(FileUtil.getDeviceThumbAbsolutePath(UserCache.getCache().getUser().getAccountName(), id, 1));

        main = Robolectric.buildActivity(MainActivity.class).setup();
        CloudTestSupport.waitFor(() -> shows(main.get(), cover));
        assertTrue("the row does not show the camera's cover", shows(main.get(), cover));

        // A cover younger than ten minutes is kept: no stream is opened for it.
        long fresh = System.currentTimeMillis() - 5 * 60 * 1000;
        assertTrue(cover.setLastModified(fresh));
        reopenList();
        for (int i = 0; i < 40; i++) {
            AppTestSupport.idle(50);
            Thread.sleep(50);
        }
        assertEquals(fresh, cover.lastModified());
        assertTrue(shows(main.get(), cover));

        // An older one is made again from the camera.
        long stale = System.currentTimeMillis() - 11 * 60 * 1000;
        assertTrue(cover.setLastModified(stale));
        reopenList();
        CloudTestSupport.waitFor(() -> cover.lastModified() != stale);
        assertNotEquals(stale, cover.lastModified());
    }
}
