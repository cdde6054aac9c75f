/*
 * How a member entered a family, coded 1 for a creator invitation and 2 for joining.
 */
package com.velravik.sdk.platform.constant.v3.family;

public enum FamilyMemberSource {

	CREATER_INVITE(1), MEMBER_JOIN(2);

	public int type;

	private FamilyMemberSource(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}
	
	/**
	 * Never returns null: 0, 3 or any other unmatched code defaults to CREATER_INVITE.
	 */
	public static FamilyMemberSource getFamilyMemberSource(int type){
		if(type == FamilyMemberSource.CREATER_INVITE.getType()){
			return FamilyMemberSource.CREATER_INVITE;
		}else if(type == FamilyMemberSource.MEMBER_JOIN.getType()){
			return FamilyMemberSource.MEMBER_JOIN;
		}else{
			return FamilyMemberSource.CREATER_INVITE;
		}
	}
}
