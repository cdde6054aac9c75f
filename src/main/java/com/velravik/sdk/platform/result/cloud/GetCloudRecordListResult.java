/*
 * Converts a cloud recording list reply into CloudRecord objects in the reply's order, once, from
 * the constructor. A nonzero code or null body leaves the list null, while an empty body gives an
 * empty list, so callers can tell failure from no records.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.response.cloud.UserDeviceRecordListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取云存储录像记录列表
 *
 * @hide
 */
public class GetCloudRecordListResult extends PlatformApiResult<UserDeviceRecordListResponse> {

    public List<CloudRecord> list;

    public GetCloudRecordListResult(UserDeviceRecordListResponse bean) {
        super(bean);
        createBy(bean);
    }

    public List<CloudRecord> getCloudRecordList() {
        return list;
    }

    @Override
    public void createBy(UserDeviceRecordListResponse bean) {
        List<UserDeviceRecordListResponse.Body> data = bean.body;
        if (bean.getCode() != 0 || data == null) {
            return;
        }
        list = new ArrayList<CloudRecord>();
        for (UserDeviceRecordListResponse.Body body : data) {
            CloudRecord item = new CloudRecord();
            item.setDeviceId(body.device_id);
            item.setChannel(body.chan_no);
            item.setStartTime(body.start_time);
            item.setLength(body.time_len);
            // record_type arrives as a code and becomes an enum value through
            // CloudRecordType.getCloudRecordType before it is stored.
            item.setType(CloudRecordType.getCloudRecordType(body.record_type));
            list.add(item);
        }
    }
}
