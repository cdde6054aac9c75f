package com.velravik.sdk.device.constant;

/**
 * Image orientation reported by a camera (GetFlipResponse).
 */
public enum FlipType {
    UPRIGHT,
    HORIZONTAL,
    VERTICAL,
    TURN180,
}
