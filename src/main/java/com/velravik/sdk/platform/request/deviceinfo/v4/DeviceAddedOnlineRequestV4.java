/*
 * Same shape as the V3 check-is-added request, but built on V4BaseRequest: device ids plus page
 * and page size, named "DeviceCheckIsAdded".
 */
package com.velravik.sdk.platform.request.deviceinfo.v4;

import com.velravik.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class DeviceAddedOnlineRequestV4 extends V4BaseRequest {
    public class Body {
        public List<String> device_ids;
    }

    public Body body = new Body();

    public DeviceAddedOnlineRequestV4(int seq, List<String> device_ids, int page, int pageSize) {
        super("DeviceCheckIsAdded", seq, page, pageSize);
        this.body.device_ids = device_ids;
    }

    @Override
    public boolean verifyParameters() {
        // page and page_size come from the base; both must be at least 1, and the id list must be
        // non-null and non-empty.
        return (body.device_ids != null
                && !body.device_ids.isEmpty()
                && page >= 1
                && page_size >= 1);
    }
}
