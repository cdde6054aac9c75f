/*
 * Verification purposes coded 1 to 3, with a lookup that never returns null.
 */
package com.velravik.sdk.platform.constant.user;

public enum VerifyType {

	USER_REGIST_VERIFY(1),
	USER_FIND_PWD_VERIFY(2),
    USER_TERMINAL_CHECK(3);

	VerifyType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int type;


    /**
     * Compares each constant's type in declaration order; 2 yields USER_FIND_PWD_VERIFY, while 0
     * or 4 take the fallback below.
     */
    public static VerifyType getVerifyType(int type) {
        if (USER_REGIST_VERIFY.type == type) {
            return USER_REGIST_VERIFY;
        } else if (USER_FIND_PWD_VERIFY.type == type) {
            return USER_FIND_PWD_VERIFY;
        } else if (USER_TERMINAL_CHECK.type == type) {
            return USER_TERMINAL_CHECK;
        } else {
            // unknown types fall back to USER_REGIST_VERIFY
            return USER_REGIST_VERIFY;
        }
    }

}
