/*
 * Records one stored file with its cloud-side and local names, suffix, size, directory id, storage
 * type and creation time, as a Serializable bean of public fields and matching accessors.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.FileObjectType;

import java.io.Serializable;

public class FileObject implements Serializable {

    /**
     * Fixing serialVersionUID keeps previously serialized instances readable after edits to the
     * class as long as this number stays the same; changing it makes old streams fail with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 3221521593591056370L;
    public String id;//文件id

    public String cloudObjectName;//存储于云服务上文件名

    public String fileName;//存储于终端上的文件名

    public String suffix;//文件名后缀

    /**
     * fileSize is a double, unlike the long size in CloudRecordPlayInfo, so it can hold fractional
     * values.
     */
    public double fileSize;//文件大小

    public String dirId;//存储目录id

    public FileObjectType fileType;//文件存储类型

    public long createTime;//创建时间

    public String getCloudObjectName() {
        return cloudObjectName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDirId() {
        return dirId;
    }

    public String getFileName() {
        return fileName;
    }

    public double getFileSize() {
        return fileSize;
    }

    public FileObjectType getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setCloudObjectName(String cloudObjectName) {
        this.cloudObjectName = cloudObjectName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(FileObjectType fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
