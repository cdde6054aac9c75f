package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Asks for the product_config of each device id; GetProductConfigResult reads the answer.
 */
public class GetProductConfigRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetProductConfigRequest(int sequence, List<String> device_ids) {
        super("GetProductConfig", sequence);
        body.device_ids = device_ids;
    }

    public class Body {
        public List<String> device_ids;
    }
}
