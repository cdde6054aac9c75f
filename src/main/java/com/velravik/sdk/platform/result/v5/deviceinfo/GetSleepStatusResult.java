/*
 * Wraps a device online status response as a list of device ids, each paired with an OnlineType
 * mapped from the raw online value. This constructor does not call createBy itself, so onlineInfos
 * stays empty until createBy runs.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetSleepStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class GetSleepStatusResult extends PlatformApiResult<GetSleepStatusResponse> {

	public List<DeviceOnlineInfo> onlineInfos = new ArrayList<>();
	
	public GetSleepStatusResult(GetSleepStatusResponse pResponse) {
		super(pResponse);
	}
	
	public List<DeviceOnlineInfo> getOnlineInfos() {
		return onlineInfos;
	}

	@Override
	public void createBy(GetSleepStatusResponse pResponse) {
		// pResponse.body must be non-null, because it is iterated without a check. Each call
		// appends to onlineInfos and does not clear it first.
		for (GetSleepStatusResponse.Body childRespBody : pResponse.body) {
			DeviceOnlineInfo childLocalBody = new DeviceOnlineInfo();
			childLocalBody.device_id = childRespBody.device_id;
			childLocalBody.onlineType = OnlineType.getOnlineType(childRespBody.online);
			onlineInfos.add(childLocalBody);
		}
	}
	
	public class DeviceOnlineInfo {
		public String device_id;
		public OnlineType onlineType;

	}


}
