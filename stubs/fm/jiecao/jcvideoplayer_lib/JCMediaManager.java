/*
 * Stands in for the jiecao video player library (fm.jiecao:jiecaovideoplayer, not served by Maven
 * Central): the one MediaPlayer all players share. It plays the address it is given into the
 * surface of textureView (the view of the player now playing); a new surface (the player moved
 * to full screen) takes over the picture. Releasing keeps the position reached (JCUtils), unless
 * the video had played to its end.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

public class JCMediaManager implements TextureView.SurfaceTextureListener {

    /** The view the current video is drawn in (null when none plays). */
    public static TextureView textureView;

    private static JCMediaManager instance;

    private Context context;
    private String url;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean completed;

    static synchronized JCMediaManager instance() {
        if (instance == null) {
            instance = new JCMediaManager();
        }
        return instance;
    }

    /** Plays url in view as soon as the view has a surface. */
    void prepare(Context context, String url, TextureView view) {
        release();
        this.context = context.getApplicationContext();
        this.url = url;
        completed = false;
        textureView = view;
        view.setSurfaceTextureListener(this);
        if (view.isAvailable()) {
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    void pause() {
        if (isPlaying()) mediaPlayer.pause();
    }

    void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
    }

    void release() {
        if (mediaPlayer != null) {
            try {
                JCUtils.saveProgress(context, url, completed ? 0 : mediaPlayer.getCurrentPosition());
            } catch (IllegalStateException e) {
                // not prepared yet: nothing reached
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseSurface();
        url = null;
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (url == null) {
            return;
        }
        releaseSurface();
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            // The player was moved: the picture goes on in the new surface.
            mediaPlayer.setSurface(surface);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            int position = JCUtils.getSavedProgress(context, url);
            if (position > 0) mp.seekTo(position);
            mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> completed = true);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        releaseSurface();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
