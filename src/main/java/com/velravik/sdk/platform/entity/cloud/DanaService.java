/*
 * Describes one purchasable service by id, type, name, description and cloud recording type. It is
 * a Serializable bean whose public fields and accessors share the same storage without checks.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

import java.io.Serializable;

/**
 * 服务
 *
 */

public class DanaService implements Serializable {

    /**
     * serviceId defaults to 0 and the enum fields to null until they are set, so consumers must
     * allow for a partly filled record.
     */
    public int serviceId;//服务id
    public ServiceType serviceType;//服务类型
    public String serviceName;//服务名称
    public String desc;//服务描述
    /**
     * No method here relates serviceType to serviceRecordType; each is set and read on its own.
     */
    public ServiceRecordType serviceRecordType;//云录像类型

    public String getDesc() {
        return desc;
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

    public void setDesc(String desc) {
        this.desc = desc;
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

}
