/*
 * Selects which render path the manager uses for frames, timeouts, screenshots and teardown.
 */
package video.player.view;

public enum ViewType {
    NORMAL,
    FISHEYE,
    EAPIL_FISHEYE
}
