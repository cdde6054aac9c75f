/*
 * Pairs the integer quality codes 1 to 4 with four constants; getAirQuality turns a device number
 * into a constant and getQuality gives the number back.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 空气质量枚举
 */
public enum AirQuality {
    EXCELLENT(1),
    GOOD(2),
    MIDDLE(3),
    WORSE(4);

    AirQuality(int quality) {
        this.quality = quality;
    }

    public int quality;

    /**
     * 数字转AirQuality枚举
     */
    public static AirQuality getAirQuality(int quality) {
        if (quality == EXCELLENT.getQuality()) {
            return EXCELLENT;
        } else if (quality == GOOD.getQuality()) {
            return GOOD;
        } else if (quality == MIDDLE.getQuality()) {
            return MIDDLE;
        } else if (quality == WORSE.getQuality()) {
            return WORSE;
        }
        return null;
    }

    public int getQuality() {
        return quality;
    }
}
