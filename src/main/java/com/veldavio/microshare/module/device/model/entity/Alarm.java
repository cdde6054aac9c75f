/*
 * Holds one alarm's id, type and time, each as a public field with a getter and a setter; the time
 * is kept as a long, and the id and type as ints.
 */
package com.veldavio.microshare.module.device.model.entity;

public class Alarm {
    public int alarmId;
    public int alarmType;
    public long alarmTime;

    public int getAlarmId() {
        return alarmId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmId(int id) {
        this.alarmId = id;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmType(int type) {
        this.alarmType = type;
    }
}
