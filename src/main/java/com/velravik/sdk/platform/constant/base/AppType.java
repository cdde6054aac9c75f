/*
 * Holds fixed client platform codes; there is no reverse lookup, so callers only read num or
 * getNum.
 */
package com.velravik.sdk.platform.constant.base;

public enum AppType {
    IOS(1),
    ANDROID(2),
    WIN_PHONE(3),
    WIN_PC(4),
    ANDROID_TV(5),
    ANDROID_HD(7);

    public int num;

    AppType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
