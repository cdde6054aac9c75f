/*
 * Describes one member of a family: account, id, display name, phone code, status, a member
 * source, a remark, a confirmed flag and a creation time. The empty constructor sets nothing, so
 * every field is filled through its setter or directly, because all fields are public.
 */
package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.platform.constant.v3.family.FamilyMemberSource;
import com.velravik.sdk.platform.constant.v3.family.FamilyMemberStatus;

import java.io.Serializable;

public class FamilyMemberInfo implements Serializable {
	
	public static final long serialVersionUID = 6898559484409356743L;
	public String userAccount;
	public String userId;
	public String userLikeName;
	public String userPhoneCode;
	/**
	 * Exposed as getFamilyMemberStatus and setFamilyMemberStatus rather than under the field name.
	 */
	public FamilyMemberStatus status;
	public FamilyMemberSource memberSource;
	public String remark;
	/**
	 * Read with isConfirmed() and written with setIsConfirmed, so the getter and setter names
	 * differ in form.
	 */
	public boolean isConfirmed;
	public long createTime;
	
	/**
	 * Until set, strings and both enums are null, isConfirmed is false and createTime is 0.
	 */
	public FamilyMemberInfo() {}

	public long getCreateTime() {
		return createTime;
	}

	public FamilyMemberStatus getFamilyMemberStatus() {
		return status;
	}
	
	public FamilyMemberSource getMemberSource() {
		return memberSource;
	}

	public String getRemark() {
		return remark;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserLikeName() {
		return userLikeName;
	}

	public String getUserPhoneCode() {
		return userPhoneCode;
	}

	public boolean isConfirmed() {
		return isConfirmed;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFamilyMemberStatus(FamilyMemberStatus status) {
		this.status = status;
	}

	public void setIsConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}
	
	public void setMemberSource(FamilyMemberSource memberSource) {
		this.memberSource = memberSource;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserLikeName(String userLikeName) {
		this.userLikeName = userLikeName;
	}

	public void setUserPhoneCode(String userPhoneCode) {
		this.userPhoneCode = userPhoneCode;
	}
}
