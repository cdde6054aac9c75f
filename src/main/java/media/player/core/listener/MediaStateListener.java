package media.player.core.listener;

import app.liveaudio.ChannelInfo;

/**
 * Told when a stream of a channel changes state.
 */
public interface MediaStateListener {
    void onVideoStateChanged(ChannelInfo channel, MediaState state);

    void onAudioStateChanged(ChannelInfo channel, MediaState state);

    void onTalkStateChanged(ChannelInfo channel, MediaState state);

    void onCaptureStateChanged(ChannelInfo channel, MediaState state);

    void onVideoRecordStateChanged(ChannelInfo channel, MediaState state);
}
