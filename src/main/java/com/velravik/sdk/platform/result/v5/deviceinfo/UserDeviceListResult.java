/*
 * Holds a user's device list result: createBy records the number of body entries and allocates
 * mDeviceList with that capacity, and setDeviceList lets a caller replace the list.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.v5.deviceinfo.UserDeviceListResponse;

import java.util.ArrayList;
import java.util.List;

public class UserDeviceListResult extends PlatformApiResult<UserDeviceListResponse> {

    public List<Device> mDeviceList;
    public int total;

    public UserDeviceListResult(UserDeviceListResponse pResponse) {
        super(pResponse);
    }

    public List<Device> getDeviceList() {
        return mDeviceList;
    }

    public void setDeviceList(List<Device> pDeviceList) {
        mDeviceList = pDeviceList;
    }

    @Override
    public void createBy(UserDeviceListResponse pResponse) {
        // pResponse.body must be non-null. Its size becomes both total and the initial capacity of
        // the list.
        total = pResponse.body.size();
        mDeviceList = new ArrayList<>(total);

    }
}
