package com.veldavio.microshare.module.device.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.view.live.RecordFileSearchActivity;
import com.velravik.video.device.RecordActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import media.player.core.listener.MediaState;

@RunWith(RobolectricTestRunner.class)
public class SdRecordSearchTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void cloudCameraSdSearchListsFilesAndOpensPlayback() throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.cloudCamera("SDCAM1");
        // as the live screen's "SD" button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordFileSearchActivity.class)
                .putExtra("deviceUTCOffset", 0);
        ActivityController<RecordFileSearchActivity> searching = Robolectric.buildActivity(RecordFileSearchActivity.class, intent).setup();
        RecordFileSearchActivity search = searching.get();
        search.findViewById(R.id.tvSearch).performClick();

        // the camera stand-in keeps a file one and two hours before now: those of today are listed
        long dayStart = ((DateTime) ReflectionHelpers.getField(search, "dayStart")).getMillis();
        int expected = 0;
        for (int h = 1; h <= 2; h++) {
            if (System.currentTimeMillis() / 1000 - h * 3600L >= dayStart / 1000) expected++;
        }
        RecyclerView list = ReflectionHelpers.getField(search, "recordList");
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < expected; i++) CloudLiveTest.waitFor(200);
        CloudLiveTest.waitFor(200);
        assertEquals(expected, list.getAdapter().getItemCount());
        if (expected > 0) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getChildAt(0).performClick();
            Intent play = org.robolectric.Shadows.shadowOf(search).getNextStartedActivity();
            assertEquals(RecordActivity.class.getName(), play.getComponent().getClassName());
            ActivityController<RecordActivity> playing = Robolectric.buildActivity(RecordActivity.class, play).setup();
            for (int i = 0; i < 100 && ReflectionHelpers.getField(playing.get(), "videoState") != MediaState.RUNNING; i++) {
                CloudLiveTest.waitFor(200);
            }
            assertEquals(MediaState.RUNNING, ReflectionHelpers.getField(playing.get(), "videoState"));
            playing.pause().stop().destroy();
        }
        searching.pause().stop().destroy();
    }
}
