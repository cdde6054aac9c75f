package com.velravik.sdk.platform.constant.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备支持的配网方式 (sup_netset)
 */
public enum NetworkConfigureMethod {
    SMART_CONFIG(1),
    SOUND_WAVE(2),
    AP(3),
    QR_CODE(4),
    WIRED(5);

    public int num;

    NetworkConfigureMethod(int num) {
        this.num = num;
    }

    public static NetworkConfigureMethod getNetworkConfigureMethod(int num) {
        for (NetworkConfigureMethod value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }

    /**
     * sup_netset 为逗号分隔的编号，例如 "1,3"；不认识的编号被略过
     */
    public static List<NetworkConfigureMethod> handleDeviceNetworkConfigure(String supNetset) {
        List<NetworkConfigureMethod> methods = new ArrayList<>();
        if (TextUtils.isEmpty(supNetset)) {
            return methods;
        }
        for (String item : supNetset.split(",")) {
            try {
                NetworkConfigureMethod method = getNetworkConfigureMethod(Integer.parseInt(item.trim()));
                if (method != null && !methods.contains(method)) {
                    methods.add(method);
                }
            } catch (NumberFormatException e) {
                // skip
            }
        }
        return methods;
    }
}
