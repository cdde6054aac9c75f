/*
 * Wraps a list of device ids in a request named "DeviceCheckIsAdded", with page and page size
 * handed to the V3 base, and checks it before use.
 */
package com.velravik.sdk.platform.request.deviceinfo.v3;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.List;

public class DeviceAddedOnlineRequestV3 extends V3BaseRequest {
    public class Body {
        public List<String > device_ids;
    }
    
    public Body body = new Body();

    public DeviceAddedOnlineRequestV3(int seq, List<String> device_ids, int page, int pageSize) {
        super("DeviceCheckIsAdded", seq, page, pageSize);
        this.body.device_ids = device_ids;
    }

    @Override
    public boolean verifyParameters() {
        // A non-null, non-empty id list plus page and page_size of at least 1 are needed, so page
        // 0 fails even with ids present.
        return (body.device_ids != null
                && !body.device_ids.isEmpty()
                && page >= 1
                && page_size >= 1);
    }
}
