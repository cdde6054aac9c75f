/*
 * Tells a listener when a screen position is selected or the layout is reset.
 */
package app.ui.view;

/**
 * @desc: 回调方法
 */
public interface ScreenCallback {
    void onScreenSelected(int position);
    void onLayoutReset();
}
