/*
 * Describes one object to download from cloud storage: its id, stored name, host, bucket and path
 * on the storage side, kept in public fields with plain accessors.
 */
package com.velravik.sdk.platform.entity.cloud;

import java.io.Serializable;

/**
 * 文件下载信息
 *
 */

public class DownLoadObjectInfo implements Serializable {

    public String objectId;//id

    public String cloudObjectName;//文件名

    public String hostName;//主机名

    public String bucket;//云服务存储空间名称

    /**
     * sitePath is kept separately from cloudObjectName; nothing here joins them into one path.
     */
    public String sitePath;//云服务上文件路径

    public String getBucket() {
        return bucket;
    }

    public String getCloudObjectName() {
        return cloudObjectName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSitePath() {
        return sitePath;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCloudObjectName(String cloudObjectName) {
        this.cloudObjectName = cloudObjectName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSitePath(String sitePath) {
        this.sitePath = sitePath;
    }

    @Override
    public String toString() {
        // Builds a bracketed name=value listing of all five fields in declaration order; null
        // fields print as null, so objectId null gives DownLoadObjectInfo [objectId=null, ...].
        return "DownLoadObjectInfo [objectId=" + objectId + ", cloudObjectName=" + cloudObjectName + ", hostName="
                + hostName + ", bucket=" + bucket + ", sitePath=" + sitePath + "]";
    }

}
