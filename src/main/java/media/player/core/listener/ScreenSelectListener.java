package media.player.core.listener;

/**
 * Listener the player keeps for the user's screen selection.
 */
public interface ScreenSelectListener {
}
