package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvotra.fisheye.install.DomeYuvInstaller;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.NDNCameraLiveActivity;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;

import app.camera.config.DeviceHolder;
import app.gl.matrix.MatrixTransform;
import app.liveaudio.ChannelInfo;
import app.render.fisheye.FisheyeRenderer;
import app.render.fisheye.FisheyeSceneRenderer;
import app.video.render.FisheyeVideoRenderer;
import scene.controller.SceneController;
import stub.camera.PlainCamera;
import stub.camera.ShadowDeviceManager;
import stub.cloud.CloudPlatformStub;
import video.player.view.VideoPlayerManager;
import video.player.view.ViewType;

/** A fisheye camera in the live view: its frames go to the fisheye GL view, whose scenes follow gestures. */
@RunWith(RobolectricTestRunner.class)
public class FisheyeLiveTest {

    private static final String RADIUS_540 = "{\"ipc\":{\"fisheye_radius\":540}}";

    private ActivityController<NDNCameraLiveActivity> live;
    private String cameraId;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        if (live != null) live.pause().stop().destroy();
        AppTestSupport.uninstallSdk();
    }

    /**
     * A fisheye camera (an IPC with the fisheye feature, 5) bound on the cloud with that product
     * config, opened from its row of the device list after sign-in; its first screen once video runs.
     */
    private VideoPlayerManager fisheyeLive(String productConfig) throws Exception {
        AppTestSupport.grantAll();
        AppTestSupport.signIn("fish");
        cameraId = "FISH" + System.nanoTime();
        AppTestSupport.await(Velravik.get().getDeviceInfoService().addDevice(1, cameraId, cameraId, "", SubscripType.NOT_SUBSCRIBE));
        assertTrue(CloudPlatformStub.describeDevice(cameraId, "0100", "5", productConfig));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int row = -1;
        for (int t = 0; t < 10000 && row < 0; t += 100) {
            AppTestSupport.idle(100);
            Thread.sleep(50);
            for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                Device device = DeviceHolder.deviceItems.get(i).getDnDevice();
                if (device != null && cameraId.equals(device.getDeviceId())) {
                    row = i;
                }
            }
        }
        RecyclerView list = main.findViewById(R.id.rvDevice);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        list.getChildAt(row).findViewById(R.id.ivEqu).performClick();
        live = Robolectric.buildActivity(NDNCameraLiveActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        VideoPlayerManager screen = (VideoPlayerManager) live.get().player.getScreenObject(0);
        for (int t = 0; t < 8000 && (screen.fisheyePlayer == null || !screen.fisheyePlayer.isFrameRendered()); t += 100) {
            AppTestSupport.idle(100);
            Thread.sleep(50);
        }
        return screen;
    }

    @Test
    public void fisheyeCameraFramesGoToTheFisheyeViews() throws Exception {
        ShadowDeviceManager.setBurstFrames(60); // the camera streams for 3.6 s
        VideoPlayerManager screen = fisheyeLive(RADIUS_540);
        assertEquals(ViewType.FISHEYE, screen.viewType); // the cut radius: dewarped by the scene renderer
        assertTrue("no frame reached the fisheye view", screen.fisheyePlayer.isFrameRendered());
        assertNull("texture renderers made for a fisheye camera", screen.channelPlayers);
        FisheyeVideoRenderer view = (FisheyeVideoRenderer) screen.glView.getRenderer();
        DomeYuvInstaller sink = ((FisheyeSceneRenderer) view.fisheyeRenderer).yuvInstaller;
        assertEquals(PlainCamera.WIDTH, sink.width);
        assertEquals(PlainCamera.HEIGHT, sink.height);
        for (byte y : sink.yData) { // the camera's I420 luma (its bars are 40 + 25 k), not RGBA bytes
            assertEquals("luma " + (y & 0xFF), 0, ((y & 0xFF) - 40) % 25);
        }
        AppTestSupport.idle(100);
        assertEquals(View.GONE, screen.textureView.getVisibility());
        assertEquals(View.VISIBLE, screen.glView.getVisibility());

        live.get().player.toggleFishMode(); // four-split: the frames go to the four-split fish view
        long before = screen.fishView.getRenderProxy().frameCount;
        for (int t = 0; t < 1000; t += 100) { AppTestSupport.idle(100); Thread.sleep(50); }
        assertTrue(screen.fishView.getRenderProxy().frameCount > before);
        assertEquals(PlainCamera.WIDTH, screen.fishView.getRenderProxy().width);
        assertEquals(View.VISIBLE, screen.fishView.getVisibility());
        assertEquals(View.GONE, screen.glView.getVisibility());
    }

    @Test
    public void fisheyeCameraWithoutRadiusOpensOnTheEapilView() throws Exception {
        assertEquals(ViewType.EAPIL_FISHEYE, fisheyeLive("{\"ipc\":{\"talkback_sampling_frequency\":16000}}").viewType);
        assertEquals(16000, DeviceCache.getInstance().getDevice(cameraId).getAudioRecordExtendData().getSampleRate());
    }

    @Test
    public void eapilViewKeepsOneHelperCallbackOverSessions() throws Exception {
        VideoPlayerManager screen = fisheyeLive("{\"ipc\":{}}");
        ShadowSurfaceView gl = Shadow.extract(screen.glView);
        int bound = gl.getFakeSurfaceHolder().getCallbacks().size();
        ChannelInfo info = new ChannelInfo.IpcChannel(cameraId);
        live.get().player.stopPlay(info, false); // a second session binds a new helper to the same view
        live.get().player.startPlay(info);
        assertEquals(bound, gl.getFakeSurfaceHolder().getCallbacks().size());
        assertTrue(gl.getFakeSurfaceHolder().getCallbacks().contains(screen.eapilPlayer.getSurfaceCallback()));
    }

    /** The fisheye view of the live screen once its GL surface exists (the GL thread's first calls). */
    private VelravikGlSurfaceView surfaceUp() throws Exception {
        VelravikGlSurfaceView gl = fisheyeLive(RADIUS_540).glView;
        // the first frame shows the GL view; it is laid out on a later pass of the main looper
        for (int t = 0; t < 2000 && gl.getWidth() == 0; t += 100) AppTestSupport.idle(100);
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        gl.getRenderer().onSurfaceCreated(null, null);
        gl.getRenderer().onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        gl.getRenderer().onDrawFrame(null);
        return gl;
    }

    private static SceneController scenes(VelravikGlSurfaceView gl) {
        return ((FisheyeSceneRenderer) ((FisheyeVideoRenderer) gl.getRenderer()).fisheyeRenderer).core;
    }

    private static MatrixTransform rotation(SceneController core, String scene) {
        return core.getScene(scene).getRotation();
    }

    @Test
    public void scenesSwitchWithAnimatedTransforms() throws Exception {
        VelravikGlSurfaceView gl = surfaceUp();
        SceneController core = scenes(gl);
        assertEquals("SCENE1", core.getCurrentScene().getName());
        frames(500); // the overview turns toward the dome scene
        float midway = rotation(core, "SCENE1").rotateX;
        assertTrue("SCENE1 at " + midway, midway < -30 && midway > -100);
        frames(600);
        assertEquals("SCENE2", core.getCurrentScene().getName());
        assertEquals(0f, rotation(core, "SCENE1").rotateX, 0f); // the overview is back as saved
        assertEquals(-132f, rotation(core, "SCENE2").rotateX, 0f);

        int w = gl.getWidth();
        touch(gl, MotionEvent.ACTION_DOWN, new float[]{w / 2f - 100, 80}); // pinch in: back to the overview
        touch(gl, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new float[]{w / 2f - 100, 80}, new float[]{w / 2f + 100, 80});
        touch(gl, MotionEvent.ACTION_MOVE, new float[]{w / 2f - 20, 80}, new float[]{w / 2f + 20, 80});
        touch(gl, MotionEvent.ACTION_POINTER_UP | (1 << 8), new float[]{w / 2f - 20, 80}, new float[]{w / 2f + 20, 80});
        touch(gl, MotionEvent.ACTION_UP, new float[]{w / 2f - 20, 80});
        frames(450);
        midway = rotation(core, "SCENE2").rotateX;
        assertTrue("SCENE2 at " + midway, midway < -30 && midway > -100);
        frames(700);
        assertEquals("SCENE1", core.getCurrentScene().getName());
        assertEquals(-132f, rotation(core, "SCENE2").rotateX, 0f);

        touch(gl, MotionEvent.ACTION_DOWN, new float[]{w / 2f, 80}); // a tap on the overview goes to the dome again
        touch(gl, MotionEvent.ACTION_UP, new float[]{w / 2f, 80});
        frames(1200);
        assertEquals("SCENE2", core.getCurrentScene().getName());
    }

    @Test
    public void gesturesTurnAndZoomTheDomeScene() throws Exception {
        VelravikGlSurfaceView gl = surfaceUp();
        SceneController core = scenes(gl);
        frames(1200);
        assertEquals("SCENE2", core.getCurrentScene().getName());
        int w = gl.getWidth();
        touch(gl, MotionEvent.ACTION_DOWN, new float[]{w / 2f, 120}); // drag up: tilts the dome up
        touch(gl, MotionEvent.ACTION_MOVE, new float[]{w / 2f, 60});
        float tilt = rotation(core, "SCENE2").rotateX;
        assertTrue("tilt " + tilt, tilt > -132f && tilt < -45f);
        touch(gl, MotionEvent.ACTION_UP, new float[]{w / 2f, 60}); // the fling runs on to the upper limit
        frames(1500);
        assertEquals(-45f, rotation(core, "SCENE2").rotateX, 0f);

        assertEquals(w, core.getViewport().width);
        touch(gl, MotionEvent.ACTION_DOWN, new float[]{w / 2f - 20, 80}); // pinch out: zooms in about the centre
        touch(gl, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new float[]{w / 2f - 20, 80}, new float[]{w / 2f + 20, 80});
        touch(gl, MotionEvent.ACTION_MOVE, new float[]{w / 2f - 100, 80}, new float[]{w / 2f + 100, 80});
        assertTrue("viewport " + core.getViewport().width, core.getViewport().width > w);
        assertEquals(-(core.getViewport().width - w) / 2, core.getViewport().x, 1);
        assertEquals("SCENE2", core.getCurrentScene().getName());
    }

    @Test
    public void wallMountTurnsToTheWideSceneThatDragPans() throws Exception {
        VelravikGlSurfaceView gl = surfaceUp();
        SceneController core = scenes(gl);
        frames(1200);
        live.get().player.setInstallOrientation(new ChannelInfo.IpcChannel(cameraId), FisheyeRenderer.InstallOrientation.DOME_HORIZONTAL);
        assertEquals("DomeSceneHorizontal1", core.getCurrentScene().getName());
        int w = gl.getWidth();
        frames(6500); // the wall scene widens into the panorama scene, the viewport growing with it
        assertTrue("viewport " + core.getViewport().width, core.getViewport().width > w && core.getViewport().width < w * 1.8f);
        frames(700);
        assertEquals("DomeSceneHorizontal2", core.getCurrentScene().getName());
        assertEquals((int) (w * 1.8f), core.getViewport().width);
        touch(gl, MotionEvent.ACTION_DOWN, new float[]{w / 2f, 80}); // a drag down pans the view down
        touch(gl, MotionEvent.ACTION_MOVE, new float[]{w / 2f + 30, 100});
        assertTrue(core.getCurrentScene().getLookAt().centerY < 0);
        float panned = core.getCurrentScene().getLookAt().centerY;
        touch(gl, MotionEvent.ACTION_MOVE, new float[]{w / 2f + 30, 110}); // straight down pans too
        assertTrue(core.getCurrentScene().getLookAt().centerY < panned);
    }

    /** Runs the main looper for the given time in display frames, as animations see it. */
    private static void frames(long millis) {
        for (long t = 0; t < millis; t += 16) AppTestSupport.idle(16);
    }

    private static void touch(View v, int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        AppTestSupport.idle(16);
    }
}
