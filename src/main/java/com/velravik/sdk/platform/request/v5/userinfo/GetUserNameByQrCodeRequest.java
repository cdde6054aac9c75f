/*
 * Builds the GetUserNameByQrCode request, carrying the caller's QR code string unchanged as
 * qr_code in the body.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * @hide
 */
public class GetUserNameByQrCodeRequest extends V5BaseRequest {
    public GetUserNameByQrCodeRequest(int requestId, String qr_code) {
        super("GetUserNameByQrCode", requestId);
        body.qr_code = qr_code;
    }

    public Body body = new Body();

    public class Body {
        /**
         * @hide
         */
        public String qr_code;

        /**
         * The constructor is private, so only the enclosing request creates its Body.
         */
        private Body() {}
    }
}
