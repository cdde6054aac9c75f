package com.velravik.sdk.platform.entity.v5;

/**
 * 分享给他人的设备权限 (share_type)
 */
public enum SharePermission {
    LIVE(1),
    PLAYBACK(2),
    CONTROL(3),
    MESSAGE(4);

    public int num;

    SharePermission(int num) {
        this.num = num;
    }

    public int getNum(SharePermission permission) {
        return permission.num;
    }
}
