/*
 * Describes a cloud service order as a mutable, Serializable set of public fields. The fields
 * cover which service it is (id, name, type and count type), its amounts (num, spaceSize, tiemLen
 * and totalFee with a currency and country), its pay state and its creation time. Getters and
 * setters only copy values, so nothing keeps the fields consistent with each other, such as
 * totalFee with currency.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.Country;
import com.velravik.sdk.platform.constant.cloud.Currency;
import com.velravik.sdk.platform.constant.cloud.PayState;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

import java.io.Serializable;

public class UserOrderCloudInfo implements Serializable {
	// 国家类型
	public Country country;

	/**
	 * Stored as a raw long, with no unit or clock applied here.
	 */
	public long createTime;
	// 币种
	public Currency currency;

	public int num;

	public String orderId;
	// 支付状态
	public PayState payState;
	// 服务Id
	public int serviceId;

	public String serviceName;
	// 服务次数类型
	public ServiceRecordType serviceRecordType;
	// 服务方式
	public ServiceType serviceType;
	// 存储空间大小
	public int spaceSize;
	// 时间长度
	public int tiemLen;

	/**
	 * Not rounded on set, so 19.999f is kept as it is. UserServicePriceInfo rounds its total to
	 * two decimals instead.
	 */
	public float totalFee;

	public Country getCountry() {
		return country;
	}

	public long getCreateTime() {
		return createTime;
	}

	public Currency getCurrency() {
		return currency;
	}

	public int getNum() {
		return num;
	}

	public String getOrderId() {
		return orderId;
	}

	public PayState getPayState() {
		return payState;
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

	/**
	 * The getter and setter names follow the field's spelling, tiemLen, so tools that map
	 * properties by name see tiemLen.
	 */
	public int getTiemLen() {
		return tiemLen;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayState(PayState payState) {
		this.payState = payState;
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

	public void setTiemLen(int tiemLen) {
		this.tiemLen = tiemLen;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

}
