package com.velravik.video.view.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.video.render.FisheyeVideoRenderer;
import app.video.render.GlRenderer;
import app.video.render.VideoRenderer;
import app.video.render.VideoView;
import media.player.video.surface.callback.SurfaceCallback;
import video.player.view.ViewType;

/**
 * The player's GL view. The first setShowMode picks its renderer: VideoRenderer for NORMAL, the
 * fisheye scene renderer for FISHEYE and the EAPIL render session for EAPIL_FISHEYE. A GL view
 * takes one renderer for its lifetime, so later calls are ignored and getShowMode always names
 * the renderer the view has.
 */
public class VelravikGlSurfaceView extends GLSurfaceView {

    public ViewType showMode = ViewType.NORMAL;
    public VideoView renderer;
    public SurfaceHolder.Callback surfaceCallback;

    public VelravikGlSurfaceView(Context context) {
        super(context);
    }

    public void setShowMode(ViewType showMode) {
        if (renderer == null) {
            this.showMode = showMode;
            if (showMode == ViewType.FISHEYE) {
                // FisheyeRenderer sets the GL ES 2 context version itself.
                renderer = new FisheyeVideoRenderer(this);
            } else if (showMode == ViewType.EAPIL_FISHEYE) {
                setEGLContextClientVersion(2);
                GlRenderer glRenderer = new GlRenderer(getContext());
                setEGLContextFactory(glRenderer.getPlayerContext().new EglContextFactory());
                renderer = glRenderer;
            } else {
                setEGLContextClientVersion(2);
                renderer = new VideoRenderer(this);
            }
            setRenderer(renderer);
        }
    }

    /**
     * Tells callback about this view's surface: created, changed and destroyed. A later call
     * replaces the earlier callback; null removes it.
     */
    public void setSurfaceCallBack(final SurfaceCallback callback) {
        if (surfaceCallback != null) {
            getHolder().removeCallback(surfaceCallback);
            surfaceCallback = null;
        }
        if (callback == null) {
            return;
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                callback.onSurfaceCreated();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                callback.onSurfaceChanged(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                callback.onSurfaceDestroyed();
            }
        };
        getHolder().addCallback(surfaceCallback);
    }

    public ViewType getShowMode() {
        return showMode;
    }

    public VideoView getRenderer() {
        return renderer;
    }

    /**
     * Drag, fling and pinch turn and zoom the fisheye scenes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer instanceof FisheyeVideoRenderer) {
            return ((FisheyeVideoRenderer) renderer).handleTouch(event);
        }
        return super.onTouchEvent(event);
    }
}
