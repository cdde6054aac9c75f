package com.velravik.sdk.platform.constant.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品类型，class_code 中每一项为一个产品编码
 */
public enum ProductType {
    IPC("0100"),
    NVR("0200"),
    DVR("0300"),
    HUB("0400"),
    DOORBELL("0500"),
    VISUAL_GARAGE_DOOR("0600"),
    DV("0700"),
    LOCK("0800"),
    TEMPERATURE_CONTROLLER("0900"),
    SENSOR("0a00"),
    INFRARED_HUB("0b00");

    public String code;

    ProductType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ProductType getProductType(String code) {
        if (code == null) {
            return null;
        }
        for (ProductType value : values()) {
            if (value.code.equalsIgnoreCase(code.trim())) {
                return value;
            }
        }
        return null;
    }

    /**
     * class_code 为逗号分隔的产品编码，例如 "0100,0400" 得到 [IPC, HUB]；不认识的编码被略过
     */
    public static List<ProductType> handleDeviceProductCodeArg(String classCode) {
        List<ProductType> types = new ArrayList<>();
        if (TextUtils.isEmpty(classCode)) {
            return types;
        }
        for (String item : classCode.split(",")) {
            ProductType type = getProductType(item);
            if (type != null && !types.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }
}
