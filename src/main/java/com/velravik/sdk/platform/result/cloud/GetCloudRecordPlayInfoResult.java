/*
 * Converts a recording playback info reply into CloudRecordPlayInfo items, one per body entry in
 * the same order, when the constructor runs createBy. Each item copies site, host, bucket, path,
 * offset, codec types, version, file index and timing from its body entry. A nonzero code or null
 * body leaves the list null.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.RecordStoreSite;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.response.cloud.UserDeviceGetRecordInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取录像播放信息
 *
 * @hide
 */
public class GetCloudRecordPlayInfoResult extends PlatformApiResult<UserDeviceGetRecordInfoResponse> {

    public List<CloudRecordPlayInfo> list;

    public GetCloudRecordPlayInfoResult(UserDeviceGetRecordInfoResponse bean) {
        super(bean);
        // createBy runs right after super, so the list is ready as soon as the object exists.
        createBy(bean);
    }

    public List<CloudRecordPlayInfo> getCloudRecordPlayInfoList() {
        return list;
    }

    @Override
    public void createBy(UserDeviceGetRecordInfoResponse bean) {
        List<UserDeviceGetRecordInfoResponse.Body> data = bean.body;
        if (bean.getCode() != 0 || data == null) {
            return;
        }
        this.list = new ArrayList<CloudRecordPlayInfo>();
        for (UserDeviceGetRecordInfoResponse.Body body : data) {
            CloudRecordPlayInfo item = new CloudRecordPlayInfo();
            // save_site is a code, so it is turned into a RecordStoreSite through its lookup
            // before it is stored.
            item.setSite(RecordStoreSite.getRecordStoreSite(body.save_site));
            item.setPath(body.save_path);
            item.setOffset(body.pos_offset);
            item.setVideoType(body.video_type);
            item.setAudioType(body.audio_type);
            item.setBucket(body.bucket);
            item.setHost(body.host_name);
            item.setPath(body.save_path);
            item.setVersion(body.record_version);
            item.setFileIndex(body.file_index);
            item.setStartTime(body.start_time);
            item.setTimeLen(body.time_len);
            list.add(item);
        }
    }
}
