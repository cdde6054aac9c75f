package media.player.core.listener;

import lib.player.core.listener.OnDoubleClickListener;

public interface DoubleClickListener extends OnDoubleClickListener {
}
