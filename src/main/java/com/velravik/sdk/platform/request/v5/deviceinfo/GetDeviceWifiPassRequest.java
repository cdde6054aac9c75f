/*
 * Builds a "GetDeviceWifiPass" request whose body is a plain map rather than a typed Body class.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDeviceWifiPassRequest extends V5BaseRequest {
    /**
     * The map is raw-typed and holds a single entry under the key "device_ids".
     */
    public Map body = new HashMap<>();

    public GetDeviceWifiPassRequest(int sequence, List<String> device_ids, int cmdLowByteRange,
            int cmdHighByteRange) {
        // The caller supplies both range arguments, which go straight to the base constructor.
        super("GetDeviceWifiPass", sequence, cmdLowByteRange, cmdHighByteRange);
        body.put("device_ids", device_ids);
    }
}
