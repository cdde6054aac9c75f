package app.render.eapil;

import android.graphics.Bitmap;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.video.render.VideoView;

import com.galvotra.fisheye.view.FourSplitFishView;

/**
 * Snapshots of the player views. The success and failure flags ask for the outcome to be counted
 * in successCount or failCount.
 */
public class RenderHelper {

    /** Pictures wider than this are halved when the caller asks for big pictures to be scaled. */
    public static final int BIG_PICTURE_WIDTH = 1920;

    public static volatile int successCount;
    public static volatile int failCount;

    public interface Callback {
        void onCaptureSaved(String path);
    }

    /**
     * The TextureView's current picture, or null while it has none.
     */
    public static Bitmap captureBitmap(TextureView textureView) {
        if (textureView == null || !textureView.isAvailable()) {
            return null;
        }
        return textureView.getBitmap();
    }

    /**
     * Writes the renderer's last frame to path, as PNG when the name ends in ".png" and JPEG
     * otherwise.
     */
    public static boolean saveScreenshot(TextureFrameRenderer renderer, String path, boolean successInc, boolean failInc, boolean scaleBigPic) {
        boolean saved = false;
        if (renderer != null) {
            synchronized (renderer) {
                Bitmap frame = renderer.getFrameBitmap();
                if (frame != null && !frame.isRecycled()) {
                    Bitmap picture = frame;
                    if (scaleBigPic && frame.getWidth() > BIG_PICTURE_WIDTH) {
                        picture = Bitmap.createScaledBitmap(frame, frame.getWidth() / 2, frame.getHeight() / 2, true);
                    }
                    saved = writeBitmap(picture, path);
                    if (picture != frame) {
                        picture.recycle();
                    }
                }
            }
        }
        count(saved, successInc, failInc);
        return saved;
    }

    /**
     * The GL renderer reads its pixels back on its own thread and writes the file there.
     */
    public static boolean saveScreenshot(VideoView videoView, String path, boolean successInc, boolean failInc) {
        boolean requested = videoView != null && path != null;
        if (requested) {
            videoView.capture(path, path.toLowerCase().endsWith(".png"), true);
        }
        count(requested, successInc, failInc);
        return requested;
    }

    /**
     * The four-split view keeps no picture that could be written, so this always fails.
     */
    public static boolean saveScreenshot(FourSplitFishView.d_2 splitView, String path, boolean successInc, boolean failInc) {
        count(false, successInc, failInc);
        return false;
    }

    public static boolean writeBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void count(boolean success, boolean successInc, boolean failInc) {
        if (success && successInc) {
            successCount++;
        } else if (!success && failInc) {
            failCount++;
        }
    }

    /**
     * Reads the current GL framebuffer (bottom-left origin, RGBA) into an upright bitmap. Must run
     * on the GL thread.
     */
    public static Bitmap readGlPixels(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        java.nio.IntBuffer buffer = java.nio.IntBuffer.allocate(width * height);
        android.opengl.GLES20.glReadPixels(0, 0, width, height, android.opengl.GLES20.GL_RGBA,
                android.opengl.GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] src = buffer.array();
        int[] dst = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pix = src[i * width + j];
                // RGBA bytes read as a little-endian int are ABGR; swap red and blue for ARGB.
                int swapped = (pix & 0xff00ff00) | ((pix << 16) & 0x00ff0000) | ((pix >> 16) & 0xff);
                dst[(height - i - 1) * width + j] = swapped;
            }
        }
        return Bitmap.createBitmap(dst, width, height, Bitmap.Config.ARGB_8888);
    }
}
