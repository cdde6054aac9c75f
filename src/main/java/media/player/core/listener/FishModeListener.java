package media.player.core.listener;

import video.player.view.SplitMode;

public interface FishModeListener {
    void onFishModeChanged(SplitMode mode);
}
