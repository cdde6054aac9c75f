/*
 * Describes one user by account, alias and head icon URL, together with the list of device ids
 * tied to that user.
 */
package com.velravik.sdk.platform.entity.v5;

import java.util.List;

public class DeviceSharedUserInfo {


    /**
     * 用户账号
     */
    public String userAccount;
    /**
     * 用户别名
     */
    public String userAlias;

    /**
     * 用户头像地址
     */
    public String headIconUrl;

    /**
     * 这个用户分享接收的设备
     */
    public List<String> deviceIdList;


    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    /**
     * Keeps the passed list reference as it is, so the caller and this object share one list, and
     * later edits on either side are seen by both.
     */
    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }
}
