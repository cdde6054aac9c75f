/*
 * Carries a list of file object entries for a download lookup. createBy reads nothing from the
 * response, so the list stays null until setFileInfoList assigns it. Both the getter and the
 * setter use the public list field.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.FileObjectInfo;

import java.util.List;

public class NewVerGetDownLoadObjectInfoResult extends PlatformApiResult<BaseResponse> {

    public List<FileObjectInfo> list;

    public NewVerGetDownLoadObjectInfoResult(BaseResponse response) {
        super(response);
    }

    public List<FileObjectInfo> getFileInfoList() {
        return list;
    }

    public void setFileInfoList(List<FileObjectInfo> list) {
        this.list = list;
    }

    @Override
    public void createBy(BaseResponse baseResponse) {

    }

}
