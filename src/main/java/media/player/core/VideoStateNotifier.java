package media.player.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.liveaudio.ChannelInfo;
import media.player.core.listener.MediaState;

/**
 * Broadcasts (in the app) each video state change of a channel: action ACTION_VIDEO_STATE with the
 * channel's kind and id as text and the state's name.
 */
public class VideoStateNotifier {
    public static final String ACTION_VIDEO_STATE = "com.velravik.player.ACTION_VIDEO_STATE";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_STATE = "state";

    public static void notifyStateChanged(Context context, ChannelInfo info, MediaState state) {
        if (context == null || state == null) {
            return;
        }
        Intent intent = new Intent(ACTION_VIDEO_STATE);
        intent.putExtra(EXTRA_CHANNEL, String.valueOf(info));
        intent.putExtra(EXTRA_STATE, state.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
