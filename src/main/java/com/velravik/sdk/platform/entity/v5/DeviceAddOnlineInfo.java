/*
 * Gathers, for one device id, the owner's name and alias, an AddedState, an OnlineType and a list
 * of ProductType values. Every field is public and also reachable through a getter and setter
 * pair, so either path changes the same state.
 */
package com.velravik.sdk.platform.entity.v5;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;

import java.util.List;

public class DeviceAddOnlineInfo {

    /**
     * 设备ID
     */
    public String deviceId;
    /**
     * 用户名
     */
    public String ownerName;
    /**
     * 用户别名
     */
    public String ownerAlias;
    /**
     * 是否已被添加
     */
    public AddedState addedState;
    /**
     * 网络类型
     */
    public OnlineType onlineType;
    /**
     * 产品类型
     */
    public List<ProductType> productTypes;

    /**
     * Returns null until set, since the field has no default.
     */
    public AddedState getAddedState() {
        return addedState;
    }

    public void setAddedState(AddedState addedState) {
        this.addedState = addedState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes to that list show through
     * getProductTypes; a null list stays null.
     */
    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }
}
