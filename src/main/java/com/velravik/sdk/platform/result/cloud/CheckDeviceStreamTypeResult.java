/*
 * Turns a device stream check reply into a map from device id to storage type, built by createBy
 * from the constructor. On a nonzero code or a missing body the map stays null, so callers need a
 * null check before using it.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.response.cloud.CheckDeviceStreamTypeResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @hide
 */
public class CheckDeviceStreamTypeResult extends PlatformApiResult<CheckDeviceStreamTypeResponse> {

    public Map<String, CloudRecordStorageType> streamType;

    public CheckDeviceStreamTypeResult(CheckDeviceStreamTypeResponse bean) {
        super(bean);
        createBy(bean);
    }

    /**
     * @hide
     */
    public Map<String, CloudRecordStorageType> getCheckDeviceStream() {
        return streamType;
    }

    @Override
    public void createBy(CheckDeviceStreamTypeResponse bean) {
        List<CheckDeviceStreamTypeResponse.Body> data = bean.body;
        if (bean.getCode() != 0 || data == null) {
            return;
        }
        streamType = new HashMap<String, CloudRecordStorageType>();
        for (CheckDeviceStreamTypeResponse.Body body : data) {
            // Only is_stream equal to 1 means stream storage; 0 or any other value falls to file
            // storage. A repeated device_id keeps its last entry.
            streamType.put(body.device_id, body.is_stream == 1 ? CloudRecordStorageType.STREAM_STORAGE : CloudRecordStorageType.FILE_STORAGE);
        }
    }
}
