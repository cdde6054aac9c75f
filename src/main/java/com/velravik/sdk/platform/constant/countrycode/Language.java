package com.velravik.sdk.platform.constant.countrycode;

/**
 * 请求地区/国家码时的界面语言 (app_lang)
 */
public enum Language {
    CHINESE("zh"),
    ENGLISH("en");

    public String value;

    Language(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
