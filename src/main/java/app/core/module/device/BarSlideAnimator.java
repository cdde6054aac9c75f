package app.core.module.device;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slide animations of the live screens' top and bottom bars: a top bar slides in from above the
 * screen and out upwards, a bottom bar slides in from below and out downwards. The distance is
 * the bar's height when the animation starts, so the animators can be made before layout.
 */
public class BarSlideAnimator {

    private static final long DURATION_MS = 300;

    private static ObjectAnimator slide(View bar, boolean show, int direction) {
        ObjectAnimator animator = new ObjectAnimator() {
            @Override
            public void start() {
                float offset = direction * bar.getHeight();
                setFloatValues(show ? offset : 0f, show ? 0f : offset);
                super.start();
            }
        };
        animator.setTarget(bar);
        animator.setPropertyName("translationY");
        animator.setFloatValues(0f, 0f);
        animator.setDuration(DURATION_MS);
        return animator;
    }

    /** show: slide the top bar in from above; else slide it out upwards. */
    public static ObjectAnimator createTopBarSlide(View bar, boolean show) {
        return slide(bar, show, -1);
    }

    /** show: slide the bottom bar in from below; else slide it out downwards. */
    public static ObjectAnimator createBottomBarSlide(View bar, boolean show) {
        return slide(bar, show, 1);
    }
}
