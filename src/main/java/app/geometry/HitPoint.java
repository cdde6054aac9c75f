package app.geometry;

/**
 * Where a screen point meets the panorama sphere: the angles in degrees, and whether it hit.
 */
public class HitPoint {

    public boolean hit;
    public float pitch;
    public float yaw;

    public HitPoint(boolean hit, float pitch, float yaw) {
        this.hit = hit;
        this.pitch = pitch;
        this.yaw = yaw;
    }
}
