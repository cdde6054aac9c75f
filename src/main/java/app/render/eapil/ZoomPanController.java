/*
 * Keeps a clip rectangle inside a frame of viewWidth by viewHeight pixels, covering the part left
 * visible at a zoom scale between 1 and 2, and hands it to a listener after each zoom or pan call.
 * offsetX and extentX are the amounts cut off the left and right, and offsetY and extentY the
 * amounts cut off the top and bottom. pan shifts the window without changing these and keeps the
 * shift in the pending offsets, which the next zoom folds back in.
 */
package app.render.eapil;

import android.graphics.PointF;
import android.graphics.Rect;

public class ZoomPanController implements ZoomPanHandler{

    public interface ViewportListener {
        void onViewportChanged(Rect rect);
    }

    /**
     * Null while unzoomed, so the listener receives null and the full frame is shown.
     */
    public volatile Rect clipRect;

    public ViewportListener viewportListener;

    public float viewWidth = -1;
    public float viewHeight = -1;
    public float centerX = -1;
    public float centerY = -1;

    public float offsetX;
    public float offsetY;
    public float extentX;
    public float extentY;
    /**
     * The shift applied by the last pan, already reduced by clamping; a later pan is measured
     * again from the offsets set by the last zoom.
     */
    public float pending_offsetX;
    public float pending_offsetY;

    public final float maxZoom = 2.0f;

    public ZoomPanController(float viewWidth,float viewHeight,float centerX,float centerY){
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setViewportListener(ViewportListener viewportListener){
        this.viewportListener = viewportListener;
    }

    public void setViewSize(float viewWidth,float viewHeight){
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setCenter(float centerX,float centerY){
        this.centerX = centerX;
        this.centerY  = centerY;
    }

    @Override
    public void zoom(PointF point, float zoomScale) {
        // A scale of exactly 1 resets all state, and a scale below 1 or above 2 changes nothing;
        // in every case the listener is still called with the current rectangle.
        if (zoomScale > 1.0f && zoomScale <= maxZoom) {
            if (clipRect == null) {
                clipRect = new Rect();
            }
            // mx is half of the total horizontal crop: for a viewWidth of 1920 at scale 2, mx =
            // 960 * 0.5 = 480, so 960 columns stay visible. my keeps the aspect ratio: 1080 / 1920
            // * 480 = 270.
            float mx = viewWidth / 2f * (1f - 1f / zoomScale);
            float my = viewHeight / viewWidth * mx;
            offsetX -= pending_offsetX;
            extentX += pending_offsetX;
            offsetY -= pending_offsetY;
            extentY += pending_offsetY;
            // Splits the crop 2 * mx between the two sides by where the point lies across centerX.
            // Example from zero offsets with centerX 1920, point.x 480 and mx 480: offsetX = 480 *
            // 960 / 1920 = 240 and extentX = 720, leaving columns 240 to 1200.
            offsetX = ((point.x + offsetX) * (mx * 2f - extentX) + (centerX - point.x + extentX) * offsetX) / (centerX + extentX + offsetX);
            extentX = mx * 2f - offsetX;
            offsetY = ((point.y + offsetY) * (my * 2f - extentY) + (centerY - point.y + extentY) * offsetY) / (centerY + extentY + offsetY);
            extentY = my * 2f - offsetY;
            if (pending_offsetX != 0) pending_offsetX = 0;
            if (pending_offsetY != 0) pending_offsetY = 0;
            float l = offsetX;
            float r = viewWidth - extentX;
            float t = offsetY;
            float b = viewHeight - extentY;
            // Clamping shifts the window back inside the frame without changing its width; the
            // stored offsets themselves stay unclamped.
            if (l < 0f) {
                r -= l;
                l = 0f;
            }
            if (r > viewWidth) {
                l -= r - viewWidth;
                r = viewWidth;
            }
            if (t < 0f) {
                b -= t;
                t = 0f;
            }
            if (b > viewHeight) {
                t -= b - viewHeight;
                b = viewHeight;
            }
            clipRect.left = (int) l;
            clipRect.top = (int) t;
            clipRect.right = (int) r;
            clipRect.bottom = (int) b;
            clipRect.toString();
        } else if (zoomScale == 1.0f) {
            clipRect = null;
            offsetX = 0;
            extentX = 0;
            offsetY = 0;
            extentY = 0;
            pending_offsetX = 0;
            pending_offsetY = 0;
        }
        if (viewportListener != null) {
            viewportListener.onViewportChanged(clipRect);
        }
    }

    @Override
    public void pan(PointF point, float zoomScale) {
        if (zoomScale > 1.0f && zoomScale <= maxZoom) {  // 放大后，才移动
            if (clipRect == null) {
                clipRect = new Rect();
            }
            float l = offsetX;
            float r = viewWidth - extentX;
            float t = offsetY;
            float b = viewHeight - extentY;
            // The point is subtracted from the window edges. With offsetX 240, extentX 720 and
            // point.x 300, l = -60 and r = 900; the clamp then gives 0 to 960, and pending_offsetX
            // = 240, the shift actually applied.
            l -= point.x;
            r -= point.x;
            t -= point.y;
            b -= point.y;
            pending_offsetX = point.x;
            pending_offsetY = point.y;
            if (l < 0f) {
                r -= l;
                pending_offsetX += l;
                l = 0f;
            }
            if (r > viewWidth) {
                l -= r - viewWidth;
                pending_offsetX += r - viewWidth;
                r = viewWidth;
            }
            if (t < 0f) {
                b -= t;
                pending_offsetY += t;
                t = 0f;
            }
            if (b > viewHeight) {
                t -= b - viewHeight;
                pending_offsetY += b - viewHeight;
                b = viewHeight;
            }
            clipRect.left = (int) l;
            clipRect.top = (int) t;
            clipRect.right = (int) r;
            clipRect.bottom = (int) b;
        }
        if (viewportListener != null) {
            viewportListener.onViewportChanged(clipRect);
        }
    }

}
