package media.player.core.listener;

import app.liveaudio.ChannelInfo;

/**
 * Told when a stream of a channel changes state.
 */
public interface MediaStateListener {
    void onVideoStateChanged(ChannelInfo channel, AudioState state);

    void onAudioStateChanged(ChannelInfo channel, AudioState state);

    void onTalkStateChanged(ChannelInfo channel, AudioState state);

    void onCaptureStateChanged(ChannelInfo channel, AudioState state);

    void onVideoRecordStateChanged(ChannelInfo channel, AudioState state);
}
