package ui.widget.tips;

import android.view.View;

/**
 * Keeps the tips view a screen shows over its content. It is static, so the screen drops it when
 * it goes to the background (sets it to null) to keep no view of a paused screen alive.
 */
public class TipsHolder {

    public static View tipsView;
}
