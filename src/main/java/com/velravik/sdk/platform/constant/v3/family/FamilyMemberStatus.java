/*
 * Member availability in a family, 0 for forbidden and 1 for available.
 */
package com.velravik.sdk.platform.constant.v3.family;

public enum FamilyMemberStatus {
	
	FORBIDDEN(0), AVAILABLE(1);
	
	public int status;
	
	private FamilyMemberStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return this.status;
	}
	
	/**
	 * Falls through to FORBIDDEN when neither code matches, so an unknown value such as 7 is
	 * treated the same as 0.
	 */
	public static FamilyMemberStatus getFamilyMemberStatus(int status){
		if(status == FamilyMemberStatus.FORBIDDEN.getStatus()){
			return FamilyMemberStatus.FORBIDDEN;
		}else if(status == FamilyMemberStatus.AVAILABLE.getStatus()){
			return FamilyMemberStatus.AVAILABLE;
		}
		return FamilyMemberStatus.FORBIDDEN;
	}

}
