/*
 * Copies one device's detail fields from the response into a new DeviceDetailInfo. The raw online
 * value is turned into an OnlineType, and the constructor runs createBy right away.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.v5.DeviceDetailInfo;
import com.velravik.sdk.platform.response.v5.deviceinfo.UserDeviceDetailInfoResponse;

public class UserDeviceDetailInfoResult extends PlatformApiResult<UserDeviceDetailInfoResponse> {

    public DeviceDetailInfo deviceDetailInfo;

    public UserDeviceDetailInfoResult(UserDeviceDetailInfoResponse pResponse) {
        super(pResponse);
        createBy(pResponse);

    }

    public DeviceDetailInfo getDeviceDetailInfo() {
        return deviceDetailInfo;
    }

    @Override
    public void createBy(UserDeviceDetailInfoResponse pResponse) {
        // Created before the null check, so getDeviceDetailInfo never returns null after
        // construction. A null body leaves every field of the object at its default.
        deviceDetailInfo = new DeviceDetailInfo();
        if (pResponse.body != null) {
            deviceDetailInfo.setDevice_id(pResponse.body.device_id);
            deviceDetailInfo.setLike_name(pResponse.body.like_name);
            deviceDetailInfo.setSn(pResponse.body.sn);
            deviceDetailInfo.setChannel_num(pResponse.body.channel_num);
            deviceDetailInfo.setLocation(pResponse.body.location);
            deviceDetailInfo.setIpaddr(pResponse.body.ipaddr);
            deviceDetailInfo.setOwner_name(pResponse.body.owner_name);
            deviceDetailInfo.setOwner_like_name(pResponse.body.owner_like_name);
            // The only field that is converted. All the others are copied as they are.
            deviceDetailInfo.setOnline(OnlineType.getOnlineType(pResponse.body.online));
            deviceDetailInfo.setClass_code(pResponse.body.class_code);
            deviceDetailInfo.setSup_netset(pResponse.body.sup_netset);
        }
    }
}
