package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the web servers that serve the cloud-service purchase pages.
 */
public class GetPayWebServersRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetPayWebServersRequest(int sequence, int serviceType, int clientType) {
        super("GetPayWebServers", sequence);
        body.service_type = serviceType;
        body.client_type = clientType;
    }

    public class Body {
        public int service_type;
        public int client_type;
    }
}
