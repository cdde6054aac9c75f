/*
 * Holds two product kinds coded 0 and 1.
 */
package com.velravik.sdk.platform.constant.cloud;

/** 云服务产品类型 **/
public enum CloudProductType {
    CAMERA(0),
    DOORBELL(1);

    public int num;

    private CloudProductType(int num) {
        this.num = num;
    }

    /**
     * An instance method that compares against the num fields directly; CAMERA.getType(1) gives
     * DOORBELL, and any code outside 0 and 1 gives null.
     */
    public CloudProductType getType(int num) {
        if (num == CAMERA.num) {
            return CAMERA;
        } else if (num == DOORBELL.num) {
            return DOORBELL;
        } else {
            return null;
        }
    }
}
