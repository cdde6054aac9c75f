/*
 * Carries one user's profile strings as a serializable value object that toString can print. The
 * five-argument constructor delegates to the four-argument one and then adds the GUID, so both
 * paths set the same four core fields. setUserGuid is the only setter.
 */
package com.velravik.sdk.platform.entity.user;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public static final long serialVersionUID = -2296937493272621032L;
	public String userName;
    public String alias;
    public String sign;
    public String photoUrl;
    public String userGuid;

    public UserInfo(String userName, String alias, String sign, String photoUrl, String userGuid) {
        this(userName, alias, sign, photoUrl);
        this.userGuid = userGuid;
    }

    /**
     * Leaves userGuid null until setUserGuid or the five-argument constructor sets it.
     */
    public UserInfo(String userName, String alias, String sign, String photoUrl) {
        this.userName = userName;
        this.alias = alias;
        this.sign = sign;
        this.photoUrl = photoUrl;
    }

    public String getAlias() {
        return alias;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes.
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", alias='" + alias + '\'' +
                ", sign='" + sign + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", userGuid='" + userGuid + '\'' +
                '}';
    }
}
