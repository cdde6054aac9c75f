/*
 * Declares the GL renderer contract for taking text messages, touch events and one frame as
 * separate Y, U and V planes with its size.
 */
package app.render.fisheye;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public abstract class AbstractFisheyeRenderer implements GLSurfaceView.Renderer{

    public abstract void onMessage(String text);

    public abstract boolean handleTouch(MotionEvent event);
    public abstract void feedFrame(byte[] y, byte[] u, byte[] v, int width, int height);

}
