/*
 * Account kind, email or phone, coded 1 and 2.
 */
package com.velravik.sdk.platform.constant.user;

public enum UserType {
    EMAIL(1), PHONE(2);
    public int num;

    UserType(int num) {
        this.num = num;
    }

    public int getNum() {

        return num;
    }

    /**
     * The literal 1 must track EMAIL's num; any other value, 0 included, maps to PHONE.
     */
    public static UserType getUserType(int userType) {

        return userType == 1 ? EMAIL : PHONE;
    }
}
