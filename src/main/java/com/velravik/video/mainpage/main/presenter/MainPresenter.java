package com.velravik.video.mainpage.main.presenter;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.cache.DeviceCache;

import app.core.common.util.PreferenceHelper;

/**
 * Account session of the main page. MainActivity creates it and keeps it in
 * DeviceHolder.mainPresenter; the "Me" tab calls logout() when the user signs out.
 */
public class MainPresenter {

    /**
     * Ends the signed-in session: the platform user and its token, the cached cloud device list
     * and the access token the login screen saved are dropped.
     */
    public void logout() {
        UserCache.getCache().release();
        DeviceCache.getInstance().release();
        PreferenceHelper.getInstance().remove("accessToken");
    }
}
