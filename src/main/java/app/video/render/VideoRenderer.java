/*
 * Renders video with OpenGL ES 2.0 by uploading Y, U and V planes to YuvProgram2 for each frame.
 * feedFrame queues a single buffer for a FrameConsumer thread that splits it into the three plane
 * buffers, while feedYuv writes the planes directly. Either way, a new video size first
 * reallocates the planes, refits the drawing quad to the surface and starts a fresh consumer.
 * onDrawFrame, on the GL thread, draws into a viewport moved by zoom and translation, or clears
 * when asked. capture makes the next draw read pixels back for SaveBitmapTask, which writes PNG or
 * JPEG on its own thread.
 */
package app.video.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceView;

import app.render.eapil.RenderHelper;
import app.render.fisheye.FisheyeRenderer;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import video.player.view.ViewType;

public class VideoRenderer implements VideoView {
    private final String TAG = VideoRenderer.class.getSimpleName();
    private YuvProgram2 yuvProgram = new YuvProgram2(0);
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private byte[] yBytes;
    private byte[] uBytes;
    private byte[] vBytes;
    private int videoWidth = -1;
    private int videoHeight = -1;
    /**
     * Surface size until onSurfaceChanged reports the real one; the viewport, aspect fit, zoom
     * offsets and capture readback all use the current values.
     */
    private int surfaceWidth = 1024;
    private int surfaceHeight = 1280;
    /**
     * At most 10 frames wait here; feedFrame uses offer, so a frame arriving while the queue is
     * full is dropped instead of blocking the caller.
     */
    private BlockingQueue<VideoRenderer.FrameData> frameQueue = new LinkedBlockingQueue(10);
    /**
     * Guards the plane buffers, byte arrays and video size between the feeding thread, the
     * FrameConsumer and the GL thread.
     */
    private Object lock = new Object();
    private volatile boolean clearRequested = false;
    /**
     * onDrawFrame and onSurfaceChanged move the viewport's left edge this many pixels left and
     * widen it by the same amount, so its right edge stays put; setDeviceType chooses the value.
     */
    private int leftInset = 0;
    private volatile boolean running = true;
    private FrameListener surfaceListener = null;
    private volatile boolean captureRequested = false;
    private volatile boolean captureRetried = false;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private int viewportX = 0;
    private int viewportY = 0;
    private boolean transparentClear = true;
    private VideoRenderer.FrameConsumer renderThread = null;
    private boolean usePng;
    private String filePath;
    /**
     * Set by the consumer once a frame arrives while a VelravikGlSurfaceView is attached; setZoom
     * asks for a redraw only when it is set.
     */
    private boolean needsRedraw = false;
    private float offsetX, offsetY;
    private float baseOffsetY;
    private float baseOffsetX;
    private float touchX = 0.0F;
    private float touchY = 0.0F;
    private RenderHelper.Callback frameCallback;
    private SurfaceView surfaceView;

