/*
 * Groups a list of FreeService entries with a package id and an expiry time.
 */
package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

/**
 * 免费服务信息
 *
 */

public class FreeServiceInfo {
    public long expireTime;//到期时间

    public List<FreeService> freeServices;//免费服务列表

    public int packageId;

    public long getExpireTime() {
        return expireTime;
    }

    public List<FreeService> getFreeServices() {
        return freeServices;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getFreeServices; null is accepted and returned as is.
     */
    public void setFreeServices(List<FreeService> freeServices) {
        this.freeServices = freeServices;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

}
