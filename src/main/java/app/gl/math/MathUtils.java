package app.gl.math;

/**
 * Interpolation helpers for the transforms.
 */
public class MathUtils {

    /**
     * Linear interpolation: gradient 0 gives start, 1 gives end.
     */
    public static float lerp(float start, float end, float gradient) {
        return start + (end - start) * gradient;
    }

    /**
     * Brings an angle in degrees into the range (-180, 180].
     */
    public static float wrapAngle(float angle) {
        angle = angle % 360.0f;
        if (angle <= -180.0f) {
            angle += 360.0f;
        } else if (angle > 180.0f) {
            angle -= 360.0f;
        }
        return angle;
    }
}
