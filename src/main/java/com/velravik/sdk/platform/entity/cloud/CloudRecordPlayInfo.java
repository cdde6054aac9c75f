/*
 * Carries what is needed to play one cloud recording: where it is stored (site, bucket, path,
 * host, url), its identity and layout (id, size, offset, version, segment index), its timing
 * (start and length), media type codes, a signature object and a pair of access credentials. It is
 * a Serializable bean whose public fields and getter/setter pairs touch the same storage without
 * validation. toString renders the playback fields for logging but replaces non-null secretId and
 * secretKey with a mask.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.RecordStoreSite;

import java.io.Serializable;

/**
 * 云录像播放信息
 *
 */

public class CloudRecordPlayInfo implements Serializable {

    public String id;//   否	string	云录像id
    public long size;// 否	long	云录像大小
    public int type;// 否	int	云录像类型
    public RecordStoreSite site;// 否	int	云录像存储类型
    public String path;//  否	string	云录像路径
    /**
     * size and offset are long while timeLen and fileIndex are int, so only the first two can
     * exceed Integer.MAX_VALUE.
     */
    public long offset;//否	long	云录像偏移
    public String version;//  否	string	云录像版本
    public int videoType;// 否	int	视频文件类型
    public int audioType;//否	int	音频文件类型
    public String bucket;// 否	string	云服务存储空间名称
    public int fileIndex;//  否	int	直播分段序列
    public long startTime;// 否	long	起始时间
    public int timeLen;// 否	int	录像时长
    /**
     * setSignInfo keeps the caller's object reference, so later changes made to that object show
     * through getSignInfo.
     */
    public SignInfo signInfo;// 否	string	云录像签名

    public String url;
    public String secretId;
    public String secretKey;
    public String host;

    public int getAudioType() {
        return audioType;
    }

    public String getBucket() {
        return bucket;
    }

    public int getChannel() {
        return channel;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public long getOffset() {
        return offset;
    }

    public String getPath() {
        return path;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }


    public RecordStoreSite getSite() {
        return site;
    }

    public long getSize() {
        return size;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setSite(RecordStoreSite site) {
        this.site = site;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // String fields are quoted, so an unset id prints as id='null'. A null secret prints as
        // null and a set one prints as '***', so logs show whether credentials are present without
        // their values; for example, secretId "abc" appears as secretId='***'.
        return "CloudRecordPlayInfo{" +
                "id='" + id + '\'' +
                ", size=" + size +
                ", type=" + type +
                ", site=" + site +
                ", path='" + path + '\'' +
                ", offset=" + offset +
                ", version='" + version + '\'' +
                ", videoType=" + videoType +
                ", audioType=" + audioType +
                ", bucket='" + bucket + '\'' +
                ", fileIndex=" + fileIndex +
                ", startTime=" + startTime +
                ", timeLen=" + timeLen +
                ", url='" + url + '\'' +
                ", secretId=" + (secretId == null ? "null" : "'***'") +
                ", secretKey=" + (secretKey == null ? "null" : "'***'") +
                ", host='" + host + '\'' +
                '}';
    }

    /**
     * channel is declared at the bottom of the class but is an ordinary instance field; its
     * position has no effect because it has no initializer.
     */
    public int channel;

}
