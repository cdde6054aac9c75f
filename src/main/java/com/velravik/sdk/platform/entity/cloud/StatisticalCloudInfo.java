/*
 * Summarizes one service type for statistics: its on/off state, how many services exist, the space
 * and duration allowances, and how many uses and how much space have been consumed. It is a
 * Serializable bean of public fields with plain accessors.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.ServiceState;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

import java.io.Serializable;

/**
 * 统计
 *
 */

public class StatisticalCloudInfo implements Serializable {


    public ServiceState serviceState;//服务开启状态
    public ServiceType serviceType;//服务类型
    /**
     * num and usedNum are independent counts; nothing here keeps usedNum at or below num.
     */
    public int num;//服务个数
    public int spaceSize; //空间大小
    public int timeLen;  //有效时长
    public int usedNum; //使用次数
    /**
     * usedSpaceSize is a float while spaceSize is an int, so comparing them promotes spaceSize to
     * float; 10 and 2.5f compare as 10.0f and 2.5f.
     */
    public float usedSpaceSize; // 已用空间大小

    public int getNum() {
        return num;
    }

    public ServiceState getServiceState() {
        return serviceState;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public float getUsedSpaceSize() {
        return usedSpaceSize;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setServiceState(ServiceState serviceState) {
        this.serviceState = serviceState;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

    public void setUsedSpaceSize(float usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

}
