package app.geometry;

/**
 * One item drawn by the render session, with its id and its bounds on screen.
 */
public class RenderItem {

    public int id;
    public Bounds bounds;
}
