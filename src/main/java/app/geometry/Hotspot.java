package app.geometry;

/**
 * A marked spot in the panorama, at the given angles in degrees.
 */
public class Hotspot {

    public int id;
    public String name;
    public float pitch;
    public float yaw;

    public Hotspot(int id, String name, float pitch, float yaw) {
        this.id = id;
        this.name = name;
        this.pitch = pitch;
        this.yaw = yaw;
    }
}
