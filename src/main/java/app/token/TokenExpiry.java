package app.token;

import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

import com.velravik.sdk.Velravik;

/**
 * TokenExpiry 检测与广播触发逻辑。
 */
public class TokenExpiry {

    /**
     * 判断错误码是否属于 token 过期。
     *
     * @param code 错误码
     * @return true 表示 token 过期
     */
    public static boolean isTokenError(int code) {
        // Only these two codes count as token expiry. Every other code returns false.
        return code == 80020 || code == 80021;
    }

    /**
     * 发送 token 过期广播。
     */
    public static void broadcastTokenExpired() {
        // The intent carries no extras, so receivers match on the action string alone.
        Intent intent = new Intent("com.velravik.video.token.expired");
        LocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()).sendBroadcast(intent);
    }
}
