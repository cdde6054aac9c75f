/*
 * Family confirmation states coded 0 to 2, mapped back from an int by getFamilyConfirmType.
 */
package com.velravik.sdk.platform.constant.v3.family;

public enum FamilyConfirmType {

	MEMBER_CONFIRM(0), IS_CONFIRMED(1), CREATER_CONFIRM(2);

	public int type;

	private FamilyConfirmType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}
	
	/**
	 * Returns null for codes outside 0 to 2, for example 3, so callers must check the result
	 * before dereferencing it or switching on it.
	 */
	public static FamilyConfirmType getFamilyConfirmType(int type){
		if(type == FamilyConfirmType.MEMBER_CONFIRM.getType()){
			return FamilyConfirmType.MEMBER_CONFIRM;
		}else if(type == FamilyConfirmType.IS_CONFIRMED.getType()){
			return FamilyConfirmType.IS_CONFIRMED;
		}else if(type == FamilyConfirmType.CREATER_CONFIRM.getType()){
			return FamilyConfirmType.CREATER_CONFIRM;
		}else{
			return null;
		}
	}

}
