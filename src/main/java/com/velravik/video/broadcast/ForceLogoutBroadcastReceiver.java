/*
 * Handles the force-logout action by showing a dialog on the supplied activity that cannot be
 * dismissed; the logout only happens when its single button is pressed. That handler releases the
 * user and device caches, stops the push service and device connections, and clears the stored
 * upload flag. It then turns off Xiaomi and Huawei push, keeps notifications, clears the activity
 * stack and held device items, and opens LoginActivity. Repeated broadcasts to the same receiver
 * reshow its dialog instead of building another.
 */
package com.velravik.video.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velravik.sdk.Velravik;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.push.DanaPushService;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.util.ActivityStack;
import com.huawei.android.pushagent.PushManager;
import com.mycams.cams.R;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.util.PreferenceHelper;
import app.device.AppConfig;

/**
 * Description：接收挤下线的广播
 */
public class ForceLogoutBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_FORCE_LOGOUT = "com.velravik.video.force_logout";
    public Activity mActivity;
    /**
     * The dialog is static, so it is shared by every receiver instance. Each instance's first
     * showKickOutDialog call overwrites it with that instance's own dialog.
     */
    public static AlertDialog mKickOutDialog;

    public AlertDialog.Builder builder;

    public ForceLogoutBroadcastReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtil.logShix(1,"ForceLogoutBroadcastReceiver" );
        if (intent == null) {
            return;
        }
        if (ACTION_FORCE_LOGOUT.equals(intent.getAction())) {
            showKickOutDialog(context);
        }
    }

    /**
     * Only acts when an activity was supplied, because the dialog needs that activity as its
     * window context.
     */
    public AlertDialog showKickOutDialog(Context ctx) {
        if (mActivity != null) {
            // A non-null builder marks that this instance has already built and shown the dialog.
            // Later calls only reshow the static dialog if it is hidden.
            if (builder == null) {
                builder = new AlertDialog.Builder(mActivity);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.exit_by_other_ok, (dialog, which) -> {
                    // 释放UserCache
                    UserCache.getCache().release();
                    // 释放DeviceCache
                    DeviceCache.getInstance().release();
                    //退出登录后关闭服务
                    DanaPushService.stopService(Velravik.get().getBuilder().getContext());
                    //关闭Callback长连接
                    DeviceHelper.closeAll();
                    //清除第一次上传手机信息到云服务器的记录
                    PreferenceHelper.getInstance().remove("isUploadPhoneInfo");
                    //取消小米推送
                    MiPushClient.unregisterPush(mActivity);
                    // Turns off delivery of normal Huawei push messages, paired with the
                    // notification-message switch below.
                    PushManager.enableReceiveNormalMsg(mActivity, false);
                    //关闭华为通知栏消息
                    PushManager.enableReceiveNotifyMsg(mActivity, false);
                    //设置该标志为true后，通知栏不清除
                    AppConfig.getInstance().setKeepNotification(true);

                    // Runs after all the releases above, so no screen left in the stack can act on
                    // the old session before LoginActivity opens.
                    ActivityStack.clearAll();
                    DeviceHolder.deviceItems.clear();

                    Intent gotoLoginIntent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(gotoLoginIntent);
                });
                builder.setTitle(R.string.exit_by_other_title);
                builder.setMessage(R.string.exit_by_other_message);
                builder.setCancelable(false);


                mKickOutDialog = builder.create();
                // Together with setCancelable(false), this means neither the back key nor a tap
                // outside the dialog can close it; only the button can.
                mKickOutDialog.setCanceledOnTouchOutside(false);
                mKickOutDialog.show();
            } else {
                if (!mKickOutDialog.isShowing()) {
                    mKickOutDialog.show();
                }
            }
        }
        // Returns null when there is no activity and no instance has built a dialog yet. Otherwise
        // it returns the static dialog, which may have been built by another instance.
        return mKickOutDialog;
    }
}
