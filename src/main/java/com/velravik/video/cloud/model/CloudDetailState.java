/*
 * Lists the cloud-storage service states a device can report; RecordListActivity.showCloudInfo
 * switches on them.
 */
package com.velravik.video.cloud.model;

public enum CloudDetailState {
    /**
     * 快到期
     */
    NEAR_EXPIRE,
    /**
     * 到期
     */
    HAS_EXPIRED,
    /**
     * 未开通
     */
    NOT_OPEN,
    /**
     * 开通正常
     */
    OPENED_NORMAL,
    /**
     * 设备不支持云存服务
     */
    NOT_SUPPORT
}
