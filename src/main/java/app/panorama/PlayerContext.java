/*
 * Drives one rendering session of the EapilRenderSDK singleton. startSdk gets a session id and
 * starts a dedicated HandlerThread, and most SDK calls are queued through that thread's Handler.
 * The nested GLSurfaceView context factory and renderer forward the GL surface lifecycle and each
 * frame to the same session. Queued calls run in submission order on the render thread and are
 * silently skipped while the handler is null, which is before startSdk and after teardown; the
 * remaining methods call the SDK directly on the caller's thread. Teardown needs two events, in
 * either order: release() sets released, and destroyContext sets ready back to true. Whichever
 * comes second lets the posted releaseSdk task free the session, reset sessionId to -1, clear the
 * handler and quit the render thread's looper.
 */
package app.panorama;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

import app.geometry.Bounds;
import app.geometry.RenderItem;
import app.geometry.ScreenPoint;

import com.eapil.lib.EapilRenderSDK;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class PlayerContext {

    public static final String tag = "PlayerContext";
    public static String version = "V2.6.1_20190711(RC)";

    public Context context;
    /**
     * Null before startSdk and after teardown; every posting method checks it first, so calls made
     * at those times are skipped rather than queued.
     */
    public Handler handler;
    /**
     * -1 means no session: it holds before startSdk and again after teardown, and direct SDK calls
     * made then pass -1 unchanged.
     */
    public int sessionId = -1;
    public HandlerThread renderThread;
    /**
     * Only startSdk sets this and nothing in this class clears it, so a second startSdk on the
     * same instance does nothing, even after release.
     */
    public boolean started = false;
    /**
     * True while no GL surface is live: it starts true, onSurfaceCreated clears it and
     * destroyContext sets it again; releaseSdk frees the session only while it is true.
     */
    public boolean ready = true;
    /**
     * Set by release() and never cleared here; together with ready it gates session teardown.
     */
    public boolean released = false;

    public PlayerContext(Context context) {
        this.context = context;
    }

    boolean isReady() {
        return ready;
    }

    private boolean setReady(boolean ready) {
        return this.ready = ready;
    }

    private int setSessionId(int sessionId) {
        return this.sessionId = sessionId;
    }

    boolean isReleased() {
        return released;
    }

    private Handler setHandler(Handler handler) {
        return this.handler = handler;
    }

    HandlerThread getRenderThread() {
        return renderThread;
    }

    private void stopRendering() {
        releaseSdk();
    }

    /**
     * Supplies GLSurfaceView's EGL contexts, and on context destruction takes the path that may
     * tear down the session.
     */
    public class EglContextFactory implements GLSurfaceView.EGLContextFactory {

        /**
         * Holds the EGL attribute key, not the version; the version number 2 follows it in the
         * attribute list below.
         */
        public int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // Draining EGL's error state first means the check after eglCreateContext sees only
            // errors raised by that call.
            checkEglError("Before eglCreateContext", egl);
            // Key/value pairs ended by EGL_NONE request an OpenGL ES 2 context; EGL_NO_CONTEXT in
            // the next call means it shares objects with no other context.
            int[] attributeList = {contextClientVersion, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributeList);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            // The SDK is called for this session before ready flips and before eglDestroyContext,
            // so it runs while the context still exists.
            EapilRenderSDK.h().l(sessionId);
            // Setting ready before stopRendering lets the release task posted next see the surface
            // as gone; if release() already ran, that task frees the session.
            setReady(true);
            stopRendering();
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * These callbacks run on GLSurfaceView's own GL thread, not on renderThread, and each passes
     * the current sessionId to the SDK.
     */
    public class GlRendererCallback implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Takes the same lock as the release task, so ready cannot drop to false midway
            // through a teardown check; once it is false, a pending release waits for
            // destroyContext.
            synchronized (PlayerContext.this) {
                setReady(false);
                EapilRenderSDK.h().f(sessionId);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Width and height are the new surface size in pixels, as GLSurfaceView reports it.
            EapilRenderSDK.h().e(width, height, sessionId);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            EapilRenderSDK.h().c(sessionId);
        }
    }

    // Frees the session and stops the render thread once released and the GL context is gone
    private void releaseSdk() {
        // With no handler (never started, or already torn down) nothing is posted, so repeated
        // release calls after teardown do nothing.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (PlayerContext.this) {
                        // Example: with a live surface (ready false), release() posts this task,
                        // which does nothing; later destroyContext sets ready true and posts it
                        // again, and then the session is freed.
                        if (isReleased() && isReady()) {
                            EapilRenderSDK.h().a(sessionId);
                            setSessionId(-1);
                            // The handler is cleared before quit() so later posting methods skip
                            // instead of posting to a dead looper; Looper.quit() also discards any
                            // tasks still queued behind this one.
                            if (getRenderThread() != null) {
                                setHandler(null);
                                getRenderThread().getLooper().quit();
                            }
                        }
                    }
                }
            });
        }
    }

    public void pauseSdk() {
        EapilRenderSDK.h().g(sessionId);
    }

    public void resumeSdk() {
        // Copying the field into a local means the null check and the post use the same reference,
        // even if the render thread clears the field between them.
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().k(sessionId);
                }
            });
        }
    }

    public void startSdk() {
        if (!started) {
            // The session id is obtained before the thread exists because the thread's name
            // includes it.
            sessionId = EapilRenderSDK.h().a(false);
            // The thread name is the tag followed by the session id, so session 3 gives
            // "PlayerContext3".
            renderThread = new HandlerThread(tag + sessionId);
            renderThread.start();
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
            // handler can be used at once.
            handler = new Handler(renderThread.getLooper());
            // Becomes the first task queued on the new render thread.
            resumeSdk();
            started = true;
        }
    }

    public void refresh() {
        EapilRenderSDK.h().i(sessionId);
    }

    public void onStart() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().j(sessionId);
                }
            });
        }
    }

    /**
     * Unlike most posted calls, this one passes no session id.
     */
    public void drawFrame() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().d();
                }
            });
        }
    }

    public boolean isRunning() {
        return EapilRenderSDK.h().c();
    }

    /**
     * Neither this method nor closeSdk passes a session id; both run directly on the caller's
     * thread.
     */
    public void shutdownSdk() {
        EapilRenderSDK.h().b();
    }

    public void closeSdk() {
        EapilRenderSDK.h().a();
    }

    public boolean isSupported(int index) {
        return EapilRenderSDK.h().b(sessionId, index);
    }

    public int getCode(String code){
        return EapilRenderSDK.h().a(code);
    }

    public void pushBuffer(byte[] bytes, int width, int height) {
        EapilRenderSDK.h().b(bytes, width, height);
    }

    public void feedBuffer(byte[] bytes, int width, int height) {
        // A null frame returns here, before any SDK call.
        if (bytes == null) {
            return;
        }
        EapilRenderSDK.h().a(context, bytes, width, height, sessionId);
    }

    /**
     * The array is captured by reference, so the task reads its contents when it runs, and any
     * changes the caller makes before then reach the SDK; the null check also runs on the render
     * thread.
     */
    public void feedRaw(final byte[] bytes, final int facing, final int rotate){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bytes == null) {
                        return;
                    }
                    EapilRenderSDK.h().c(sessionId, bytes, facing, rotate);
                }
            });
        }
    }

    public void feedBytes(byte[] bytes, int width, int height) {
        if (bytes == null) {
            return;
        }
        EapilRenderSDK.h().b(sessionId, bytes, width, height);
    }

    public void feedFrame(byte[] bytes, int width, int height){
        if (bytes == null) {
            return;
        }
        EapilRenderSDK.h().b(context, bytes, width, height, sessionId);
    }

    public void setSource(final String url){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(url);
                }
            });
        }
    }

    public void setSize(int width, int height){
        EapilRenderSDK.h().a(width, height);
    }

    public void setModeIndex(int index){
        EapilRenderSDK.h().g(sessionId, index);
    }

    public void setOption(String option){
        EapilRenderSDK.h().a(sessionId, option);
    }

    public void setIndex(int index){
        EapilRenderSDK.h().e(sessionId, index);
    }

    public void setOrientation(int directions){
        EapilRenderSDK.h().d(sessionId, directions);
    }

    /**
     * A null renderType is still posted and is only dropped when the task runs on the render
     * thread.
     */
    public void setModeState(final RenderType renderType, final boolean state){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null) {
                        return;
                    }
                    EapilRenderSDK.h().c(sessionId, renderType.getType(), state);
                }
            });
        }
    }

    /**
     * Returns the SDK's array directly on the caller's thread, with no handler involved.
     */
    public float[] getFloatValues() {
        return EapilRenderSDK.h().e(sessionId);
    }

    public void applySurface() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(context, sessionId);
                }
            });
        }
    }

    public void setModeEnabled(final RenderType renderType, final boolean enable){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null) {
                        return;
                    }
                    EapilRenderSDK.h().b(sessionId, renderType.getType(), enable);
                }
            });
        }
    }

    public void setModeType(final RenderType renderType) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().h(renderType.getType());
                }
            });
        }
    }

    public void setFlagA(boolean flag){
        EapilRenderSDK.h().a(sessionId, flag);
    }

    public void setFlagB(final boolean flag){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(context, sessionId, flag);
                }
            });
        }
    }

    public void setFlagC(final boolean flag){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().c(sessionId, flag);
                }
            });
        }
    }

    public void setFlagD(boolean flag){
        EapilRenderSDK.h().d(sessionId, flag);
    }

    public void setFlagE(final boolean flag){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(sessionId, flag);
                }
            });
        }
    }

    public void setFlagF(boolean flag){
        EapilRenderSDK.h().e(sessionId, flag);
    }

    public void setModeFlag(final RenderType renderType, final boolean flag){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null) {
                        return;
                    }
                    EapilRenderSDK.h().a(sessionId, renderType.getType(), flag);
                }
            });
        }
    }

    /**
     * Both renderType and option must be non-null, or the task returns without calling the SDK.
     */
    public void setModeOption(final RenderType renderType, final ModeOption option){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null || option == null) {
                        return;
                    }
                    EapilRenderSDK.h().c(sessionId, renderType.getType(), option.getType());
                }
            });
        }
    }

    public void setFlagG(final boolean flag){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().f(sessionId, flag);
                }
            });
        }
    }

    /**
     * The argument order here is value first, then sessionId.
     */
    public void setShort(final short value) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(value, sessionId);
                }
            });
        }
    }

    public void setFloatA(float value){
        EapilRenderSDK.h().a(sessionId, value);
    }

    public void setFloats(float[] values){
        EapilRenderSDK.h().a(sessionId, values);
    }

    public void setVec2(float x, float y) {
        EapilRenderSDK.h().a(sessionId, x, y);
    }

    public void setModeFloat(final RenderType renderType, final float value) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null) {
                        return;
                    }
                    EapilRenderSDK.h().a(sessionId, renderType.getType(), value);
                }
            });
        }
    }

    public void setVec3(final float x, final float y, final float z) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(sessionId, x, y, z);
                }
            });
        }
    }

    public void setModeVec3(final RenderType renderType,final float x, final float y, final float z){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null) {
                        return;
                    }
                    EapilRenderSDK.h().a(sessionId, renderType.getType(), x, y, z);
                }
            });
        }
    }

    public void setModeInt(final RenderType renderType, final int value){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null) {
                        return;
                    }
                    EapilRenderSDK.h().d(sessionId, renderType.getType(), value);
                }
            });
        }
    }

    public void setModeVec4(final RenderType renderType, final float x, final float y, final float z, final float w){
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderType == null) {
                        return;
                    }
                    EapilRenderSDK.h().a(sessionId, renderType.getType(), x, y, z, w);
                }
            });
        }
    }

    /**
     * Passes all seven floats directly on the caller's thread; the posted vector setters below do
     * the same work on the render thread instead.
     */
    public void setMatrix7(float x0, float y0, float z0, float x1, float y1, float z1, float angle) {
        EapilRenderSDK.h().a(sessionId, x0, y0, z0, x1, y1, z1, angle);
    }

    public void setSize3(float x, float y, float z){
        EapilRenderSDK.h().a(x, y, z);
    }

    public void setColor(float r, float g, float b){
        EapilRenderSDK.h().b(r, g, b);
    }

    public void setBytes(byte[] bytes, int width, int height){
        EapilRenderSDK.h().a(bytes, width, height);
    }

    public byte[] getBytesFromFloats(float[] values, float value, float opt) {
        return EapilRenderSDK.h().a(sessionId, values, value, opt);
    }

    public float[] getMatrixValues(float x, float y, float z, float angle) {
        return EapilRenderSDK.h().a(sessionId, x, y, z, angle);
    }

    public String readFrame(final byte[] bytes, final int width, final int height) {
        return EapilRenderSDK.h().a(sessionId, bytes, width, height);
    }

    /**
     * Returns whatever FrameData the SDK gives back, which may or may not be the instance passed
     * in.
     */
    public FrameData getFrame(FrameData frame, int option, int index) {
        return EapilRenderSDK.h().a(sessionId, frame, option, index);
    }

    public void setFrame(final FrameData frame, final int option, final int index){
        EapilRenderSDK.h().b(sessionId, frame, option, index);
    }

    public ScreenPoint getScreenPoint(final double x, final double y) {
        return EapilRenderSDK.h().a(sessionId, x, y);
    }

    public RenderItem[] getItems() {
        return EapilRenderSDK.h().d(sessionId);
    }

    public void setAutoRotate(final boolean rotate) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().g(sessionId, rotate);
                }
            });
        }
    }

    /**
     * The regions array is captured, not copied here, so the SDK sees it as it stands when the
     * task runs.
     */
    public void setRegions(final Bounds[] regions) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(sessionId, regions);
                }
            });
        }
    }

    public void setNamedFlag(String name, boolean flag) {
        EapilRenderSDK.h().a(context, name, sessionId, flag);
    }

    public void setKeyValue(String key, String value) {
        EapilRenderSDK.h().a(context, sessionId, key, value);
    }

    public void updateView() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().c(context, sessionId);
                }
            });
        }
    }

    public void attachView() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(context, sessionId);
                }
            });
        }
    }

    public void bindSurface() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().e(context, sessionId);
                }
            });
        }
    }

    public void unbindSurface() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().f(context, sessionId);
                }
            });
        }
    }

    public void changeSurface() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().g(context, sessionId);
                }
            });
        }
    }

    /**
     * Copies the handler into a local for the same reason as resumeSdk.
     */
    public void setDisplaySize(final int width, final int height) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(width, height, sessionId);
                }
            });
        }
    }

    public void updateSurface() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().h(context, sessionId);
                }
            });
        }
    }

    public void attachSurface() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().d(context, sessionId);
                }
            });
        }
    }

    public void setViewport(final int x, final int y) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(x, y, sessionId);
                }
            });
        }
    }

    public void clearFrame() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(sessionId);
                }
            });
        }
    }

    public void setCameraPosition(final float x, final float y, final float z) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(x, y, z, sessionId);
                }
            });
        }
    }

    /**
     * Sends the enum's integer code; for example, SINGLEFISH_BOWL_MODE sends 7. A null viewMode
     * throws NullPointerException on the caller's thread instead of being dropped.
     */
    public void setViewMode(ViewMode viewMode) {
        EapilRenderSDK.h().f(sessionId, viewMode.getType());
    }

    /**
     * Posted to the render thread, but no session id is passed.
     */
    public void setRenderSize(final int width, final int height) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().c(width, height);
                }
            });
        }
    }

    public void setRotation(final float x, final float y, final float z) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(x, y, z, sessionId);
                }
            });
        }
    }

    public void setTranslation(final float x, final float y, final float z) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().d(sessionId, x, y, z);
                }
            });
        }
    }

    public void setScale(final float scale) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(sessionId, scale);
                }
            });
        }
    }

    public void setEyePosition(final float x, final float y, final float z) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().c(sessionId, x, y, z);
                }
            });
        }
    }

    public void setParamAt(final int index, final float value0, final float value1) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().a(sessionId, index, value0, value1);
                }
            });
        }
    }

    public void setLookAt(final float x, final float y, final float z) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().b(sessionId, x, y, z);
                }
            });
        }
    }

    /**
     * Posts the same kind of arguments that pushBuffer sends directly, but to a different SDK
     * method, and runs on the render thread.
     */
    public void pushBytes(final byte[] bytes, final int width, final int height) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().c(bytes, width, height);
                }
            });
        }
    }

    /**
     * Sets released before posting the teardown check, so the task sees the flag; the session is
     * actually freed only once ready is also true.
     */
    public void release() {
        released = true;
        releaseSdk();
    }

    public void resetSdk() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.h().i(context, sessionId);
                }
            });
        }
    }

    /**
     * Empties EGL's error queue; the prompt is only used to build text inside the loop.
     */
    public static void checkEglError(String prompt, EGL10 egl) {
        int error;
        // Each eglGetError call returns and clears one pending error, so the loop ends once EGL
        // reports EGL_SUCCESS.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            String.format("%s: EGL error: 0x%x", prompt, error);
        }
    }
}
