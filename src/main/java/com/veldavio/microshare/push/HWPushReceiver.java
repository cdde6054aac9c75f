/*
 * Lets ThirdPartyHWReceiver handle each new token first, then keeps it in the static lastToken,
 * which stays empty until a token arrives and is overwritten by every later token, including null.
 */
package com.veldavio.microshare.push;

import android.content.Context;
import android.os.Bundle;

import io.selrerix.android.thirdparty.receiver.ThirdPartyHWReceiver;

public class HWPushReceiver extends ThirdPartyHWReceiver {

    public static String lastToken = "";

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        super.onToken(context, token, bundle);
        lastToken = token;
    }
}
