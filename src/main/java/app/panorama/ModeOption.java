package app.panorama;

/**
 * Option of a render mode, passed to the render session by its code.
 */
public enum ModeOption {
    DEFAULT(0),
    ALTERNATE(1);

    public final int type;

    ModeOption(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
