package com.velravik.sdk.platform.entity.iotdevice;

import java.io.Serializable;

/**
 * 一个统计数据点：归档时间和数值
 */
public class DataStatistics implements Serializable {
    public long time;
    public double value;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
