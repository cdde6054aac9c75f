package media.player.core.source;

import lib.player.core.source.SourceInfo;

/**
 * One channel of a multi-channel device's combined picture, with its cell in the player window.
 */
public class MultiChannelItem extends SourceInfo {
    public MultiChannelItem(int channelNo, float left, float top, float width, float height) {
        super(channelNo, left, top, width, height);
    }
}
