/*
 * Announces a new firmware version for one device as an in-process local broadcast that carries
 * the device id under the extra key device_id.
 */
package app.upgrade.notify;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velravik.sdk.Velravik;

/**
 * 更新通知类
 */
public class NewVersionNotifier {

    public static void notifyNewVersion(String devId) {
        Intent intent = new Intent("com.velravik.firmupgrade.HAS_NEW_VERSION");
        intent.putExtra("device_id", devId);
        LocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()).sendBroadcast(intent);
    }
}
