package com.velravik.video.device.constant;

/**
 * 获取数据本地的类型
 *
 */
public enum AchieveType {
    /**
     * 只从缓存拿取数据
     */
    CACHE_ONLY,
    /**
     * 只从服务器拿取数据
     */
    SERVER_ONLY,
    /**
     * 优先从缓存拿取数据
     */
    CACHE_FIRST,
    /**
     * 优先从服务器拿取数据
     */
    SERVER_FIRST,
    /**
     * 默认规则
     */
    DEFAULT,
}
