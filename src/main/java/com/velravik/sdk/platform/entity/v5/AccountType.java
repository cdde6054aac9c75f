/*
 * Maps integer account-type codes to constants and back. Each constant keeps its code in type, and
 * getAccoutType does the reverse lookup.
 */
package com.velravik.sdk.platform.entity.v5;

/**
 * &nbsp;&nbsp;&nbsp;QQ(1),<br/>
 * &nbsp;&nbsp;&nbsp;WEIXIN(2),<br/>
 * &nbsp;&nbsp;&nbsp;WEIBO(3),<br/>
 * &nbsp;&nbsp;&nbsp;GOOGLE(4),<br/>
 * &nbsp;&nbsp;&nbsp;FACEBOOK(5),<br/>
 * &nbsp;&nbsp;&nbsp;TWITTER(6),<br/>
 * &nbsp;&nbsp;&nbsp;HUAWEI(7),<br/>
 * &nbsp;&nbsp;&nbsp;LENOVO(9);<br/>
 * 
 */
public enum AccountType {
	/**
	 * The codes are not contiguous: 8 is unused, and the last constant has code 9.
	 */
	QQ(1), WEIXIN(2), WEIBO(3), GOOGLE(4), FACEBOOK(5), TWITTER(6), HUAWEI(7), LENOVO(9);

	public int type;

	AccountType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static AccountType getAccoutType(int type) {
		if (QQ.type == type)
			return QQ;
		else if (WEIXIN.type == type)
			return WEIXIN;
		else if (WEIBO.type == type)
			return WEIBO;
		else if (GOOGLE.type == type)
			return GOOGLE;
		else if (FACEBOOK.type == type) {
			return FACEBOOK;
		} else if (TWITTER.type == type) {
			return TWITTER;
		} else if (LENOVO.type == type) {
			return LENOVO;
		} else {
			// Any code that matches none of the earlier checks, such as 8 or 0, falls through to
			// the constant with code 7, so the lookup never returns null.
			return HUAWEI;
		}
	}
}
