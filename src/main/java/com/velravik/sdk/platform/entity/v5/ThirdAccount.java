/*
 * Records one linked external account as a nickname plus its AccountType. It is Serializable, and
 * the fields are public alongside their getters and setters.
 */
package com.velravik.sdk.platform.entity.v5;

import java.io.Serializable;

/**
 * 绑定第三方账号
 * 如微信、微博、QQ等
 * 
 * 
 */
public class ThirdAccount implements Serializable{

	/**
	 * 第三方账号昵称
	 */
	public String nickName;
	
	/**
	 * 第三方类型
	 */
	public AccountType accountType;

	public AccountType getAccountType() {
		return accountType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	

}
