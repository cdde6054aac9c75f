package com.velravik.sdk.platform.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.ClientTokenResponse;

import com.google.gson.Gson;

/**
 * 当前用户的缓存。saveUser 同时把用户存进 SharedPreferences，作为最近一次登录的用户，
 * 进程重启后（推送、开机广播）可由 getLastestLoginUser 取回。
 */
public class UserCache {
    public static final String PREFS_NAME = "velravik_user_cache";
    public static final String KEY_LATEST_LOGIN_USER = "latest_login_user";

    public static volatile UserCache mCache;

    /**
     * 未登录时是一个空的、未登录的用户，不为 null
     */
    public User mUser = new User();
    public ClientTokenResponse mClientTokenResponse;
    public boolean mAutoPay;

    public static UserCache getCache() {
        if (mCache == null) {
            synchronized (UserCache.class) {
                if (mCache == null) {
                    mCache = new UserCache();
                }
            }
        }
        return mCache;
    }

    public User getUser() {
        return mUser;
    }

    public synchronized void saveUser(User user) {
        mUser = user == null ? new User() : user;
        getPreferences().edit().putString(KEY_LATEST_LOGIN_USER, new Gson().toJson(mUser)).apply();
    }

    /**
     * 最近一次保存的用户，没有时为 null
     */
    public User getLastestLoginUser() {
        String json = getPreferences().getString(KEY_LATEST_LOGIN_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ClientTokenResponse getClientTokenResponse() {
        return mClientTokenResponse;
    }

    public void setClientTokenResponse(ClientTokenResponse clientTokenResponse) {
        this.mClientTokenResponse = clientTokenResponse;
    }

    public boolean isAutoPay() {
        return mAutoPay;
    }

    /**
     * 退出登录：清掉当前用户和支付 token，保存的最近登录用户标记为未登录
     */
    public synchronized void release() {
        User latest = getLastestLoginUser();
        if (latest != null) {
            latest.setLogin(false);
            getPreferences().edit().putString(KEY_LATEST_LOGIN_USER, new Gson().toJson(latest)).apply();
        }
        mUser = new User();
        mClientTokenResponse = null;
        mCache = null;
    }

    public SharedPreferences getPreferences() {
        return Velravik.get().getBuilder().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
