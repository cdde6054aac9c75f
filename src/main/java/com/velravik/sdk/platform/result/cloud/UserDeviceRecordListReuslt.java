/*
 * Exposes a public list of user device records that createBy never fills from the response. The
 * class has no setter, so the list is null unless the public field is assigned directly.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.UserDeviceRecord;

import java.util.List;

public class UserDeviceRecordListReuslt extends PlatformApiResult<BaseResponse> {
    public List<UserDeviceRecord> userDeviceRecordList;

    public UserDeviceRecordListReuslt(BaseResponse response) {
        super(response);
    }

    public List<UserDeviceRecord> getUserDeviceRecordList() {
        return userDeviceRecordList;
    }


    @Override
    public void createBy(BaseResponse response) {

    }
}
