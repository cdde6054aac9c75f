/*
 * Converts a download object reply into DownLoadObjectInfo items, one per body entry in order,
 * built when the constructor calls createBy. Bucket, object name, host, site path and object id
 * are copied across with no conversion. A nonzero code or null body leaves the list null, and the
 * setter can replace it afterwards.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.DownLoadObjectInfo;
import com.velravik.sdk.platform.response.cloud.GetDownLoadObjectInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDownLoadObjectInfoResult extends PlatformApiResult<GetDownLoadObjectInfoResponse> {
    public GetDownLoadObjectInfoResult(GetDownLoadObjectInfoResponse bean) {
        super(bean);
        createBy(bean);
    }

    public List<DownLoadObjectInfo> downLoadObjectInfo;

    /**
     * Returns the stored list itself, so edits made through it change this result.
     */
    public List<DownLoadObjectInfo> getDownLoadObjectInfo() {
        return downLoadObjectInfo;
    }

    public void setDownLoadObjectInfo(List<DownLoadObjectInfo> downLoadObjectInfo) {
        this.downLoadObjectInfo = downLoadObjectInfo;
    }

    @Override
    public void createBy(GetDownLoadObjectInfoResponse bean) {
        List<GetDownLoadObjectInfoResponse.Body> data = bean.body;
        if (bean.getCode() != 0 || data == null) {
            return;
        }
        downLoadObjectInfo = new ArrayList<DownLoadObjectInfo>();
        for (GetDownLoadObjectInfoResponse.Body body : data) {
            DownLoadObjectInfo item = new DownLoadObjectInfo();
            item.setBucket(body.bucket);
            item.setCloudObjectName(body.cloud_object_name);
            item.setHostName(body.host_name);
            item.setSitePath(body.site_path);
            item.setObjectId(body.object_id);
            downLoadObjectInfo.add(item);
        }
    }
}
