package app.playback;

/**
 * Display options of panorama playback: two screens side by side, and motion (sensor) control.
 */
public enum PlaybackOption {
    DUAL_SCREEN,
    MOTION
}
