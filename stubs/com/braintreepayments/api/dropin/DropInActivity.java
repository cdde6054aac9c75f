/*
 * Stands in for the Braintree drop-in payment screen (com.braintreepayments.api.dropin), where the
 * user enters a card or PayPal account and Braintree returns a payment method nonce. This stand-in
 * takes no payment: it answers unpaid at once, with an error result (no nonce) and the reason in
 * EXTRA_ERROR. Needs a manifest entry.
 */
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class DropInActivity extends Activity {

    public static final String EXTRA_ERROR = "com.braintreepayments.api.dropin.EXTRA_ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientToken = getIntent().getStringExtra(DropInRequest.EXTRA_CLIENT_TOKEN);
        String reason = TextUtils.isEmpty(clientToken)
                ? "no client token"
                : "payment not taken: no payment service";
        setResult(RESULT_FIRST_USER, new Intent().putExtra(EXTRA_ERROR, reason));
        finish();
    }
}
