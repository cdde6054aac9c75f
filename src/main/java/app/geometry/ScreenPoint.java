package app.geometry;

/**
 * A screen position mapped into the panorama: x and y on screen and whether it hit the picture.
 */
public class ScreenPoint {

    public double x;
    public double y;
    public boolean valid;

    public ScreenPoint(double x, double y, boolean valid) {
        this.x = x;
        this.y = y;
        this.valid = valid;
    }
}
