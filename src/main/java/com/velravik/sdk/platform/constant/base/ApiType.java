/*
 * Maps the product-line codes 1 to 4 to constants, and getApiType turns a received code back into
 * a constant.
 */
package com.velravik.sdk.platform.constant.base;

public enum ApiType {
    /**
     * 可视对讲(视频SDK)
     **/
    VIDEO(1),
    /**
     * 智能家居/智能插座(插座SDK)
     **/
    SMART_HOME(2),
    /**
     * Super Velravik(Doorbell SDK)
     **/
    SUPER_VELRAVIK(3),
    /** Garage Door(车库门SDK) **/
    GARAGE_DOOR(4);

    public int num;

    private ApiType(int num) {
        this.num = num;
    }

    /**
     * An unknown code falls back to VIDEO instead of null, so getApiType(0) and getApiType(9) both
     * yield VIDEO and callers never see null.
     */
    public static ApiType getApiType(int num) {
        if (num == VIDEO.getNum()) {
            return VIDEO;
        } else if (num == SMART_HOME.getNum()) {
            return SMART_HOME;
        }else if (num == SUPER_VELRAVIK.getNum()){
            return SUPER_VELRAVIK;
        }else if (num == GARAGE_DOOR.getNum()){
            return GARAGE_DOOR;
        }else {
            return VIDEO;
        }
    }

    public int getNum() {
        return num;
    }
}
