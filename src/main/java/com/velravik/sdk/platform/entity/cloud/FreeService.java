/*
 * Describes one free service entry: its id, type, name and recording type, plus an integer space
 * size, a valid duration and a count. FreeServiceInfo holds a list of these, and the accessors
 * read and write the public fields directly.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

/**
 * 免费服务
 *
 */

public class FreeService {
    public int serviceId;//服务id
    public ServiceType serviceType;//服务类型
    public String serviceName;//服务名称
    public ServiceRecordType serviceRecordType;//云录像类型
    /**
     * spaceSize and timeLen are ints, whereas UserCloudInfo keeps spaceSize as a float; assigning
     * that float here needs a cast that drops any fraction, so 2.5 becomes 2.
     */
    public int spaceSize;//云空间大小
    public int timeLen;//有效时长
    /**
     * num defaults to 0 until setNum is called.
     */
    public int num;//服务个数

    public int getNum() {
        return num;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ServiceRecordType getServiceRecordType() {
        return serviceRecordType;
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

    public void setNum(int num) {
        this.num = num;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceRecordType(ServiceRecordType serviceRecordType) {
        this.serviceRecordType = serviceRecordType;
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
}
