/*
 * Describes one cloud service order held by a user. It records the order and cloud ids, the
 * service bought (id, type, recording type, name, description), the storage allowance and how much
 * is used, the duration, and the device and channel it applies to. It also records the
 * auto-renewal settings, usage state, country, creation and expiry times, storage location, photo
 * details and payment method. It is a Serializable bean whose public fields are read and written
 * either directly or through accessors that add no checks, and toString gives a one-line summary
 * for logging.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.Country;
import com.velravik.sdk.platform.constant.cloud.SaveSite;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;

import java.io.Serializable;

/**
 * 用户云服务信息
 *
 */

public class UserCloudInfo implements Serializable {
    /**
     * id, cloudId and orderId are three separate strings; nothing here keeps them consistent with
     * one another.
     */
    public String id;// 订单id
    public String cloudId;// 云服务订单id
    public String orderId;// 订单id
    public int serviceId;// 服务id
    public ServiceType serviceType;// 服务类型
    public ServiceRecordType serviceRecordType;// 收费录像类型
    public String serviceName;// 服务名称
    public String desc;// 服务描述
    /**
     * spaceSize and usedSpaceSize are floats, so fractional amounts survive, for example 1.5 stays
     * 1.5; no check keeps usedSpaceSize at or below spaceSize.
     */
    public float spaceSize;// 空间大小
    public float usedSpaceSize;//已使用空间
    public int timeLen;//有效时长
    public String deviceId;//终端设备Id
    /**
     * channel defaults to 0, which cannot be told apart from an explicit channel 0.
     */
    public int channel;//设备通道
    /**
     * cycleState, cycleDays and cycleId are stored as given; cycleState is a plain int with no
     * mapping to constants in this class and defaults to 0.
     */
    public int cycleState;//自动续费状态
    public int cycleDays;//周期时长
    public String cycleId;//周期id

    /**
     * These three accessor pairs sit among the field declarations; their position has no effect
     * because none of the fields has an initializer.
     */
    public int getCycleState() {
        return cycleState;
    }

    public void setCycleState(int cycleState) {
        this.cycleState = cycleState;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public String getCycleId() {
        return cycleId;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    /**
     * useType, country and saveSite are enums that stay null until set, and toString then prints
     * them as null.
     */
    public UseType useType;// 使用状态

    public Country country;//所属国家
    public long createTime;//创建时间
    /**
     * createTime and expireTime default to 0; nothing here checks that expiry comes after
     * creation.
     */
    public long expireTime;
    //存储路径
    public String sitePath;
    //头像
    public String photoUrl;
    //头像参数
    public String photoParam;
    //存储站点
    public SaveSite saveSite;
    /**
     * cloudUrl and cloudBucket are plain strings kept apart from sitePath; nothing here joins them
     * into an address.
     */
    public String cloudUrl;
    public String cloudBucket;
    /**
     * payMethod is an int code with no mapping in this class, and, like the cycle fields, it is
     * not part of toString.
     */
    public int payMethod;

    public String getCloudId() {
        return cloudId;
    }

    public int getChannel() {
        return channel;
    }

    public String getCloudBucket() {
        return cloudBucket;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public Country getCountry() {
        return country;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhotoParam() {
        return photoParam;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public SaveSite getSaveSite() {
        return saveSite;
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

    public String getSitePath() {
        return sitePath;
    }

    public float getSpaceSize() {
        return spaceSize;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public UseType getUseType() {
        return useType;
    }

    public float getUsedSpaceSize() {
        return usedSpaceSize;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCloudBucket(String cloudBucket) {
        this.cloudBucket = cloudBucket;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhotoParam(String photoParam) {
        this.photoParam = photoParam;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSaveSite(SaveSite saveSite) {
        this.saveSite = saveSite;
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

    public void setSitePath(String sitePath) {
        this.sitePath = sitePath;
    }

    public void setSpaceSize(float spaceSize) {
        this.spaceSize = spaceSize;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public void setUseType(UseType useType) {
        this.useType = useType;
    }

    public void setUsedSpaceSize(float usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

    @Override
    public String toString() {
        // Lists the fields from id through cloudBucket and prints desc under the label user_desc,
        // so a log search for desc= will not find it; desc "basic" appears as user_desc=basic.
        return "UserCloudInfo [id=" + id + ", cloudId=" + cloudId + ", orderId=" + orderId + ", serviceId=" + serviceId
                + ", serviceType=" + serviceType + ", serviceRecordType=" + serviceRecordType + ", serviceName="
                + serviceName + ", user_desc=" + desc + ", spaceSize=" + spaceSize + ", usedSpaceSize=" + usedSpaceSize
                + ", timeLen=" + timeLen + ", deviceId=" + deviceId + ", channel=" + channel + ", useType=" + useType
                + ", country=" + country + ", createTime=" + createTime + ", expireTime=" + expireTime + ", sitePath="
                + sitePath + ", photoUrl=" + photoUrl + ", photoParam=" + photoParam + ", saveSite=" + saveSite
                + ", cloudUrl=" + cloudUrl + ", cloudBucket=" + cloudBucket + "]";

    }
    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }
}
