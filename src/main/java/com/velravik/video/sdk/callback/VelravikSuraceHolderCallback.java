package com.velravik.video.sdk.callback;

import android.view.SurfaceHolder;

import com.velravik.sdk.utils.LogUtil;

/**
 * Surface holder callback of the GL player view; it only logs the surface's life cycle.
 */
public class VelravikSuraceHolderCallback implements SurfaceHolder.Callback {

    public static final String TAG = "VelravikSurface";

    public VelravikSuraceHolderCallback() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.d(TAG, "surfaceChanged " + width + "x" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.d(TAG, "surfaceDestroyed");
    }
}
