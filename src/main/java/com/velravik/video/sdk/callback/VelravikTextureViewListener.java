package com.velravik.video.sdk.callback;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import video.player.view.VideoPlayerManager;

/**
 * Surface texture listener of a player's TextureView. Size reports go to every registered window
 * size listener (the per-channel renderers).
 */
public class VelravikTextureViewListener implements TextureView.SurfaceTextureListener {

    public VideoPlayerManager playerManager;
    public List<OnWindowSizeChangeListener> listeners = new CopyOnWriteArrayList<>();

    public VelravikTextureViewListener(VideoPlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void addOnWindowSizeChangeListener(OnWindowSizeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAll() {
        listeners.clear();
    }

    private void notifySize(int width, int height) {
        for (OnWindowSizeChangeListener listener : listeners) {
            listener.onWindowSizeChange(width, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        notifySize(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        notifySize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
