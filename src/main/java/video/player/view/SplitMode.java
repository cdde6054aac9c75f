/*
 * Chooses whether fisheye video is shown in the single GL view or in the four-split fish view.
 */
package video.player.view;

public enum SplitMode {
    NORMAL,
    FOUR_SPLIT;
}
