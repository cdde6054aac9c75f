package media.player.core.listener;

import lib.player.core.listener.OnConnectListener;

/**
 * The player's connect listener: told when a screen's connection times out and when the user asks
 * for a retry.
 */
public interface ConnectListener extends OnConnectListener {
}
