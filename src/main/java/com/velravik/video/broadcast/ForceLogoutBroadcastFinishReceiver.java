/*
 * Listens for the force-logout action and, when an activity was supplied, brings MainActivity
 * forward and finishes that activity. Unlike ForceLogoutBroadcastReceiver, it shows no dialog and
 * releases no caches.
 */
package com.velravik.video.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.veldavio.microshare.module.MainActivity;

import app.camera.config.CommonUtil;

/**
 * Description：接收挤下线的广播
 */
public class ForceLogoutBroadcastFinishReceiver extends BroadcastReceiver {

    public static final String ACTION_FORCE_LOGOUT = "com.velravik.video.force_logout";

    public Activity mActivity;
    public AlertDialog.Builder builder;


    /**
     * The activity is kept for the receiver's lifetime. It is both the context for the new intent
     * and the screen that gets finished.
     */
    public ForceLogoutBroadcastFinishReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtil.logShix(1,"ForceLogoutBroadcastReceiver" );
        // A null intent or any other action is ignored. Without an activity, the broadcast also
        // has no effect.
        if (intent == null) {
            return;
        }
        if (ACTION_FORCE_LOGOUT.equals(intent.getAction())) {
            if(mActivity!=null){
                Intent mainIntent = new Intent(mActivity,MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are closed and it is reused rather than stacked again. The supplied activity is
                // then finished in case it is not among those.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(mainIntent);
                mActivity.finish();
            }

        }
    }



}
