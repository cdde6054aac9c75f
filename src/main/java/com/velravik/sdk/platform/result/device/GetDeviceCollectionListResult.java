/*
 * Collects the device_id of each entry in a "like" response into a list. The list is rebuilt on
 * every createBy call, so after that call it is non-null, and empty when the response or its body
 * is null.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.device.UserGetLikeResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceCollectionListResult extends PlatformApiResult<UserGetLikeResponse> {

    public List<String> mDeviceIdList;

    public GetDeviceCollectionListResult(UserGetLikeResponse response) {
        super(response);
    }

    public List<String> getCollectionDeviceIdList() {
        return mDeviceIdList;
    }

    @Override
    public void createBy(UserGetLikeResponse response) {
        mDeviceIdList = new ArrayList<String>();
        if (response != null) {
            List<UserGetLikeResponse.Body> body = response.body;
            if (body != null) {
                for (UserGetLikeResponse.Body collectedDevice : body) {
                    // Entries keep their response order, and duplicate device ids are kept rather
                    // than removed.
                    mDeviceIdList.add(collectedDevice.device_id);
                }
            }
        }
    }
}
