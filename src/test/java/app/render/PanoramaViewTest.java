package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.eapil.lib.EapilRenderSDK;
import com.veldavio.microshare.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.panorama.PanoramaView;
import app.panorama.RenderType;
import app.playback.PlaybackState;

/** A 360-degree video from a local file in the panorama view; its view settings go to its render session. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.eapil.lib", shadows = PanoramaViewTest.SessionRecorder.class)
public class PanoramaViewTest {

    /** Records what the render SDK stand-in is handed, by session. */
    @Implements(EapilRenderSDK.class)
    public static class SessionRecorder {
        static final Map<String, String> received = new ConcurrentHashMap<>();

        @Implementation
        protected void a(float x, float y, float z, int sessionId) {
            received.put(sessionId + " rotation", x + "," + y + "," + z);
        }

        @Implementation
        protected void b(int sessionId, float scale) {
            received.put(sessionId + " scale", String.valueOf(scale));
        }

        @Implementation
        protected void e(int sessionId, int index) {
            received.put(sessionId + " mode", String.valueOf(index));
        }
    }

    private PanoramaView view;

    @After
    public void tearDown() {
        if (view != null) view.release();
        AppTestSupport.uninstallSdk();
    }

    private static File video(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void localFileLoopsOnTheGlTextureAndTheViewSettingsReachItsSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = video("pano.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 100));
        view = new PanoramaView(context, "screen", path, new GLSurfaceView(context));
        view.renderer.onSurfaceCreated(null, null); // the GL thread: the player gets its texture
        view.renderer.onSurfaceChanged(null, 640, 480);
        assertNotNull(view.mediaPlayer.surfaceTexture);
        AppTestSupport.idle(200);
        assertTrue(view.isPlaying());
        view.renderer.onDrawFrame(null);
        AppTestSupport.idle(4000); // past the end of the file: it starts over
        assertTrue(view.isPlaying());
        view.pause();
        assertEquals(PlaybackState.PAUSED, view.controller.getState());
        view.resume();
        assertTrue(view.isPlaying());

        view.setRenderMode(RenderType.RENDERSMALLPLANET.getType());
        view.setRotation(30f, -45f, 0f);
        view.setZoom(0f, 0f, 1.5f);
        int session = view.renderer.session.sessionId;
        for (int t = 0; t < 2000 && SessionRecorder.received.get(session + " scale") == null; t += 20) Thread.sleep(20);
        assertEquals("1", SessionRecorder.received.get(session + " mode"));
        assertEquals("30.0,-45.0,0.0", SessionRecorder.received.get(session + " rotation"));
        assertEquals("1.5", SessionRecorder.received.get(session + " scale"));
    }

    @Test
    public void localUriStopsAtItsEndAndIsReplayedByTheTimer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.fromFile(video("pano2.mp4"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(1000, 100));
        view = new PanoramaView(context, "screen", uri, new GLSurfaceView(context));
        AppTestSupport.idle(200);
        assertTrue(view.isPlaying());
        AppTestSupport.idle(1000);
        assertEquals(PlaybackState.COMPLETE, view.controller.getState());
        Thread.sleep(3500); // the replay check runs every 3 s
        AppTestSupport.idle(200);
        assertTrue(view.isPlaying());
        AppTestSupport.idle(1200);
        assertEquals(PlaybackState.COMPLETE, view.controller.getState());
        view.release(); // a replay check already running as the view is released loads nothing
        PanoramaView.runPendingUpdate(view);
        view = null;
    }
}
