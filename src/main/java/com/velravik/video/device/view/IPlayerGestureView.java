package com.velravik.video.device.view;

/**
 * A screen told about taps on its player: a single tap (with the tapped device id) and a double
 * tap.
 */
public interface IPlayerGestureView {
    void onSingleClick(String deviceId);

    void onDoubleClick();
}
