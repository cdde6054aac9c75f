package app.render.engine.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing; users override only the ones they need
 * (mostly onAnimationEnd).
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
}
