package com.velravik.sdk.platform.constant.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备能力 (device_feature, 以及 product_config 里的 hw_feature / sw_feature)
 */
public enum Feature {
    AUDIO_CODE_G711A(1),
    AUDIO_CODE_PCM(2),
    TALK_CODE_G711A(3),
    TALK_CODE_PCM(4),
    FISH_EYE(5),
    ENLARGE(6),
    PSP(7),
    SUPPORT_LED_SWITCH_CONTROL(8),
    SUPPORT_PORTRAIT_NEW(9),
    SUPPORT_MOTION_TRACK_CONTROL(10),
    SUPPORT_CHECK_SDCARD_RECORD_PERIOD(11),
    SUPPORT_MULIT_SDCARD_RECORD_PLAN(12),
    SUPPORT_SECURITY_PLAN_CONTROL(13),
    SUPPORT_DEV_WARNING_TONE_CONTROL(14),
    SUPPORT_ICR_CONTROL(15),
    SUPPORT_PTZ_DD(16),
    SUPPORT_PTZ_L_R(17),
    SUPPORT_PTZ_L_R_U_D(18),
    SUPPORT_PTZ_U_D(19),
    SUPPORT_GARAGEDOOR_NEW_ONE(20),
    SUPPORT_GARAGEDOOR_NEW_TWO(21),
    DVR_OR_NVR_TYPE_MULTI_CHAN(22),
    DVR_OR_NVR_NO_MULTI_CHAN(23),
    DVR_OR_NVR_TYPE_SPLIT(24),
    UPGRADE_VIDEO_PHONE2DEV(25),
    UPGRADE_VIDEO_PT2DEV_CANSPLIT(26),
    UPGRADE_VIDEO_PT2DEV_ATOM(27);

    public int num;

    Feature(int num) {
        this.num = num;
    }

    /**
     * 未知的编号返回 null
     */
    public static Feature getFeature(int num) {
        for (Feature value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }

    /**
     * device_feature 为逗号分隔的能力编号，例如 "1,5"；不认识的编号被略过
     */
    public static List<Feature> handlerDeviceFeatures(String deviceFeature) {
        List<Feature> features = new ArrayList<>();
        if (TextUtils.isEmpty(deviceFeature)) {
            return features;
        }
        for (String item : deviceFeature.split(",")) {
            try {
                Feature feature = getFeature(Integer.parseInt(item.trim()));
                if (feature != null && !features.contains(feature)) {
                    features.add(feature);
                }
            } catch (NumberFormatException e) {
                // skip
            }
        }
        return features;
    }
}
