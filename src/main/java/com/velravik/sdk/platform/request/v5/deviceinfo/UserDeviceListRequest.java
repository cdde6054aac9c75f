/*
 * Builds a MyAllDeviceList request, passing page and pageSize to the superclass. The body,
 * however, always asks for size 65535 from offset 0.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserDeviceListRequest extends V5BaseRequest{
    public UserDeviceListRequest(int requestId,int page, int pageSize) {
        super("MyAllDeviceList", requestId,page,pageSize);
        body.size =65535;
        body.offset =0;
    }

    public Body body = new Body();

    public class Body{
        public int size;
        public int offset;

        private Body() {}
    }

    /**
     * Always returns true, so nothing is checked.
     */
    @Override
    public boolean verifyParameters() {
        return true;
    }
}
