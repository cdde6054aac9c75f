package com.velravik.sdk.forcelogout;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velravik.sdk.Velravik;

/**
 * 强制登出：应答码说明这个账号已在别处登录、本机的登录被挤掉。发出本地广播，
 * 由 app 的 ForceLogoutBroadcastReceiver / ForceLogoutBroadcastFinishReceiver 处理。
 * 登录过期（80020/80021）不在此列，由 TokenExpiry 处理。
 */
public class ForceLogoutUtil {
    public static final String ACTION_FORCE_LOGOUT = "com.velravik.video.force_logout";
    /**
     * 强制登出的应答码，和设备命令应答里的一样（RxCommandHelper 对 code 2 发同一个广播）
     */
    public static final int CODE_FORCE_LOGOUT = 2;

    public static boolean isForceLogout(int code) {
        return code == CODE_FORCE_LOGOUT;
    }

    public static void sentForceLogoutBroadcast() {
        Intent intent = new Intent(ACTION_FORCE_LOGOUT);
        LocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()).sendBroadcast(intent);
    }
}
