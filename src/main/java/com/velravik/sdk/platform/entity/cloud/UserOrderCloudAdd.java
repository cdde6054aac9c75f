/*
 * Carries the inputs for adding a cloud order as a mutable, Serializable set of public fields with
 * pass-through getters and setters. Nothing is validated or derived: the ids, token, URLs and
 * overTime text are kept as given. A caller must fill every field the receiving side needs before
 * passing the object on.
 */
package com.velravik.sdk.platform.entity.cloud;

import java.io.Serializable;

public class UserOrderCloudAdd implements Serializable {

	public String details;
	public String exterToken;
	public String notifyUrl;
	public String orderId;
	/**
	 * Held as text, so its time format is whatever the caller writes.
	 */
	public String overTime;
	public String partnerId;
	public String sellerId;
	public String showUrl;
	// 标题
	public String subject;

	/**
	 * Unlike UserServicePriceInfo.setTotalFee, this setter does not round, so 9.999f stays 9.999f.
	 */
	public float totalFee;

	public String getDetails() {
		return details;
	}

	public String getExterToken() {
		return exterToken;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOverTime() {
		return overTime;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public String getShowUrl() {
		return showUrl;
	}

	public String getSubject() {
		return subject;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setExterToken(String exterToken) {
		this.exterToken = exterToken;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

}
