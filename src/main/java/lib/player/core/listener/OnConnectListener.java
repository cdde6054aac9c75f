package lib.player.core.listener;

/**
 * Told when a screen's connection times out (with the screen's index) and when the user taps the
 * screen's retry button (with the index).
 */
public interface OnConnectListener {
    void onTimeout(int position);

    void onRetry(int position);
}
