package app.core.module.device;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * Slide animations of the live screens' top and bottom bars: a top bar slides in from above the
 * screen and out upwards, a bottom bar slides in from below and out downwards. The animators move
 * the bar by a fraction of its height read on each frame, so they can be made before layout.
 */
public class BarSlideAnimator {

    private static final long DURATION_MS = 300;

    /** Fraction of the bar's height it is moved by, up (-1) for the top bar, down (1) for the bottom. */
    private static Property<View, Float> slide(final int direction) {
        return new Property<View, Float>(Float.class, "slide") {
            @Override
            public Float get(View view) {
                int h = view.getHeight();
                return h == 0 ? 0f : view.getTranslationY() / (direction * h);
            }

            @Override
            public void set(View view, Float fraction) {
                view.setTranslationY(fraction * direction * view.getHeight());
            }
        };
    }

    private static ObjectAnimator create(View bar, boolean show, int direction) {
        ObjectAnimator animator = show
                ? ObjectAnimator.ofFloat(bar, slide(direction), 1f, 0f)
                : ObjectAnimator.ofFloat(bar, slide(direction), 0f, 1f);
        animator.setDuration(DURATION_MS);
        return animator;
    }

    /** show: slide the top bar in from above; else slide it out upwards. */
    public static ObjectAnimator createTopBarSlide(View bar, boolean show) {
        return create(bar, show, -1);
    }

    /** show: slide the bottom bar in from below; else slide it out downwards. */
    public static ObjectAnimator createBottomBarSlide(View bar, boolean show) {
        return create(bar, show, 1);
    }
}
