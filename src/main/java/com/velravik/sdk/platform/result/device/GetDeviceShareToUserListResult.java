/*
 * Maps each device id in a share-list response to the list of users it is shared with. The map is
 * rebuilt on every createBy call, so after that call it is non-null, and empty for a null response
 * or body.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.device.UserDevicesShareListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDeviceShareToUserListResult extends PlatformApiResult<UserDevicesShareListResponse> {

    public Map<String, List<String>> deviceUsersMap;

    public GetDeviceShareToUserListResult(UserDevicesShareListResponse response) {
        super(response);
    }

    public Map<String, List<String>> getDeviceShareToUsersMap() {
        return deviceUsersMap;
    }

    @Override
    public void createBy(UserDevicesShareListResponse response) {
        deviceUsersMap = new HashMap<String, List<String>>();
        if (response != null) {
            List<UserDevicesShareListResponse.Body> body = response.body;
            if (body != null) {
                for (UserDevicesShareListResponse.Body device : body) {
                    // put stores the response's share_users list by reference. A repeated
                    // device_id keeps the last entry's list, and a null share_users becomes a null
                    // value.
                    deviceUsersMap.put(device.device_id, device.share_users);
                }
            }
        }
    }
}
