/*
 * Lists the numeric system-message type codes; each constant holds its code, and type() maps a
 * code back to a constant.
 */
package com.velravik.sdk.platform.message.system;

public enum SdkSysMsgType {
    /**
     * 分享设备消息
     */
    SHARE_DEVICE(1),

    /**
     * 开通套餐
     */
    SUBSCRIBE_PAY_SUCCESS(2),

    /**
     * 取消套餐
     */
    SUBSCRIBE_CANCEL_SUCCESS(3),

    /**
     * 欠费
     */
    SUBSCRIBE_ARREARS(4),

    /**
     * 交费
     */
    SUBSCRIBE_CHARGE_SUCCESS(5),

    /**
     * 门锁状态变化通知
     */
    LOCK_STATE_CHANGE(6),

    /**
     * 通知门锁新增用户
     */
    LOCK_ADD_USER(7),

    /**
     * 云存储到期提醒
     */
    CLOUD_EXPIRE_REMIND(8),

    /**
     * 异地登录提醒
     */
    STRANGE_LOGIN(9);

    private SdkSysMsgType(int code) {
        this.code = code;
    }

    /**
     * Returns the constant with the matching code, or null for unknown codes such as 0 or 10.
     * Callers must handle null: the result classes build objects only for codes 1 to 5 and 8.
     */
    public static SdkSysMsgType type(int code) {
        SdkSysMsgType[] values = SdkSysMsgType.values();
        for (SdkSysMsgType type : values) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public int code;
}
