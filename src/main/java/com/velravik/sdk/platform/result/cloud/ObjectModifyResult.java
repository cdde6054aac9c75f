/*
 * Maps each modified object id to a ModifyState, turning the raw state into one through
 * ModifyState.getModifyState. The map is filled only when the response code is 0 and the body is
 * non-null; otherwise resultMap stays null.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.ModifyState;
import com.velravik.sdk.platform.response.cloud.ObjectModifyResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectModifyResult extends PlatformApiResult<ObjectModifyResponse> {

    public Map<String, ModifyState> resultMap;

    public ObjectModifyResult(ObjectModifyResponse response) {
        super(response);
    }

    public Map<String, ModifyState> getModifyStateMap() {
        return resultMap;
    }

    @Override
    public void createBy(ObjectModifyResponse response) {
        List<ObjectModifyResponse.Body> body = response.body;
        if (response.getCode() == 0 && body != null) {
            // Each call builds a new map, so a map from an earlier call is replaced, not merged.
            resultMap = new HashMap<>();
            for (ObjectModifyResponse.Body en : body) {
                // If an object id repeats, HashMap.put overwrites it, so that id keeps the state
                // of its last entry.
                resultMap.put(en.object_id, ModifyState.getModifyState(en.state));
            }
        }
    }

}
