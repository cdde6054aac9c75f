/*
 * Declares the zoom and pan gesture calls that ZoomPanController implements.
 */
package app.render.eapil;

import android.graphics.PointF;

public interface ZoomPanHandler {

    void zoom(PointF point, float zoomScale);

    void pan(PointF point, float zoomScale);

}
