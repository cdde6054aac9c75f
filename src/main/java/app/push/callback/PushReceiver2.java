/*
 * The intent's extras, such as push_platform, push_type and method, identify the source and the
 * event.
 */
package app.push.callback;

import android.content.Context;
import android.content.Intent;

/**
 * 重定向后推送消息接收器
 */
public interface PushReceiver2 {

    void onMessage(Context context, Intent intent);

}
