/*
 * Pairs a file's local name with its name, path, bucket and host in cloud storage, all held as
 * public string fields with plain accessors.
 */
package com.velravik.sdk.platform.entity.cloud;

import java.io.Serializable;

/**
 * 文件信息
 *
 */

public class FileObjectInfo implements Serializable {

    public String fileName;//文件名

    public String cloudFileName;//云服务上文件名

    /**
     * sitePath, bucket and hostName are plain strings with no format checks, and they stay null
     * until set.
     */
    public String sitePath;

    public String bucket;

    public String hostName;


    public String getBucket() {
        return bucket;
    }

    public String getCloudFileName() {
        return cloudFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getSitePath() {
        return sitePath;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCloudFileName(String cloudFileName) {
        this.cloudFileName = cloudFileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setSitePath(String sitePath) {
        this.sitePath = sitePath;
    }

    @Override
    public String toString() {
        // Concatenates all five fields in declaration order inside brackets; an unset field prints
        // as null, as in FileObjectInfo [fileName=null, ...].
        return "FileObjectInfo [fileName=" + fileName + ", cloudFileName=" + cloudFileName + ", sitePath=" + sitePath
                + ", bucket=" + bucket + ", hostName=" + hostName + "]";
    }


}
