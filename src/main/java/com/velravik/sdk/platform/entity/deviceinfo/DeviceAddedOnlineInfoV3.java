/*
 * Bean describing a device's added and online situation: its id, product types, AddedState, owner
 * name and alias, and OnlineType. Every field is public and null until set, and each accessor maps
 * to exactly one field. DeviceAddedOnlineInfoV4 extends it, so renaming or retyping a field here
 * changes that class too.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;

import java.util.List;

public class DeviceAddedOnlineInfoV3 {
    public String deviceId;
    /**
     * Stored by reference; the setter keeps the caller's list, so later edits to that list show
     * through getProductTypes.
     */
    public List<ProductType> productTypes;
    public AddedState addedState;
    public String ownerName;
    public String ownerAlias;
    public OnlineType onlineType;

    public AddedState getAddedState() {
        return addedState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setAddedState(AddedState addedState) {
        this.addedState = addedState;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }
}
