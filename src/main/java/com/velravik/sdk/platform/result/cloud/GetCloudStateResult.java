/*
 * Converts a cloud state reply into one CloudStateInfo per device channel, built in the
 * constructor. Each entry pairs device_id and chan_no with the CloudState looked up from the
 * numeric state. A nonzero code or a missing body leaves deviceStateInfos null rather than empty.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.response.cloud.DeviceGetCloudStateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取云存储状态
 *
 * @hide
 */
public class GetCloudStateResult extends PlatformApiResult<DeviceGetCloudStateResponse> {

    public List<CloudStateInfo> deviceStateInfos;

    /**
     * Returns the field itself rather than a copy, so a caller's changes to the list show up in
     * this result.
     */
    public List<CloudStateInfo> getCloudStates() {
        return deviceStateInfos;
    }



    public GetCloudStateResult(DeviceGetCloudStateResponse bean) {
        super(bean);
        createBy(bean);
    }

    @Override
    public void createBy(DeviceGetCloudStateResponse bean) {
        List<DeviceGetCloudStateResponse.Body> data = bean.body;
        if (bean.getCode() != 0 || data == null) {
            return;
        }
        deviceStateInfos = new ArrayList<CloudStateInfo>();
        for (DeviceGetCloudStateResponse.Body body : data) {
            deviceStateInfos.add(new CloudStateInfo(body.device_id, body.chan_no, CloudState.getCloudState(body.state)));
        }
    }
}
