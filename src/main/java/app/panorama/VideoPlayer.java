/*
 * Drives an Android MediaPlayer that draws video into a GL texture through a SurfaceTexture. Play
 * state is kept in a shared PlaybackController. Each control method first checks the controller's
 * PlaybackState, calls MediaPlayer only in states where that call is legal, and then records the
 * new state. MediaPlayer events update the controller and are forwarded to PlaybackListener and
 * PlayerCallback, while new frames ask the renderer to draw. Callers must set the controller and
 * renderer, call attachTexture and a load method, then prepare, which starts playback once
 * prepared, and finally release.
 */
package app.panorama;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import app.playback.PlaybackState;
import app.playback.controller.PlaybackController;

import java.io.IOException;

public class VideoPlayer implements SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    public static final String TAG = VideoPlayer.class.getName();
    /**
     * Created once per VideoPlayer. After release it cannot be used again.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Must be set with setPlaybackController before any state-checked method or release. Those
     * methods dereference it without a null check.
     */
    public PlaybackController controller;
    public PanoramaView.RenderCallback renderer;
    public SurfaceTexture surfaceTexture;
    public PlaybackListener playbackListener;
    public PlayerCallback playerCallback;
    public VideoSizeListener videoSizeListener;

    public interface PlaybackListener {
        void onFrameUpdated();

        void onPlaybackCompleted();

        void onPlaybackPrepared();
    }

    public interface VideoSizeListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    /**
     * The prepared listener is not registered here. prepare registers it just before prepareAsync.
     */
    public VideoPlayer() {
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Stops only from states where MediaPlayer.stop is legal. In any other state, neither the
     * player nor the controller is touched.
     */
    private void stopPlayback() {
        PlaybackState state = this.controller.getState();
        if (state == PlaybackState.PLAYING || state == PlaybackState.PREPARED || state == PlaybackState.PAUSED || state == PlaybackState.PAUSED_BY_USER) {
            this.mediaPlayer.stop();
            this.controller.setState(PlaybackState.STOPPED);
        }
    }

    public void setRenderer(PanoramaView.RenderCallback renderer) {
        this.renderer = renderer;
    }

    /**
     * The local Surface wrapper is released once it has been handed to the MediaPlayer. The
     * SurfaceTexture field stays alive for updateTexture until release() frees it.
     */
    public void attachTexture(int textureName) {
        this.surfaceTexture = new SurfaceTexture(textureName);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(this.surfaceTexture);
        this.mediaPlayer.setSurface(surface);
        surface.release();
    }

    public int getDuration() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Valid only from PLAYING. PAUSED is kept separate from PAUSED_BY_USER, and start resumes from
     * either of them.
     */
    public void pause() {
        if (this.controller.getState() == PlaybackState.PLAYING) {
            this.mediaPlayer.pause();
            this.controller.setState(PlaybackState.PAUSED);
        }
    }

    public void pauseByUser() {
        if (this.controller.getState() == PlaybackState.PLAYING) {
            this.mediaPlayer.pause();
            this.controller.setState(PlaybackState.PAUSED_BY_USER);
        }
    }

    /**
     * Acts only from IDLE or STOPPED and does not change the state itself. The state moves later,
     * when onPrepared records PREPARED and starts playback. Failures are printed, not rethrown.
     */
    public void prepare() {
        try {
            if (this.controller.getState() == PlaybackState.IDLE || this.controller.getState() == PlaybackState.STOPPED) {
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.prepareAsync();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only from COMPLETE. MediaPlayer.start after completion plays again from the beginning.
     */
    public void replay() {
        if (this.controller.getState() == PlaybackState.COMPLETE) {
            this.mediaPlayer.start();
            this.controller.setState(PlaybackState.PLAYING);
        }
    }

    /**
     * Detaches the surface before freeing the SurfaceTexture that backs it. Stopping first records
     * STOPPED in the controller when playback was active, and the MediaPlayer is released last.
     */
    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(null);
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }
            stopPlayback();
            this.mediaPlayer.release();
        }
    }

    public void start() {
        PlaybackState state = this.controller.getState();
        if (state == PlaybackState.PREPARED || state == PlaybackState.PAUSED || state == PlaybackState.PAUSED_BY_USER) {
            this.mediaPlayer.start();
            this.controller.setState(PlaybackState.PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.controller.setState(PlaybackState.COMPLETE);
        if (this.playbackListener != null) {
            this.playbackListener.onPlaybackCompleted();
        }
        if (this.playerCallback != null) {
            this.playerCallback.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (this.playerCallback != null) {
            return this.playerCallback.onError(what, extra);
        }
        return false;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.renderer.onRenderRequested();
        if (this.playbackListener != null) {
            this.playbackListener.onFrameUpdated();
        }
        if (this.playerCallback != null) {
            this.playerCallback.onFrameAvailable();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.controller.setState(PlaybackState.PREPARED);
        if (this.playbackListener != null) {
            this.playbackListener.onPlaybackPrepared();
        }
        if (this.playerCallback != null) {
            this.playerCallback.onPrepared();
        }
        start();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (this.videoSizeListener != null) {
            this.videoSizeListener.onVideoSizeChanged(width, height);
        }
    }

    public void setVideoInfoListener(VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    /**
     * Latches the newest frame into the texture. Call it on the GL thread, and only after
     * attachTexture.
     */
    public void updateTexture() {
        this.surfaceTexture.updateTexImage();
    }

    /**
     * reset returns the player to its idle state. An I/O failure is reported through onError as
     * MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO. Unlike loadUri, this method sets neither the audio
     * stream nor looping.
     */
    public void loadPath(String url) {
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void loadUri(Uri uri) {
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(this.controller.getContext(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        // 3 is AudioManager.STREAM_MUSIC. Both settings run even when setDataSource failed.
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setLooping(false);
    }

    public void loadLoopingPath(String url) {
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setLooping(true);
    }

    public void setPlaybackController(PlaybackController controller) {
        this.controller = controller;
    }

    public int getPosition() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * msec is in milliseconds. Seeks from PREPARED or COMPLETE are ignored.
     */
    public void seekTo(int msec) {
        if (this.mediaPlayer != null) {
            PlaybackState state = this.controller.getState();
            if (state == PlaybackState.PLAYING || state == PlaybackState.PAUSED || state == PlaybackState.PAUSED_BY_USER) {
                this.mediaPlayer.seekTo(msec);
            }
        }
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    /**
     * Returning false marks each info event as not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

}
