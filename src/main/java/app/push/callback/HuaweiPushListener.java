/*
 * Adapts the Huawei API client's connection callbacks into intents for a PushReceiver2. Each of
 * the three events builds an Intent carrying platform Huawei, type PASS_BY and the event name
 * under "method". The intent is passed on only when a callback is set. The callback is taken from
 * PushManager2.forwarder when the listener is constructed, which is why PushManager2.register
 * installs the forwarder first.
 */
package app.push.callback;

import android.content.Context;
import android.content.Intent;

import android.support.annotation.NonNull;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

import app.push.PushManager2;
import app.push.PushPlatform;
import app.push.PushType;

public class HuaweiPushListener implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener,CallbackAware {

    public Context context;

    public PushReceiver2 callback;

    public HuaweiPushListener(Context context){
        this.context = context;
        // Copies the field's current value. A forwarder installed or cleared afterwards is not
        // seen unless setCallback is called again.
        setCallback(PushManager2.forwarder);
    }

    @Override
    public void setCallback(PushReceiver2 callback) {
        this.callback = callback;
    }

    @Override
    public void onConnected() {
        Intent intent = new Intent();
        // Both enum constants go in as Serializable extras, so a receiver reads them back with
        // getSerializableExtra.
        intent.putExtra("push_platform", PushPlatform.Huawei);
        intent.putExtra("push_type", PushType.PASS_BY);
        intent.putExtra("method", "onConnected");
        if (callback != null) {
            callback.onMessage(context,intent);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.Huawei);
        intent.putExtra("push_type", PushType.PASS_BY);
        // Only the event name is forwarded; the ConnectionResult itself is not put into the
        // intent.
        intent.putExtra("method", "onConnectionFailed");
        if (callback != null) {
            callback.onMessage(context,intent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The suspension cause is not put into the intent.
        Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.Huawei);
        intent.putExtra("push_type", PushType.PASS_BY);
        intent.putExtra("method", "onConnectionSuspended");
        if (callback != null) {
            callback.onMessage(context,intent);
        }
    }
}
