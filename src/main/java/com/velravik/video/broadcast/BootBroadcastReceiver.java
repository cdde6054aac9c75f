/*
 * Re-saves the most recently logged-in user's account through AccountService and then chooses a
 * push platform for the app, passing whether Google Play services are available. It runs on any
 * broadcast delivered to it without checking the action, and does nothing when no user is cached
 * or that user is not logged in.
 */
package com.velravik.video.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.veldavio.microshare.MicroShareApplication;

import app.push2.PushMessageHandler;

public class BootBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "----BootBroadcastReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        User user = UserCache.getCache().getLastestLoginUser();
        
        if (user != null && user.isLogin()) {
            AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword(), user.getToken(), true, user.getIs_perfect());
            // Runs only after the account has been saved, so push-platform selection sees the
            // restored login.
            PushMessageHandler.selectPushPlatform(MicroShareApplication.mContext, "", MicroShareApplication.isGooglePlayServicesAvailable());
        }
    }
}