    /**
     * The next onDrawFrame clears instead of drawing; with transparent false that frame neither
     * draws nor clears.
     */
    public void requestClear(boolean transparent) {
        this.clearRequested = true;
        this.transparentClear = transparent;
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void setCameraCallback(ViewType viewType) {

    }

    @Override
    public void setCameraConfig(FisheyeRenderer.DataSourceType dataSourceType, FisheyeRenderer.FisheyeConfig mode) {

    }

    @Override
    public void setCameraName(FisheyeRenderer.DataSourceType dataSourceType, String name) {

    }

    @Override
    public void setCameraType(FisheyeRenderer.CameraType type) {

    }

    @Override
    public void setInstallOrientation(FisheyeRenderer.InstallOrientation type) {

    }

    @Override
    public FisheyeRenderer.InstallOrientation getCameraSettings() {
        return null;
    }

    @Override
    public int getCameraId() {
        return 0;
    }

    @Override
    public void reset() {

    }

    public VideoRenderer(SurfaceView view) {
        this.surfaceView = view;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!yuvProgram.isProgramBuilt()) {
            yuvProgram.buildProgram();
        }

        synchronized (this.lock) {
            if (!this.clearRequested) {
                // All three planes exist only after a size change has allocated them, and release
                // sets them back to null, so until then this frame draws nothing.
                if (this.yBuffer != null && this.uBuffer != null && this.vBuffer != null) {
                    int x = this.getViewportX();
                    int y = this.getViewportY();
                    // Example: a 1080x1920 surface at zoom 2, touched at 0.5, 0.5 with no
                    // translation, gives x -540 and y -960. With leftInset 12 the viewport starts
                    // at -552, -960 and is 2172 by 3841 pixels, the extra row coming from the +1.
                    GLES20.glViewport(x - this.leftInset, y,
                            this.leftInset + (int) ((float) this.surfaceWidth * this.scaleX), (int) ((float) this.surfaceHeight * this.scaleY) + 1);
                    // Writers leave each position at the end of its data, so the planes are
                    // rewound before buildTextures reads them.
                    this.yBuffer.position(0);
                    this.uBuffer.position(0);
                    this.vBuffer.position(0);
                    this.yuvProgram.buildTextures(this.yBuffer, this.uBuffer, this.vBuffer, this.videoWidth, this.videoHeight);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    this.yuvProgram.drawFrame();
                }
            } else {
                if (this.transparentClear) {
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }

                this.clearRequested = false;
            }

        }

        // A capture request reads this frame back after it has been drawn.
        if (captureRequested) {
            // Reset before the readback, so one request gives one readback; SaveBitmapTask sets it
            // again when it wants another.
            captureRequested = false;
            // array backs buffer, so the pixels glReadPixels writes land in array, which
            // SaveBitmapTask reads while filling outputArray; each holds one int per RGBA pixel.
            IntBuffer buffer = IntBuffer.allocate(surfaceWidth * surfaceHeight);
            int[] array = buffer.array();
            int[] outputArray = new int[surfaceWidth * surfaceHeight];

            buffer.position(0);
            // Reads the whole surface starting at the bottom-left corner, so rows come bottom row
            // first; SaveBitmapTask flips them back.
            GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            //save Bitmap
            new Thread(new SaveBitmapTask(buffer, surfaceWidth, surfaceHeight, array, outputArray, filePath, usePng)).start();
        }

    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtil.d("SurfaceChanged", "width: " + width + "  height:" + height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GLES20.glViewport(-leftInset, 0, leftInset + width, height);
        } else {
            GLES20.glViewport(0, 0, width, height);
        }
        this.yuvProgram.setViewSize(width, height);
        this.surfaceHeight = height;
        this.surfaceWidth = width;
        synchronized (this.lock) {
            // Only refits the quad here, since the video size is unchanged and no reallocation
            // happens; with no video yet the size is -1 and setVideoSize returns at once.
            setVideoSize(this.videoWidth, this.videoHeight);
        }
        if (this.surfaceListener != null) {
            this.surfaceListener.onSurfaceChanged(width, height);
        }
        requestRedraw();
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (!this.yuvProgram.isProgramBuilt()) {
            this.yuvProgram.buildProgram();
        }
        if (this.surfaceListener != null) {
            this.surfaceListener.onSurfaceCreated();
        }
    }

