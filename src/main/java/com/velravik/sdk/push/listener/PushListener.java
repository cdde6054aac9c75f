package com.velravik.sdk.push.listener;

import com.velravik.video.jni.DanaPush;

/**
 * 自有推送（DanaPush）的回调
 */
public interface PushListener {
    void onReceive(DanaPush.PushMsgInfo msgInfo);

    void onCheckStatus(boolean connected);

    void onStart();

    void onStartFailure();

    void onStop();
}
