package app.screen.layout;

/**
 * The part of the view a renderer draws into: all of it, or one quarter.
 */
public enum ViewRegion {
    FULL,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
