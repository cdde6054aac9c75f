package media.player.core.listener;

import lib.player.core.listener.OnSingleClickListener;

public interface SingleClickListener extends OnSingleClickListener {
}
