package media.player.core.listener;

/**
 * State of one media stream of a channel (video, audio, talk, capture or recording), as reported
 * to a MediaStateListener.
 */
public enum MediaState {
    IDLE, STARTING, STARTED, RUNNING, STOPPING, STOPPED, START_FAIL, STOP_FAIL, TIME_OUT, DIS_CONNECTED
}
