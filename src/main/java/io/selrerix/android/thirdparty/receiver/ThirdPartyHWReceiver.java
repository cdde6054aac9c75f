package io.selrerix.android.thirdparty.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import io.selrerix.android.util.PrefsUtil;

/**
 * Huawei push receiver of the push client: keeps the last Huawei token in the client's settings
 * ("mqpush.serverconfig", key KEY_HW_TOKEN). A null token leaves the kept one as it was.
 */
public class ThirdPartyHWReceiver extends PushReceiver {

    public static final String KEY_HW_TOKEN = "hw_token";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        if (token != null) {
            PrefsUtil.putString(context, KEY_HW_TOKEN, token);
        }
    }
}