    private void saveYuv(ByteBuffer buffer, int width, int height) {
        File YUV = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "yuv_" + width + "_" + height);
        if (YUV.exists()) {
            return;
        } else {
            try {
                YUV.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bFile = buffer.array();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(YUV);
            fileOutputStream.write(bFile);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setRotation(float alpha) {
        this.yuvProgram.setRotation(alpha);
    }

    /**
     * With touchX and touchY as fractions of the surface, the touched point stays fixed. Zoom 2 on
     * a 1000-pixel-wide surface at touchX 0.25 gives baseOffsetX -250, and the 2000-pixel viewport
     * then puts that point at -250 + 500 = 250, a quarter of the width as before.
     */
    @Override
    public void setZoom(float touchX, float touchY, float zoomX, float zoomY) {
        this.scaleX = zoomX;
        this.scaleY = zoomY;
        this.touchX = touchX;
        this.touchY = touchY;
        baseOffsetX = (int) (-(scaleX - 1) * surfaceWidth * touchX);
        baseOffsetY = (int) (-(scaleY - 1) * surfaceHeight * touchY);
        if(needsRedraw){
            requestRedraw();
        }
    }

    @Override
    public void setTranslation(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public float getTranslateY() {
        return offsetY;
    }

    public float getTranslateX() {
        return offsetX;
    }

    public int getViewportY() {
        viewportY = (int) (baseOffsetY + offsetY);
        return viewportY;
    }

    public int getViewportX() {
        viewportX = (int) (baseOffsetX + offsetX);
        return viewportX;
    }

    /**
     * Non-positive sizes are ignored, which includes the -1 that release leaves behind.
     */
    public void setVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            // Ratios are compared as height over width. Equal ratios keep the default vertices;
            // otherwise one axis of the quad is shortened by the ratio of the two. For example, a
            // 1000x1000 surface and a 1000x500 video give x 0.5 and a quad spanning -0.5 to 0.5 on
            // its first coordinate.
            float surfacePar = surfaceHeight * 1f / surfaceWidth;
            float videoPar = height * 1f / width;
            if (videoPar == surfacePar) {
                this.yuvProgram.setVertices(YuvProgram2.DEFAULT_VERTICES);
            } else if (videoPar < surfacePar) {
                float x = videoPar / surfacePar;
                this.yuvProgram.setVertices(new float[]{-x, -1f, x, -1f, -x, 1f, x, 1f});
            } else {
                float y = surfacePar / videoPar;
                this.yuvProgram.setVertices(new float[]{-1f, -y, 1f, -y, -1f, y, 1f, y});
            }
        }

        // create buffer
        if (width != this.videoWidth || height != this.videoHeight) {
            this.videoWidth = width;
            this.videoHeight = height;
            int yLen = this.videoWidth * this.videoHeight;
            int uvLen = yLen / 4;

            // Uses the renderer's own monitor, not lock. feedFrame, feedYuv and onSurfaceChanged
            // call in while holding lock, so onDrawFrame and the consumer do not see the buffers
            // half replaced through those paths.
            synchronized (this) {
                if (this.yBuffer != null) {
                    this.yBuffer.clear();
                    this.yBuffer = null;
                }

                if (this.uBuffer != null) {
                    this.uBuffer.clear();
                    this.uBuffer = null;
                }

                if (this.vBuffer != null) {
                    this.vBuffer.clear();
                    this.vBuffer = null;
                }

                boolean retried = false;
                try {
                    this.yBuffer = ByteBuffer.allocate(yLen);
                    this.uBuffer = ByteBuffer.allocate(uvLen);
                    this.vBuffer = ByteBuffer.allocate(uvLen);
                } catch (Throwable throwable) {
                    retried = true;
                    System.gc();

                    try {
                        this.yBuffer = ByteBuffer.allocate(yLen);
                        this.uBuffer = ByteBuffer.allocate(uvLen);
                        this.vBuffer = ByteBuffer.allocate(uvLen);
                    } finally {
                        this.yBytes = new byte[yLen];
                        this.uBytes = new byte[uvLen];
                        this.vBytes = new byte[uvLen];
                    }
                }

                // The retry path has already allocated the byte arrays.
                if (!retried) {
                    this.yBytes = new byte[yLen];
                    this.uBytes = new byte[uvLen];
                    this.vBytes = new byte[uvLen];
                }
            }
        }
        System.gc();
    }

    public void stop(boolean stop) {
        release(true);
        requestClear(stop);
        requestClear(stop);
        this.captureRequested = false;
        this.filePath = null;
    }

    public void feedFrame(ByteBuffer buffer, int width, int height) {
        // The size is compared before taking lock. A change reallocates the planes, sets running
        // again because release clears it, and replaces the consumer thread.
        if (width != this.videoWidth || height != this.videoHeight) {
            synchronized (this.lock) {
                setVideoSize(width, height);
                running = true;
                startRenderThread();
            }
        }
        // FrameData wraps the caller's backing array without copying, so its contents are read
        // when the consumer reaches this frame, not at this call.
        frameQueue.offer(new FrameData(buffer));
    }

    @Override
    public void feedYuv(byte[] y, byte[] u, byte[] v, int uOffset, int vOffset, int width, int height) {
        synchronized (this.lock) {
            // release resets the size to -1, so the first frame with a positive size after it
            // takes this branch and gets freshly allocated planes.
            if (width != this.videoWidth || height != this.videoHeight) {
                setVideoSize(width, height);
                running = true;
                startRenderThread();
            }
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            // Each whole array is put, so y must fit the Y plane and u and v a quarter of it; a
            // put past capacity throws BufferOverflowException.
            yBuffer.put(y, 0, y.length);
            uBuffer.put(u, 0, u.length);
            vBuffer.put(v, 0, v.length);
        }
    }

    /**
     * Does nothing when requested is false. The consumer is interrupted because it may be blocked
     * in take, where clearing running alone would not reach it.
     */
    public void release(boolean requested) {
        if (requested) {
            if (running) {
                synchronized (this.lock) {
                    this.running = false;
                    this.yBuffer = null;
                    this.uBuffer = null;
                    this.vBuffer = null;
                    this.videoWidth = -1;
                    this.videoHeight = -1;
                }
            }

            if (this.renderThread != null) {
                this.renderThread.interrupt();
            }

            if (this.frameQueue != null) {
                this.frameQueue.clear();
            }
        }

    }

    @Override
    public void capture(String path, boolean png, boolean local) {
        // Only records the request; the next onDrawFrame does the readback. captureRetried is
        // reset so an undersized first result gets one retry.
        this.filePath = path;
        this.usePng = png;
        this.captureRetried = false;
        this.captureRequested = true;
        requestRedraw();
    }

    @Override
    public void setCallback(RenderHelper.Callback callback) {
        this.frameCallback = callback;
    }

    @Override
    public String getCapturePath() {
        return null;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
        if (deviceType != DeviceType.IPC && deviceType != DeviceType.RING) {
            leftInset = 7;
        } else {
            leftInset = 12;
        }
    }

    @Override
    public void translate(float dx, float dy) {
        // Adds to the user translation, whereas setTranslation replaces it.
        offsetX += dx;
        offsetY += dy;
        requestRedraw();
    }

    /**
     * A Thread starts only once, so each size change gets a new consumer; the previous one is
     * interrupted and leaves its loop.
     */
    private void startRenderThread() {
        if (renderThread != null) {
            renderThread.interrupt();
        }
        // The view is kept only when it is a VelravikGlSurfaceView; otherwise the weak reference
        // holds null and this consumer never sets needsRedraw.
        renderThread = new FrameConsumer(surfaceView instanceof VelravikGlSurfaceView ? (VelravikGlSurfaceView) surfaceView : null);
        renderThread.start();
    }

    private class FrameConsumer extends Thread {
        private VideoRenderer.FrameData frame;
        private WeakReference<VelravikGlSurfaceView> viewRef;

        FrameConsumer(VelravikGlSurfaceView view) {
            this.viewRef = new WeakReference(view);
        }

        public void run() {
            while (VideoRenderer.this.running) {
                try {
                    // Blocks until a frame arrives; an interrupt from release or a newer
                    // startRenderThread ends the wait and, through the catch, the loop.
                    this.frame = VideoRenderer.this.frameQueue.take();
                    if (this.frame != null) {
                        synchronized (VideoRenderer.this.lock) {
                            if (VideoRenderer.this.yBuffer != null && VideoRenderer.this.uBuffer != null && VideoRenderer.this.vBuffer != null) {
                                VideoRenderer.this.yBuffer.clear();
                                VideoRenderer.this.uBuffer.clear();
                                VideoRenderer.this.vBuffer.clear();
                                // The frame must hold the Y plane followed by U and then V, at
                                // least width times height times 1.5 bytes, for example 460800 for
                                // 640x480; its position is set back to 0 afterwards.
                                this.frame.data.position(0);
                                this.frame.data.get(VideoRenderer.this.yBytes, 0, VideoRenderer.this.yBytes.length);
                                this.frame.data.get(VideoRenderer.this.uBytes, 0, VideoRenderer.this.uBytes.length);
                                this.frame.data.get(VideoRenderer.this.vBytes, 0, VideoRenderer.this.vBytes.length);
                                this.frame.data.position(0);
                                VideoRenderer.this.yBuffer.put(VideoRenderer.this.yBytes, 0, VideoRenderer.this.yBytes.length);
                                VideoRenderer.this.uBuffer.put(VideoRenderer.this.uBytes, 0, VideoRenderer.this.uBytes.length);
                                VideoRenderer.this.vBuffer.put(VideoRenderer.this.vBytes, 0, VideoRenderer.this.vBytes.length);
                            }
                            if (viewRef != null && viewRef.get() != null) {
                                if (!VideoRenderer.this.needsRedraw) {
                                    VideoRenderer.this.needsRedraw = true;
                                }
                            }
                        }
                        continue;
                    }
                } catch (InterruptedException e) {
                    System.gc();
                }
                break;
            }

        }
    }

    /**
     * ByteBuffer.wrap shares the source's backing array, so the frame is read from index 0
     * whatever the source's position, and the source must have an accessible array.
     */
    private class FrameData {
        private ByteBuffer data;

        FrameData(ByteBuffer data) {
            this.data = ByteBuffer.wrap(data.array());
        }
    }

    @Override
    public void requestRedraw() {

    }

    /**
     * Receives the readback buffers, the surface size and copies of filePath and usePng at capture
     * time, but reads captureRetried and frameCallback from the renderer when it runs.
     */
    private class SaveBitmapTask implements Runnable {
        IntBuffer intBuffer;
        int width;
        int height;
        int[] srcBuffer;
        int[] newBuffer;
        String filePath;
        boolean usePng;

        public SaveBitmapTask(IntBuffer bufferSrc, int width, int height, int[] dataSrc, int[] dataDes, String path, boolean usePng) {
            this.intBuffer = bufferSrc;
            this.width = width;
            this.height = height;
            this.srcBuffer = dataSrc;
            newBuffer = dataDes;
            this.filePath = path;
            this.usePng = usePng;
        }

        @Override
        public void run() {
            long a = System.currentTimeMillis();
            // Swap red and blue channels and flip the image vertically.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int pix = srcBuffer[i * width + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    int swapped = (pix & 0xff00ff00) | pr | pb;
                    newBuffer[j + width * (height - i - 1)] = swapped;
                }
            }
            long b = System.currentTimeMillis();
            a = System.currentTimeMillis();
            final long transf = System.currentTimeMillis();
            Bitmap bmp = Bitmap.createBitmap(newBuffer, width, height, Bitmap.Config.ARGB_8888);
            b = System.currentTimeMillis();
            FileOutputStream fileOutputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                // With no path nothing is written, no callback runs and no retry is requested.
                if (filePath == null) {
                    fileOutputStream = null;
                } else {
                    fileOutputStream = new FileOutputStream(filePath);
                }
                if (fileOutputStream != null && bmp != null) {
                    // The format follows the usePng copy this task was created with.
                    if (this.usePng) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    } else {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    }

                    b = System.currentTimeMillis();
                    int size = byteArrayOutputStream.toByteArray().length;
                    // Too small an image is taken as an empty frame, so capture again once.
                    if (size > 1024 * 10 || captureRetried) {
                        captureRetried = false;
                        byteArrayOutputStream.writeTo(fileOutputStream);
                        if (frameCallback != null) {
                            frameCallback.onCaptureSaved(filePath);
                        }
                        b = System.currentTimeMillis();
                    } else {
                        captureRetried = true;
                        captureRequested = true;
                        requestRedraw();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bmp.recycle();
        }
    }
}
