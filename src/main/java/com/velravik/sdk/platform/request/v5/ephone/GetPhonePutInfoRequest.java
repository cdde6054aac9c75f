/*
 * Builds a request that carries the given device id list in a map under the key device_ids. The
 * command name, request id, type and num go to the base constructor.
 */
package com.velravik.sdk.platform.request.v5.ephone;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPhonePutInfoRequest extends V5BaseRequest {
    public Map body = new HashMap<>();

    public GetPhonePutInfoRequest(int requestId, List<String> device_ids, int type, int num) {
        super("GetPhotosPutInfo", requestId, type, num);
        body.put("device_ids", device_ids);
    }
}
