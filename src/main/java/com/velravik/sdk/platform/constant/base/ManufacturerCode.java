/*
 * Keeps one eight-character code string per constant, read through getCode; nothing maps a string
 * back to a constant.
 */
package com.velravik.sdk.platform.constant.base;

/**
 * 用户厂商代码,用于区别不同用户的家园版本
 */
public enum ManufacturerCode {
    VELRAVIK("88888888"),
    MOMENTUM("9J143756");

    public String code;

    ManufacturerCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
