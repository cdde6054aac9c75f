/*
 * Holds one alarm message as returned by the alarm list endpoint: a numeric id and type, plus
 * string picture, video, content, creation time and device id. AlarmMsgService.loadAlarmMsgList
 * builds a list of these from the resultData array with fastjson, filling them by property name.
 */
package com.veldavio.microshare.module.device.model.entity;

public class AlarmMsg {
    public int alarmId;
    public String alarmPicture;
    public int alarmType;
    public String alarmVideo;
    public String content;
    /**
     * Kept as text exactly as received, unlike Alarm, which stores its time as a long.
     */
    public String createTime;
    public String deviceId;

    public int getAlarmId() {
        return alarmId;
    }

    public String getAlarmPicture() {
        return alarmPicture;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmVideo() {
        return alarmVideo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAlarmId(int id) {
        this.alarmId = id;
    }

    public void setAlarmPicture(String alarmPicture) {
        this.alarmPicture = alarmPicture;
    }

    public void setAlarmType(int type) {
        this.alarmType = type;
    }

    public void setAlarmVideo(String alarmVideo) {
        this.alarmVideo = alarmVideo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
