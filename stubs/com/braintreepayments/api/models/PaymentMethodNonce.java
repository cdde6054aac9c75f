/*
 * Stands in for the Braintree SDK's payment method nonce (com.braintreepayments.api.models).
 * See com.braintreepayments.api.dropin.DropInActivity.
 */
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
