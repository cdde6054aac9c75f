package lib.common.core.preview.anim;

import android.animation.ArgbEvaluator;

/**
 * Values between a start and an end for an animation at fraction (0 gives start, 1 gives end):
 * ints and floats in a straight line, colours (Object, as ARGB ints) channel by channel.
 */
public class AnimationUtil {

    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    public static Integer evaluate(float fraction, int start, int end) {
        return (int) (start + fraction * (end - start));
    }

    public static Float evaluate(float fraction, float start, float end) {
        return start + fraction * (end - start);
    }

    public static Object evaluate(float fraction, Object startColor, Object endColor) {
        return ARGB.evaluate(fraction, startColor, endColor);
    }
}
