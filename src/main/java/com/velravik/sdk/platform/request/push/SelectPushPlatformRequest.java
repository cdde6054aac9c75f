package com.velravik.sdk.platform.request.push;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Sends the push platforms the phone can use; the platform answers which of them to start.
 */
public class SelectPushPlatformRequest extends V5BaseRequest {

    public Body body = new Body();

    public SelectPushPlatformRequest(int sequence, String chanel, String brand, String pushToken, List<Integer> platforms) {
        super("SelectPushPlatform", sequence);
        body.push_chanel = chanel;
        body.phone_brand = brand;
        body.push_token = pushToken;
        body.platform_list = platforms;
    }

    public class Body {
        public String push_chanel;
        public String phone_brand;
        public String push_token;
        public List<Integer> platform_list;
    }
}
