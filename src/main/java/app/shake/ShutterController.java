/*
 * Ties shake detection to a capture task. A shake starts the task with a callback that stops
 * detection and plays a camera click, then releases the player and builds a fresh detector when it
 * finishes. The callback and detector are static and shared by all instances.
 */
package app.shake;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pgyersdk.PgyerProvider;

public class ShutterController implements ShakeDetector.ShakeListener {

    /**
     * Copied into the static detector threshold each time startDetector runs.
     */
    public int sensitivity;

    public MediaPlayer player = null;
    public static CaptureTask.Listener callback;

    @SuppressLint("StaticFieldLeak")
    public static ShakeDetector shakeDetector;

    public ShutterController(int sensitivity) {
        this.sensitivity = sensitivity;
        initCallback();
    }

    private void initCallback() {

        // Replaced on each construction, so it always uses the most recently built controller's
        // player.
        callback = new CaptureTask.Listener() {
            @Override
            public void onStart() {
                stopDetector();
                playSound();
            }

            @Override
            public void onFinish() {
                releasePlayer();
                startDetector();
            }

        };
    }

    private void playSound() {

        player = MediaPlayer.create(PgyerProvider.a_4, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
        // create() returns null when the sound cannot be loaded
        if (player == null) {
            return;
        }

        synchronized (player) {
            player.setVolume(10f, 10f);
            player.start();
        }

    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    private void stopDetector() {
        if (shakeDetector != null) {
            shakeDetector.unregister();
        }
    }

    /**
     * A new detector registers itself in its constructor, so the old one is unregistered first to
     * avoid two listeners.
     */
    public void startDetector() {

        if (shakeDetector != null) {
            stopDetector();
        }

        shakeDetector = new ShakeDetector(PgyerProvider.a_4);
        shakeDetector.threshold = sensitivity;
        shakeDetector.setListener(this);

    }

    @Override
    public void onShake() {
        // Attached before start so the task's start and finish can pause and restore detection.
        FeedbackManager.getInstance().getCaptureTask().setListener(callback);
        FeedbackManager.getInstance().getCaptureTask().start();
    }
}
