package com.velravik.sdk.push.permission;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.base.ApiType;
import com.velravik.sdk.platform.constant.base.AppType;

/**
 * 向推送服务注册终端时报的应用类型（Android）和接口类型（SDK 构建时给的 ApiType，没给时为 VIDEO）
 */
public class DanaPermission {
    public static volatile DanaPermission instance;

    public static DanaPermission getInstance() {
        if (instance == null) {
            synchronized (DanaPermission.class) {
                if (instance == null) {
                    instance = new DanaPermission();
                }
            }
        }
        return instance;
    }

    public int getAppType() {
        return AppType.ANDROID.getNum();
    }

    public int getApiType() {
        ApiType apiType = Velravik.get().getBuilder().getApiType();
        return apiType == null ? ApiType.VIDEO.getNum() : apiType.getNum();
    }
}
