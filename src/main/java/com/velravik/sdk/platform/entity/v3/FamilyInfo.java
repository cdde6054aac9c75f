/*
 * Describes a family group by id and name, plus its creator's account, id, phone code and display
 * name, a confirm type and a creation time, as a serializable bean. The constructor sets only the
 * id and name, and everything else arrives through setters. Accessors named CreateUser... read and
 * write fields spelled createrUser..., except the like-name pair, whose field is
 * createUserLikeName.
 */
package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.platform.constant.v3.family.FamilyConfirmType;

import java.io.Serializable;

public class FamilyInfo implements Serializable {

	public static final long serialVersionUID = -8428587683306150044L;

	public int familyId;
	public String familyName;
	public String createrUserAccount;
	public String createrUserId;
	public String createrUserPhoneCode;
	public String createUserLikeName;
	/**
	 * An enum value that stays null until setConfirmType is called.
	 */
	public FamilyConfirmType confirmType;
	public long createTime;

	/**
	 * Strings and confirmType stay null and createTime stays 0 until their setters run.
	 */
	public FamilyInfo(int familyId, String familyName){
		this.familyId = familyId;
		this.familyName = familyName;
	}

	public FamilyConfirmType getConfirmType() {
		return confirmType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCreateUserAccount() {
		return createrUserAccount;
	}

	public String getCreateUserId() {
		return createrUserId;
	}

	public String getCreateUserLikeName() {
		return createUserLikeName;
	}

	public String getCreateUserPhoneCode() {
		return createrUserPhoneCode;
	}

	public int getFamilyId() {
		return familyId;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setConfirmType(FamilyConfirmType confirmType) {
		this.confirmType = confirmType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreateUserAccount(String account) {
		this.createrUserAccount = account;
	}

	public void setCreateUserId(String id) {
		this.createrUserId = id;
	}

	public void setCreateUserLikeName(String likeName) {
		this.createUserLikeName = likeName;
	}

	public void setCreateUserPhoneCode(String phoneCode) {
		this.createrUserPhoneCode = phoneCode;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
}
