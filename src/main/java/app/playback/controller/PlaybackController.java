package app.playback.controller;

import android.content.Context;

import java.util.EnumSet;

import app.playback.PlaybackOption;
import app.playback.PlaybackState;

/**
 * Shared playback state of one player and the view that shows it: the state and the set
 * options.
 */
public class PlaybackController {

    public final Context context;
    public volatile PlaybackState state = PlaybackState.IDLE;
    public final EnumSet<PlaybackOption> options = EnumSet.noneOf(PlaybackOption.class);

    public PlaybackController(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PlaybackState getState() {
        return state;
    }

    public void setState(PlaybackState state) {
        this.state = state;
    }

    public synchronized void setOption(PlaybackOption option) {
        options.add(option);
    }

    public synchronized void clearOption(PlaybackOption option) {
        options.remove(option);
    }
}
