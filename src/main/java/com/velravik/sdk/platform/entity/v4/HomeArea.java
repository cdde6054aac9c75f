/*
 * Holds one area of a home as a plain serializable record: its own id, its display name, the id of
 * the home it belongs to and its AreaType. The fields are public, so direct writes and the setters
 * change the same state.
 */
package com.velravik.sdk.platform.entity.v4;

import com.velravik.sdk.platform.constant.v4.AreaType;

import java.io.Serializable;

/**
 * 家庭区域
 * 
 */
public class HomeArea implements Serializable {

	/**
	 * 区域ID
	 */
	public String areaGuid;
	
	/**
	 * 区域名称
	 */
	public String areaName;
	
	/**
	 * 家庭ID
	 */
	public String homeGuid;
	
	/**
	 * 区域类型
	 */
	public AreaType areaType;

	public String getAreaGuid() {
		return areaGuid;
	}

	public String getAreaName() {
		return areaName;
	}

	public AreaType getAreaType() {
		return areaType;
	}

	public String getHomeGuid() {
		return homeGuid;
	}

	public void setAreaGuid(String areaGuid) {
		this.areaGuid = areaGuid;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaType(AreaType areaType) {
		this.areaType = areaType;
	}

	public void setHomeGuid(String homeGuid) {
		this.homeGuid = homeGuid;
	}

}
