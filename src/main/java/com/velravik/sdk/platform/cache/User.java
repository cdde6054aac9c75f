package com.velravik.sdk.platform.cache;

import java.io.Serializable;

/**
 * 登录的用户：平台 token、账号、密码、用户 id，以及是否处于登录状态
 */
public class User implements Serializable {
    public String token;
    public String accountName;
    public String password;
    public String userId;
    public boolean login;
    public int is_perfect;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(int is_perfect) {
        this.is_perfect = is_perfect;
    }

    @Override
    public String toString() {
        return "User{accountName='" + accountName + "', userId='" + userId + "', login=" + login
                + ", is_perfect=" + is_perfect + "}";
    }
}
