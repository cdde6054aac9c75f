package com.velravik.video.device.listener;

/**
 * Listener a player controller keeps for taps on its player.
 */
public interface OnPlayerClickListener {
}
