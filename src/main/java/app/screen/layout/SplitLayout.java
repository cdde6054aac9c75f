package app.screen.layout;

/**
 * One picture, or four channels in a 2x2 grid.
 */
public enum SplitLayout {
    SINGLE,
    FOUR_SPLIT
}
