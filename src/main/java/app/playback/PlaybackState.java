package app.playback;

/**
 * State of a media player, kept by its PlaybackController.
 */
public enum PlaybackState {
    IDLE,
    PREPARED,
    PLAYING,
    PAUSED,
    PAUSED_BY_USER,
    STOPPED,
    COMPLETE
}
