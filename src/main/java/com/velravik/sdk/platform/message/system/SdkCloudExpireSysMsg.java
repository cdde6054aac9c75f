package com.velravik.sdk.platform.message.system;

/**
 * 云存储到期系统消息
 */
public class SdkCloudExpireSysMsg extends SdkBaseSysMsg {
    public int trial_duration;
    public String plan_name;
    public String device_name;

    @Override
    public String toString() {
        return "SdkCloudExpireSysMsg{" +
                "trial_duration=" + trial_duration +
                ", plan_name='" + plan_name + '\'' +
                ", device_name='" + device_name + '\'' +
                "} " + super.toString();
    }
}
